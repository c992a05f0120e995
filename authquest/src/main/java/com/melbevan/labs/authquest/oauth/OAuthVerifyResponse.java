/*
 * Mutable Lombok data bean carrying an OAuth verification result, built empty and then filled
 * through setters, or filled at once by the five-argument constructor.
 */
package com.melbevan.labs.authquest.oauth;

import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class OAuthVerifyResponse {
    private String user_id;
    private List<String> scopes;
    /**
     * Boxed, so it stays null when never set.
     */
    private Long exp;
    private String iss;
    private String sub;

    public OAuthVerifyResponse(final String user_id, final List<String> scopes, final Long exp, final String iss, final String sub) {
        this.user_id = user_id;
        this.scopes = scopes;
        this.exp = exp;
        this.iss = iss;
        this.sub = sub;
    }
}
