/*
 * Lombok data bean holding a client id, secret, user emails and one scope; reordering the fields
 * changes the generated all-arguments constructor.
 */
package com.melbevan.labs.authquest.scope;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class InviteUsersToScopeRequest {
    private String client_id;
    private String client_secret;
    private List<String> user_emails;
    private String scope;
}
