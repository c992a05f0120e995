/*
 * Body that createClient reads back from /api/client, holding the application name, client ID and
 * secret; Lombok generates the accessors and the no-args constructor.
 */
package com.melbevan.labs.authquest.client;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class ClientCreateResponse {
    private String application_name;
    private String client_id;
    private String client_secret;

    public ClientCreateResponse(String application_name, String client_id, String client_secret) {
        this.application_name = application_name;
        this.client_id = client_id;
        this.client_secret = client_secret;
    }
}
