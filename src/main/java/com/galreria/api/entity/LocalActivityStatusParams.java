/*
 * Carries one activity status and is built through the Lombok-generated builder.
 */
package com.galreria.api.entity;

import lombok.Builder;
import lombok.Data;

@Data
@Builder
public class LocalActivityStatusParams {
    LocalActivityStatus.ActivityStatus guideStatus;
}
