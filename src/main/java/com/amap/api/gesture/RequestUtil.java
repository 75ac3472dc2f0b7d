package com.amap.api.gesture;

import android.content.Context;
import android.os.Build;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The stamps of a request to the route service: its time, its signature and the client's
 * X-INFO header.
 */
class RequestUtil {

	/**
	 * Seconds since the epoch.
	 */
	static String getTimestamp() {
		return String.valueOf(System.currentTimeMillis() / 1000);
	}

	/**
	 * Lowercase hex MD5 of the app's package, the time and the signed parameters.
	 */
	static String getScode(Context context, String ts, String params) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5")
					.digest((context.getPackageName() + ":" + ts + ":" + params).getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	static String getXInfo(Context context) {
		return "pkg=" + context.getPackageName() + "&diu=" + NaviUtils.getDeviceSerial(context) + "&model="
				+ Build.MODEL + "&os=" + Build.VERSION.RELEASE;
	}
}
