/*
 * Mutable Lombok data bean carrying a client id and a send address for creating a password reset.
 */
package com.melbevan.labs.authquest.resetpassword;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class ResetPasswordCreateRequest {
    private String client_id;
    private String sendAddress;

    public ResetPasswordCreateRequest(final String client_id, final String sendAddress) {
        this.client_id = client_id;
        this.sendAddress = sendAddress;
    }
}
