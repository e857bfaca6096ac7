/*
 * Fixed job window of 900 to 1800 seconds; equality also compares the inherited bounds.
 */
package com.galreria.travellingdetection;

import lombok.EqualsAndHashCode;
import lombok.ToString;

@EqualsAndHashCode(callSuper = true)
@ToString
public class DebugJobWindow extends JobWindow {
    private static final int WIN_START_SECONDS_DEBUG = 900;//15minutes
    private static final int WIN_END_SECONDS_DEBUG = 1800;//30minutes

    public DebugJobWindow() {
        super(WIN_START_SECONDS_DEBUG, WIN_END_SECONDS_DEBUG);
    }
}
