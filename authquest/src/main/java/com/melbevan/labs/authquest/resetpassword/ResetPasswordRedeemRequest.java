/*
 * Mutable Lombok data bean carrying a client id, a send address and a temporary code for redeeming
 * a password reset.
 */
package com.melbevan.labs.authquest.resetpassword;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class ResetPasswordRedeemRequest {
    private String client_id;
    private String sendAddress;
    private String tempCode;

    /**
     * All three arguments are Strings, so swapping them still compiles.
     */
    public ResetPasswordRedeemRequest(final String client_id, final String sendAddress, final String tempCode) {
        this.client_id = client_id;
        this.sendAddress = sendAddress;
        this.tempCode = tempCode;
    }
}
