package com.galreria.city_detection;

import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * Config for testing Job Dispatcher. Allows faster job execution.
 */
@EqualsAndHashCode(callSuper = true)
@ToString
public class DebugJobWindow extends JobWindow {
    /**
     * Debug window of 900 to 1800 seconds, that is 15 to 30 minutes.
     */
    private static final int WIN_START_SECONDS_DEBUG = 15 * 60;
    private static final int WIN_END_SECONDS_DEBUG = 30 * 60;

    public DebugJobWindow() {
        super(WIN_START_SECONDS_DEBUG, WIN_END_SECONDS_DEBUG);
    }
}
