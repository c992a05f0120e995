/*
 * A Lombok bean carrying what a user is created from: client id, username, email, password, a
 * context token and an optional redirect URI.
 */
package com.melbevan.labs.authquest.user;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class UserCreateRequest {
    private String client_id;
    private String username;
    private String email;
    private String password;
    private String context_token;
    private String redirect_uri;

    /**
     * Leaves redirect_uri null; the six-argument form is the only constructor that sets it.
     */
    public UserCreateRequest(String client_id, String username, String email, String password, String context_token) {
        this.client_id = client_id;
        this.username = username;
        this.email = email;
        this.password = password;
        this.context_token = context_token;
    }

    /**
     * Sets every field, the redirect URI included.
     */
    public UserCreateRequest(String client_id, String username, String email, String password, String context_token, String redirect_uri) {
        this.client_id = client_id;
        this.username = username;
        this.email = email;
        this.password = password;
        this.context_token = context_token;
        this.redirect_uri = redirect_uri;
    }
}
