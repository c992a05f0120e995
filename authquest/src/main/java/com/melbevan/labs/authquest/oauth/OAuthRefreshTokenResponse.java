/*
 * A Lombok bean with one access token string, null until set.
 */
package com.melbevan.labs.authquest.oauth;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class OAuthRefreshTokenResponse {
    private String access_token;
}
