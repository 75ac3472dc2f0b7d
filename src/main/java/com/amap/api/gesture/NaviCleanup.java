/*
 * Clears the last GPS position held by NaviUtils, so a later session does not begin from an old
 * fix.
 */
package com.amap.api.gesture;

/**
 * Drops what a navigation session leaves in static fields.
 */
class NaviCleanup {

	static void release() {
		NaviUtils.currentLocation = null;
	}
}
