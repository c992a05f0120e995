/*
 * Body that createAccessToken returns, holding the user ID, a list of scope strings, and the
 * access token that validateAccessToken and refreshAccessToken accept.
 */
package com.melbevan.labs.authquest.oauth;

import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class OAuthAccessTokenResponse {
    private String user_id;
    private List<String> scopes;
    private String access_token;

    public OAuthAccessTokenResponse(String user_id, List<String> scopes, String access_token) {
        this.user_id = user_id;
        this.scopes = scopes;
        this.access_token = access_token;
    }
}
