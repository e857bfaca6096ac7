/*
 * Mutable pair of start and end offsets, in seconds, that bounds when a scheduled job may run. The
 * interactor also uses the start as the minimum gap between visits, and the scheduler passes both
 * bounds to an execution-window trigger.
 */
package com.galreria.travellingdetection;

import lombok.EqualsAndHashCode;

@EqualsAndHashCode
public class JobWindow {
    int winStartSeconds;
    int winEndSeconds;

    public void setWinEndSeconds(int winEndSeconds) {
        this.winEndSeconds = winEndSeconds;
    }

    public void setWinStartSeconds(int winStartSeconds) {
        this.winStartSeconds = winStartSeconds;
    }

    public JobWindow(int winStartSeconds, int winEndSeconds) {
        this.winStartSeconds = winStartSeconds;
        this.winEndSeconds = winEndSeconds;
    }

    public int getWinStartSeconds() {
        return winStartSeconds;
    }

    public int getWinEndSeconds() {
        return winEndSeconds;
    }

    @Override
    public String toString() {
        return "SimpleJobWindow{" + winStartSeconds + "-" + winEndSeconds + "}";
    }
}
