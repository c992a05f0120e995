/*
 * A Lombok bean with one link string, null until set.
 */
package com.melbevan.labs.authquest.scope;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class ScopeInvitationLinkResponse {
    private String link;
}
