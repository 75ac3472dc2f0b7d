/*
 * Fetches a driving route over HTTP on a background thread and hands the result back to
 * NaviController. The request combines route points, optional plate details, key, engine route
 * version, strategy and device id, then signs them with a timestamp. Short error responses are
 * mapped straight to frame request states, and anything else, including null bytes or an
 * exception, is posted as message 3 to the controller's handler.
 */
package com.amap.api.gesture;

import android.text.TextUtils;

import com.amap.api.navi.model.NaviLatLng;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class RouteCalcRunnable implements Runnable {

	/**
	 * The controller's endPoint, context, tbt and tbtFrame are read from this worker thread.
	 */
	final NaviController naviController;
	final List<NaviLatLng> origins;
	final List<NaviLatLng> waypoints;
	final int strategy;

	RouteCalcRunnable(NaviController naviController, List<NaviLatLng> origins,
			List<NaviLatLng> waypoints, int strategy) {
		this.naviController = naviController;
		this.origins = origins;
		this.waypoints = waypoints;
		this.strategy = strategy;
	}

	@Override
	public void run() {
		byte[] routeResponseBytes = null;
		try {

			HttpRequest routeRequest = new HttpRequest() {

				@Override
				public Map<String, String> getParams() {
					Map<String, String> map = new HashMap<String, String>();
					map.put("origin", this.joinCoords(origins, "|"));
					map.put("waypoints",
							this.joinCoords(waypoints, ";"));
					// The destination is read when getParams runs, in longitude,latitude order.
					map.put("destination",
							naviController.endPoint.getLongitude() + "," + naviController.endPoint.getLatitude());
					map.put("output", "binary");
					if (!TextUtils.isEmpty(NaviUtils.carProvince)) {
						map.put("province", NaviUtils.carProvince);
					}
					if (!TextUtils.isEmpty(NaviUtils.carNumber)) {
						map.put("number", NaviUtils.carNumber);
					}

					String apikey = NaviUtils.getApiKey(naviController.context);
					map.put("key", apikey);
					map.put("version", naviController.tbt.getRouteVersion());
					map.put("strategy", String.valueOf(strategy));
					map.put("uuid", DeviceIdUtil.getUuid(naviController.context));
					String ts = RequestUtil.getTimestamp();
					// The signature covers the parameters joined before ts and scode are added, so
					// those two are not part of what is signed.
					String scode = RequestUtil
							.getScode(naviController.context, ts,
									ParamSigner
											.joinParams(map));

					map.put("ts", ts);
					map.put("scode", scode);
					return map;
				}

				@Override
				public Map<String, String> getRequestHead() {
					Map<String, String> headerMap = new HashMap<String, String>();
					String logHeader = RequestUtil.getXInfo(naviController.context);
					String info = String
							.format(Locale.US,
									"platform=Android&sdkversion=%s&product=%s",
									"1.9.2", "navi");

					headerMap.put("platinfo", info);
					headerMap.put("X-INFO",
							logHeader);
					headerMap.put("logversion",
							"2.1");
					return headerMap;
				}

				@Override
				public String getURL() {
					// The endpoint can be overridden through a system property.
					return System.getProperty("amap.route.url", "https://restapi.amap.com/v3/direction/driving");
				}

				// Joins longitude,latitude pairs and strips one trailing character. For example,
				// two points with "|" give "116.3,39.9|116.4,40.0"; null or empty input gives "".
				private String joinCoords(List<NaviLatLng> coords, String separator) {
					StringBuilder builder = new StringBuilder();
					if (coords != null && coords.size() != 0) {
						Iterator<NaviLatLng> iterator = coords.iterator();

						while (iterator.hasNext()) {
							NaviLatLng mapPoint = iterator.next();
							builder.append(mapPoint.getLongitude() + "," + mapPoint.getLatitude());
							builder.append(separator);
						}

						String joined = builder.toString();
						if (!TextUtils.isEmpty(joined) && joined.endsWith(separator)) {
							joined = joined.substring(0, joined.length() - 1);
						}

						return joined;
					} else {
						return "";
					}
				}
			};
			routeResponseBytes = HttpExecutor.getInstance().execute(routeRequest);
			// Stored before parsing so the handler derives its route ids from this strategy.
			naviController.routeStrategy = strategy;

			// 响应较短时按错误信息解析
			if (routeResponseBytes != null && routeResponseBytes.length < 100) {
				NaviUtils.RouteResponse response = NaviUtils.parseRouteResponse(routeResponseBytes);
				if (response.getStatus() == 0) {
					switch (response.getErrorCode()) {
					case 10001:
						naviController.tbtFrame.setRouteRequestState(13);
						return;
					case 10003:
						naviController.tbtFrame.setRouteRequestState(17);
						return;
					case 10012:
						naviController.tbtFrame.setRouteRequestState(16);
						return;
					case 20000:
						naviController.tbtFrame.setRouteRequestState(18);
						return;
					case 20001:
						naviController.tbtFrame.setRouteRequestState(18);
						return;
					default:
						naviController.tbtFrame.setRouteRequestState(2);
						return;
					}
				}
			}
		} catch (Throwable throwable) {
			throwable.printStackTrace();
		}

		if (naviController.handler != null) {
			naviController.handler.obtainMessage(3, routeResponseBytes).sendToTarget();
		}

	}
}
