/*
 * Body that validateAccessToken posts, carrying only the access token and no client ID or secret.
 */
package com.melbevan.labs.authquest.oauth;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class OAuthVerifyRequest {
    private String access_token;

    public OAuthVerifyRequest(String access_token) {
        this.access_token = access_token;
    }
}
