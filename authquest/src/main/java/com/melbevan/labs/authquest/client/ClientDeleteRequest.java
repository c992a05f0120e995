/*
 * A mutable Lombok bean holding a client's id and secret, built either empty or from both values.
 */
package com.melbevan.labs.authquest.client;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class ClientDeleteRequest {
    private String client_id;
    private String client_secret;

    public ClientDeleteRequest(String client_id, String client_secret) {
        this.client_id = client_id;
        this.client_secret = client_secret;
    }
}
