/*
 * A Robolectric shadow for CustomTabsClient whose bindCustomTabsService always reports failure.
 * Code that opens pages through Custom Tabs therefore takes its no-browser path in tests.
 */
package com.galreria;

import android.content.Context;

import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsServiceConnection;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host has no Custom Tabs browser: binding to its service fails, as on a device without one.
 * (Robolectric would otherwise "bind" to the absent browser with a null binder.)
 */
@Implements(CustomTabsClient.class)
public class ShadowCustomTabsClient {

    @Implementation
    protected static boolean bindCustomTabsService(
            Context context, String packageName, CustomTabsServiceConnection connection) {
        // Returning false tells the caller that no service was bound.
        return false;
    }
}
