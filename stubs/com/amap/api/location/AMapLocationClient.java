// Stand-in for the map SDK's location client (the device's positioning): it passes on the fixes
// of Android's LocationManager, which a Robolectric run sets.
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;

public class AMapLocationClient {

    private final Context context;
    private final LocationManager locationManager;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;

    private final LocationListener fixListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location fix) {
            if (listener != null) {
                listener.onLocationChanged(new AMapLocation(fix, addressOf(fix)));
            }
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context;
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        if (this.listener == listener) {
            this.listener = null;
        }
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    /**
     * Without the location permission the device gives no fixes; the client then reports one
     * failed fix (error code 1, at 0,0), on the main looper as the fixes come.
     */
    public void startLocation() {
        stopLocation();
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (listener != null) {
                    listener.onLocationChanged(new AMapLocation(1));
                }
            });
            return;
        }
        // Instead of positioning through the map service, this stub asks Android for updates from
        // each provider of the option's mode, at the option's interval and with no distance
        // filter.
        for (String provider : option.locationMode.providers) {
            locationManager.requestLocationUpdates(provider, option.interval, 0, fixListener, Looper.getMainLooper());
        }
        started = true;
    }

    public void stopLocation() {
        locationManager.removeUpdates(fixListener);
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    public void onDestroy() {
        stopLocation();
    }

    private String addressOf(Location fix) {
        try {
            // The address comes from Android's Geocoder rather than the map service, and is empty
            // when nothing is found or the lookup fails.
            List<Address> found = new Geocoder(context).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
            if (found != null && !found.isEmpty()) {
                return found.get(0).getAddressLine(0);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }
}
