/*
 * Holds a single client token string, created through the generated builder and read by generated
 * getters.
 */
package com.galreria.api.entity;

import lombok.Builder;
import lombok.Data;

@Data
@Builder
public class BrainTreeTokenResponse {
    String clientToken;
}
