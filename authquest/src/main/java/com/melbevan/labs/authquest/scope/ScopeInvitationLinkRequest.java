/*
 * Mutable Lombok data bean carrying a client id, secret, redirect and base URIs and a list of
 * scopes for an invitation link request.
 */
package com.melbevan.labs.authquest.scope;

import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class ScopeInvitationLinkRequest {
    private String client_id;
    private String client_secret;
    private String redirect_uri;
    private String base_uri;
    private List<String> scopes;

    /**
     * The four String parameters are matched by position only, so swapping redirect_uri and
     * base_uri still compiles.
     */
    public ScopeInvitationLinkRequest(final String client_id, final String client_secret, final String redirect_uri, final String base_uri, final List<String> scopes) {
        this.client_id = client_id;
        this.client_secret = client_secret;
        this.scopes = scopes;
        this.redirect_uri = redirect_uri;
        this.base_uri = base_uri;
    }
}
