/*
 * A Lombok bean naming a user by email together with a client id and secret, built either empty or
 * from all three.
 */
package com.melbevan.labs.authquest.user;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class UserDeleteRequest {
    private String client_id;
    private String client_secret;
    private String email;

    public UserDeleteRequest(String client_id, String client_secret, String email) {
        this.client_id = client_id;
        this.client_secret = client_secret;
        this.email = email;
    }
}
