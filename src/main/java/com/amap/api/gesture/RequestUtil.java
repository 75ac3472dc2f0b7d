/*
 * Stamps for route-service requests: a timestamp in seconds, a hash over package name, time and
 * parameter string, and an X-INFO header naming the package, device and OS.
 */
package com.amap.api.gesture;

import android.content.Context;
import android.os.Build;

import com.dralalia.xldutils.util.HashUtils;

/**
 * The stamps of a request to the route service: its time, its signature and the client's
 * X-INFO header.
 */
class RequestUtil {

	/**
	 * Seconds since the epoch.
	 */
	static String getTimestamp() {
		// Integer division drops the milliseconds, e.g. 12345999 ms gives 12345.
		return String.valueOf(System.currentTimeMillis() / 1000);
	}

	/**
	 * Lowercase hex MD5 of the app's package, the time and the signed parameters.
	 */
	static String getScode(Context context, String ts, String params) {
		// The three parts are joined with colons in this order, so the hash covers the exact ts
		// string passed in, which must match the one the request carries.
		return HashUtils.hash(context.getPackageName() + ":" + ts + ":" + params);
	}

	static String getXInfo(Context context) {
		// Values are not URL-encoded, so a model name containing spaces or "&" appears as it is.
		return "pkg=" + context.getPackageName() + "&diu=" + NaviUtils.getDeviceSerial(context) + "&model="
				+ Build.MODEL + "&os=" + Build.VERSION.RELEASE;
	}
}
