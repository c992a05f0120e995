/*
 * Carries client credentials, a user id and scope names as one request object; Lombok generates
 * accessors, equality, toString and the empty constructor.
 */
package com.melbevan.labs.authquest.user;

import java.util.List;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class UserScopesRequest {
  private String client_id;
  private String client_secret;
  private String user_id;
  private List<String> scopes;

  /**
   * Keeps the caller's scopes list itself, not a copy.
   */
  public UserScopesRequest(String client_id, String client_secret, String user_id, List<String> scopes) {
    this.client_id = client_id;
    this.client_secret = client_secret;
    this.user_id = user_id;
    this.scopes = scopes;
  }
}
