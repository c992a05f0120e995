/*
 * Mutable Lombok data bean carrying a client id, secret and a list of scopes to create.
 */
package com.melbevan.labs.authquest.scope;

import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class ScopesCreateRequest {
    private String client_id;
    private String client_secret;
    private List<String> scopes;

    public ScopesCreateRequest(final String client_id, final String client_secret, final List<String> scopes) {
        this.client_id = client_id;
        this.client_secret = client_secret;
        // Keeps the caller's list itself, so later changes to that list show through this bean.
        this.scopes = scopes;
    }
}
