// Stand-in for Play services location (com.google.android.gms.location): the fused location listener.
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}
