/*
 * Keeps connectivity in one flag: init reads it once, onReceive rereads it only between start and
 * stop, clear forces it to offline, and release drops the context.
 */
package com.amap.api.gesture;

import android.content.Context;
import android.content.Intent;

import com.dralalia.xldutils.network.NetworkUtils;

/**
 * Keeps whether the device is online, from the connectivity broadcasts that the controller hands
 * on while the monitor runs.
 */
class ConnectivityMonitor {

	private Context context;
	private boolean running;
	private boolean connected;

	ConnectivityMonitor(Context context) {
		this.context = context;
	}

	void init() {
		connected = NetworkUtils.isAvailable(context);
	}

	void start() {
		running = true;
	}

	void stop() {
		running = false;
	}

	void clear() {
		connected = false;
	}

	void release() {
		context = null;
	}

	/**
	 * The intent is never inspected: any broadcast while running triggers a fresh check against
	 * the stored context, not the one passed in.
	 */
	void onReceive(Context context, Intent intent) {
		if (running) {
			connected = NetworkUtils.isAvailable(this.context);
		}
	}
}
