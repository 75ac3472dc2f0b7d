/*
 * Static helpers over trace points. filter() builds a new list and leaves the input untouched, and
 * both distance methods delegate each segment to AMapUtils.calculateLineDistance.
 */
package com.amap.api.trace.core;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.trace.TracePoint;

import java.util.ArrayList;
import java.util.List;

/**
 * 轨迹点的过滤和距离计算。
 */
public class TraceUtil {

	/**
	 * Keeps the points that have a position: a fix outside the coordinate ranges, or at (0, 0)
	 * where a receiver without a fix reports, is dropped.
	 */
	public static List<TracePoint> filter(List<TracePoint> points) {
		List<TracePoint> kept = new ArrayList<>();
		for (TracePoint point : points) {
			double lat = point.getLatitude();
			double lon = point.getLongitude();
			// NaN coordinates fail the range test and are dropped; (0, 116.4) is kept, because
			// only the exact pair (0, 0) is excluded.
			if (Math.abs(lat) <= 90 && Math.abs(lon) <= 180 && (lat != 0 || lon != 0)) {
				kept.add(point);
			}
		}
		return kept;
	}

	/** 两点间距离（米）。 */
	public static float distance(TracePoint p1, TracePoint p2) {
		return AMapUtils.calculateLineDistance(new LatLng(p1.getLatitude(), p1.getLongitude()),
				new LatLng(p2.getLatitude(), p2.getLongitude()));
	}

	/** 折线总长（米）。 */
	public static int totalDistance(List<LatLng> points) {
		float total = 0;
		// Starts at 1 so that each pass measures one segment; an empty list or a single point sums
		// to 0.
		for (int i = 1; i < points.size(); i++) {
			total += AMapUtils.calculateLineDistance(points.get(i - 1), points.get(i));
		}
		// The float sum is truncated, not rounded: segments of 100.6 and 200.7 give 301.
		return (int) total;
	}
}
