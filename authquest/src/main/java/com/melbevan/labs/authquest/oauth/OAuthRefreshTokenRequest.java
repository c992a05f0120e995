/*
 * Body that refreshAccessToken posts to /api/oauth/access_token/refresh; it sends the access token
 * itself, not a separate refresh token, along with the client ID and secret.
 */
package com.melbevan.labs.authquest.oauth;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class OAuthRefreshTokenRequest {
    private String client_id;
    private String client_secret;
    private String access_token;

    public OAuthRefreshTokenRequest(String client_id, String client_secret, String access_token) {
        this.client_id = client_id;
        this.client_secret = client_secret;
        this.access_token = access_token;
    }
}
