// Stand-in for the Facebook SDK (com.facebook): no Graph API here, so fetching the profile does nothing.
package com.facebook;

public final class Profile {
    private Profile() {
    }

    public static void fetchProfileForCurrentAccessToken() {
    }
}
