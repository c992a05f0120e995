/*
 * A Lombok bean with one status string, null until set.
 */
package com.melbevan.labs.authquest.health;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class HealthResponse {
    private String status;
}
