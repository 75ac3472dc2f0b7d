/*
 * Returns a random UUID, creating and saving it on the first call, so later calls and later
 * launches get the same value.
 */
package com.amap.api.gesture;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * An id for this installation, made once and kept in the navigation preferences.
 */
class DeviceIdUtil {

	/**
	 * synchronized stops two first calls from each making a different id; apply writes to disk
	 * later, but the in-memory preferences hold the value at once.
	 */
	static synchronized String getUuid(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("navi", Context.MODE_PRIVATE);
		String uuid = preferences.getString("uuid", null);
		if (uuid == null) {
			uuid = UUID.randomUUID().toString();
			preferences.edit().putString("uuid", uuid).apply();
		}
		return uuid;
	}
}
