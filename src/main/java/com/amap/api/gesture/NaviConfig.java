/*
 * Static, process-wide flags: reCalculateForYaw starts true and reCalculateForTrafficJam false,
 * and a change lasts until the process ends.
 */
package com.amap.api.gesture;

/**
 * The navigation settings that the app changes through the controller.
 */
class NaviConfig {

	/**
	 * How the car engine shows junctions: 1 shows their enlarged view.
	 */
	static int crossDisplayMode = 1;
	static boolean reCalculateForYaw = true;
	static boolean reCalculateForTrafficJam = false;
}
