// Stand-in for the map SDK's AMapLocation: a fix of Android's LocationManager with the address
// that Android's Geocoder finds for it.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    private final String address;

    AMapLocation(Location fix, String address) {
        super(fix);
        this.address = address;
    }

    public String getAddress() {
        return address;
    }
}
