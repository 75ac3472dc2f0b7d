/*
 * Maps a requested strategy to the pair the engine takes: a strategy code and a route count.
 */
package com.amap.api.gesture;

/**
 * The engine's route parameters for a strategy the app asks for.
 */
class RouteIdHelper {

	/**
	 * The engine's strategy code (the app's 3 is the engine's 5, which buildNaviPath turns back)
	 * and the number of routes: three when the strategy asks for several, as above 9.
	 */
	static int[] getRouteIds(int strategy) {
		// Examples: 3 gives {5, 1}, 2 gives {2, 1}, and 10 gives {10, 3}.
		return new int[] {strategy == 3 ? 5 : strategy, strategy > 9 ? 3 : 1};
	}
}
