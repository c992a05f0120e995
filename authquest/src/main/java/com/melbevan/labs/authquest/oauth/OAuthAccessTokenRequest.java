/*
 * Body that createAccessToken posts to /api/oauth/access_token, pairing the stored client ID and
 * secret with an access code; Lombok's @Data supplies its accessors.
 */
package com.melbevan.labs.authquest.oauth;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class OAuthAccessTokenRequest {
    private String client_id;
    private String client_secret;
    private String access_code;

    public OAuthAccessTokenRequest(String client_id, String client_secret, String access_code) {
        this.client_id = client_id;
        this.client_secret = client_secret;
        this.access_code = access_code;
    }
}
