/*
 * Process-wide wrapper around the GPS provider. getInstance creates one locator, setGpsCallback
 * attaches the listener, and start or startUpdates subscribes. Every fix updates
 * NaviUtils.currentLocation and is then passed on. destroy unsubscribes, drops the callback and
 * clears the singleton, so the next getInstance builds a new one.
 */
package com.amap.api.gesture;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.amap.api.navi.IGpsCallback;
import com.amap.api.navi.model.NaviLatLng;

/**
 * Hands the fixes of Android's GPS provider to its callback, and keeps the last one as
 * NaviUtils.currentLocation.
 */
class GpsLocator implements LocationListener {

	private static GpsLocator instance;

	private final LocationManager locationManager;
	private IGpsCallback gpsCallback;

	private GpsLocator(Context context) {
		// The context is used only here; the singleton keeps the LocationManager, not the context.
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	static synchronized GpsLocator getInstance(Context context) {
		if (instance == null) {
			instance = new GpsLocator(context);
		}
		return instance;
	}

	void setGpsCallback(IGpsCallback gpsCallback) {
		this.gpsCallback = gpsCallback;
	}

	/**
	 * Fixes every second, whatever the distance moved.
	 */
	void start() {
		startUpdates(1000, 0);
	}

	void startUpdates(long interval, int distance) {
		try {
			// Updates arrive on the main looper, whatever thread calls this.
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, interval, distance, this,
					Looper.getMainLooper());
		} catch (SecurityException e) {
			// The location permission is not granted.
			NaviUtils.handleException(e);
			// Without the permission, onGpsStarted is not called.
			return;
		}
		// onGpsStarted fires only after the request was accepted, so a callback set after start
		// never receives it.
		if (gpsCallback != null) {
			gpsCallback.onGpsStarted();
		}
	}

	void stop() {
		// Keeps the instance and the callback, so start can resume later.
		locationManager.removeUpdates(this);
	}

	void destroy() {
		stop();
		gpsCallback = null;
		// Uses the same class lock as the synchronized getInstance, so the reset and a new
		// creation do not interleave.
		synchronized (GpsLocator.class) {
			instance = null;
		}
	}

	@Override
	public void onLocationChanged(Location location) {
		// The shared field is written before the callback runs, so the callback already sees the
		// new position there.
		NaviUtils.currentLocation = new NaviLatLng(location.getLatitude(), location.getLongitude());
		if (gpsCallback != null) {
			gpsCallback.onLocationChanged(location);
		}
	}
}
