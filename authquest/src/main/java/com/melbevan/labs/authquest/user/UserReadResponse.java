/*
 * A Lombok bean with one user id string, null until set.
 */
package com.melbevan.labs.authquest.user;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class UserReadResponse {
    private String user_id;
}
