/*
 * Static helpers and shared state for navigation. GpsLocator writes currentLocation and
 * NaviCleanup clears it, while carProvince and carNumber are plain static holders. The API key
 * comes from MapsInitializer when one is set, otherwise from the manifest meta-data, and may be
 * null. Route replies are reduced to a status and an error code, and parsing failures count as
 * status 1.
 */
package com.amap.api.gesture;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.text.TextUtils;

import com.amap.api.maps.MapsInitializer;
import com.amap.api.navi.model.NaviLatLng;
import com.dralalia.xldutils.util.AppUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;

/**
 * Helpers of the navigation core: the device, the API key, distances and the route service's
 * short replies.
 */
class NaviUtils {

	/**
	 * The last GPS fix, set by GpsLocator.
	 */
	static NaviLatLng currentLocation;
	static String carProvince;
	static String carNumber;

	static String getDeviceSerial(Context context) {
		// Delegates entirely to AppUtil; RequestUtil puts the value in the X-INFO header.
		return AppUtil.getDeviceId(context);
	}

	/**
	 * The key the app handed MapsInitializer, else the one in its manifest's meta-data.
	 */
	static String getApiKey(Context context) {
		if (!TextUtils.isEmpty(MapsInitializer.getApiKey())) {
			return MapsInitializer.getApiKey();
		}
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			// Gives null when the manifest has no meta-data or no entry under this exact name.
			return info.metaData != null ? info.metaData.getString("com.amap.api.v2.apikey") : null;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	static String getSdkInfo() {
		// Only the OS release, with no device or SDK details.
		return "Android " + Build.VERSION.RELEASE;
	}

	static void handleException(Throwable e) {
		// Prints the stack trace and returns, so the caller carries on; GpsLocator, for example,
		// returns right after it.
		e.printStackTrace();
	}

	static NaviLatLng calculateCenter(double minLat, double minLon, double maxLat, double maxLon) {
		// A plain average of each pair, e.g. latitudes 30 and 32 give 31.
		return new NaviLatLng((minLat + maxLat) / 2, (minLon + maxLon) / 2);
	}

	/**
	 * The distance between two points in whole metres.
	 */
	static int calculateDistance(NaviLatLng from, NaviLatLng to) {
		float[] results = new float[1];
		Location.distanceBetween(from.getLatitude(), from.getLongitude(), to.getLatitude(), to.getLongitude(), results);
		// The cast truncates toward zero, so 12.9 m gives 12.
		return (int) results[0];
	}

	/**
	 * Reads the service's reply {"status", "info", "infocode"}. Anything else, such as route data,
	 * reads as status 1.
	 */
	static RouteResponse parseRouteResponse(byte[] bytes) {
		RouteResponse response = new RouteResponse();
		try {
			JSONObject json = new JSONObject(new String(bytes, Charset.forName("UTF-8")));
			// A reply without status counts as 1, and without infocode the error code is 0.
			response.status = json.optInt("status", 1);
			response.errorCode = json.optInt("infocode");
		} catch (JSONException e) {
			// Text that is not a JSON object, such as an array, also counts as status 1, and the
			// error code stays 0.
			response.status = 1;
		}
		return response;
	}

	/**
	 * Read-only result that only parseRouteResponse fills.
	 */
	static class RouteResponse {
		private int status;
		private int errorCode;

		int getStatus() {
			return status;
		}

		int getErrorCode() {
			return errorCode;
		}
	}
}
