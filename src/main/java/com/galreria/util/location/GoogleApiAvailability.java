/*
 * Contract for checking whether Google Play services can be used.
 */
package com.galreria.util.location;

public interface GoogleApiAvailability {
    boolean isServiceAvailableWithResolution();
    boolean isServiceAvailable();
}
