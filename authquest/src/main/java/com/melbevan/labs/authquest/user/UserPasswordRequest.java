/*
 * A Lombok bean pairing a client id and a user's email with a password, built either empty or from
 * all three.
 */
package com.melbevan.labs.authquest.user;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class UserPasswordRequest {
    private String client_id;
    private String email;
    private String password;

    public UserPasswordRequest(String client_id, String email, String password) {
        this.client_id = client_id;
        this.email = email;
        this.password = password;
    }
}
