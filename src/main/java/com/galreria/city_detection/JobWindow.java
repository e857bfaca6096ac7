package com.galreria.city_detection;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class JobWindow {
    /**
     * Start of the execution window in seconds. E.g. 1 hour = 3600 seconds.
     */
    int winStartSeconds;

    /**
     * End of the execution window in seconds. E.g. 1 hour = 3600 seconds.
     */
    int winEndSeconds;

    @Override
    public String toString() {
        // Replaces the Lombok-generated toString. For DebugJobWindow's values it prints
        // "SimpleJobWindow{900-1800}".
        return "SimpleJobWindow{" + winStartSeconds + "-" + winEndSeconds + "}";
    }
}
