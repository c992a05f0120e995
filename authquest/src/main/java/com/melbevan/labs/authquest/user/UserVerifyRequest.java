/*
 * A Lombok bean naming a user by client id and email, with an optional redirect URI.
 */
package com.melbevan.labs.authquest.user;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class UserVerifyRequest {
    private String redirect_uri;
    private String client_id;
    private String email;

    /**
     * Leaves redirect_uri null.
     */
    public UserVerifyRequest(String client_id, String email) {
        this.client_id = client_id;
        this.email = email;
    }

    /**
     * The redirect URI is the first argument here, ahead of the client id and email.
     */
    public UserVerifyRequest(String redirect_uri, String client_id, String email) {
        this.redirect_uri = redirect_uri;
        this.client_id = client_id;
        this.email = email;
    }
}
