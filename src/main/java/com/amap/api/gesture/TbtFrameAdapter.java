/*
 * Receives the navigation engine's callbacks through IFrameForTBT and fans each one out to every
 * registered AMapNaviListener. Each callback is wrapped in an Event and posted to a main-looper
 * Handler, so listeners always run on the main thread in the order the callbacks were posted. The
 * listener list is read when the posted task runs, not when it is posted. Route results also
 * consult the NaviController to select routes before listeners hear of success, and destroy()
 * drops queued events and all listeners.
 */
package com.amap.api.gesture;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.NaviInfo;
import com.autonavi.tbt.IFrameForTBT;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The car engine's frame. It turns the reports of the controller, the route request and the
 * engine into AMapNaviListener calls, on the main thread whichever thread reports.
 */
class TbtFrameAdapter implements IFrameForTBT {

	private final NaviController controller;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Copy-on-write, so listeners may be added or removed, even from inside a callback, while a
	 * posted event is iterating.
	 */
	private final List<AMapNaviListener> listeners = new CopyOnWriteArrayList<AMapNaviListener>();

	TbtFrameAdapter(Context context, NaviController controller) {
		this.controller = controller;
	}

	private interface Event {
		void send(AMapNaviListener listener);
	}

	/**
	 * Posting, rather than calling directly, moves delivery onto the main thread whatever thread
	 * the engine reports on.
	 */
	private void post(final Event event) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				for (AMapNaviListener listener : listeners) {
					event.send(listener);
				}
			}
		});
	}

	@Override
	public void initSuccess() {
		post(new Event() {
			@Override
			public void send(AMapNaviListener listener) {
				listener.onInitNaviSuccess();
			}
		});
	}

	@Override
	public void initFailure() {
		post(new Event() {
			@Override
			public void send(AMapNaviListener listener) {
				listener.onInitNaviFailure();
			}
		});
	}

	@Override
	public void onStartNavi(final int naviMode) {
		post(new Event() {
			@Override
			public void send(AMapNaviListener listener) {
				listener.onStartNavi(naviMode);
			}
		});
	}

	@Override
	public void onGpsOpenStatus(final boolean enabled) {
		post(new Event() {
			@Override
			public void send(AMapNaviListener listener) {
				listener.onGpsOpenStatus(enabled);
			}
		});
	}

	/**
	 * 1 means the engine holds the calculated route: it is selected (all of them when several were
	 * asked for) before success is reported. Any other state is reported as the failure's code.
	 */
	@Override
	public void setRouteRequestState(final int state) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				// Route IDs are read on the main thread when the task runs; with state 1 and IDs
				// {3, 5}, a single-route request selects 3, and a multiple-route request creates
				// both.
				int[] routeIds = controller.getAllRouteID();
				// When the engine has no IDs (null), selection is skipped but success is still
				// reported for state 1.
				if (state == 1 && routeIds != null) {
					if (controller.isCalculateMultipleRoutes()) {
						controller.createRoutes(routeIds);
					} else {
						controller.selectRoute(routeIds[0]);
					}
				}
				for (AMapNaviListener listener : listeners) {
					if (state == 1) {
						listener.onCalculateRouteSuccess();
					} else {
						listener.onCalculateRouteFailure(state);
					}
				}
			}
		});
	}

	/**
	 * The engine stand-in gives no live guidance, so there is none to return.
	 */
	@Override
	public NaviInfo getNaviInfo() {
		return null;
	}

	@Override
	public void addAMapNaviListener(AMapNaviListener listener) {
		// A listener already present is not added twice, so it receives each event once.
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	@Override
	public void removeAMapNaviListener(AMapNaviListener listener) {
		listeners.remove(listener);
	}

	@Override
	public void destroy() {
		// Also removes events already queued, so nothing posted earlier is delivered after
		// destroy.
		mainHandler.removeCallbacksAndMessages(null);
		listeners.clear();
	}
}
