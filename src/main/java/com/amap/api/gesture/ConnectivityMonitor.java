package com.amap.api.gesture;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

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
		connected = readConnected();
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

	void onReceive(Context context, Intent intent) {
		if (running) {
			connected = readConnected();
		}
	}

	private boolean readConnected() {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
