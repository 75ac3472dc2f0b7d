// Stand-in for the map SDK's GPS callback (the SDK can't run here): what GpsLocator reports.
package com.amap.api.navi;

import android.location.Location;

public interface IGpsCallback {
    void onLocationChanged(Location location);
    void onGpsStarted();
}
