/*
 * Body that createAccessCode returns, holding the access code that createAccessToken accepts.
 */
package com.melbevan.labs.authquest.oauth;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class OAuthAccessCodeResponse {
    private String access_code;
}
