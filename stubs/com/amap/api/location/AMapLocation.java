// Stand-in for the map SDK's AMapLocation: a fix of Android's LocationManager with the address
// that Android's Geocoder finds for it (error code 0), or a failed fix at 0,0 with its error code.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    private final String address;
    private final int errorCode;

    AMapLocation(Location fix, String address) {
        super(fix);
        this.address = address;
        this.errorCode = 0;
    }

    AMapLocation(int errorCode) {
        super("lbs");
        this.address = "";
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getAddress() {
        return address;
    }
}
