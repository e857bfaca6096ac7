/*
 * Wraps the activity status in a ValueHolder and defines the four status values.
 */
package com.galreria.api.entity;

import lombok.Data;

/**
 * Describes local activity status
 */
@Data
public class LocalActivityStatus {
    ValueHolder<ActivityStatus> guideStatus;

    public enum ActivityStatus {
        notActive,
        notVerified,
        active,
        suspended,
    }
}
