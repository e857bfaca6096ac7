package com.galreria.api.entity;

import lombok.Value;

/**
 * Server time response
 */
@Value
public class TimeResponse {
    long timestamp;
    String time;

    /**
     * The timestamp is given in seconds.
     */
    public long getTimeStampMillis() {
        // Converts seconds to milliseconds in long arithmetic, e.g. 1500 gives 1500000.
        return 1000 * timestamp;
    }
}
