/*
 * Body that createClient posts to /api/client, carrying the application name and contact email;
 * Lombok's @Data generates its getters and setters.
 */
package com.melbevan.labs.authquest.client;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class ClientCreateRequest {
    private String application_name;
    private String email_address;

    public ClientCreateRequest(String application_name, String email_address) {
        this.application_name = application_name;
        this.email_address = email_address;
    }
}
