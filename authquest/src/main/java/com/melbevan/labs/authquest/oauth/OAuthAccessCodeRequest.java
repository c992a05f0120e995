/*
 * A Lombok bean pairing a client id with a user's username and password, built either empty or
 * from all three.
 */
package com.melbevan.labs.authquest.oauth;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class OAuthAccessCodeRequest {
    private String client_id;
    private String username;
    private String password;

    public OAuthAccessCodeRequest(String client_id, String username, String password) {
        this.client_id = client_id;
        this.username = username;
        this.password = password;
    }
}
