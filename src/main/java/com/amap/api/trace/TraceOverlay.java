/*
 * Draws a textured polyline 40 wide for a track on an AMap and can move the camera to frame it.
 * Points accumulate in one PolylineOptions; the polyline is created on the first points and
 * afterwards refreshed from the full accumulated list. Line type and the from/to indices are only
 * stored and returned.
 */
package com.amap.api.trace;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.List;

public class TraceOverlay {
	private AMap map;
	private PolylineOptions options;
	public static final int MODE_1 = 1;
	public static final int MODE_2 = 2;
	public static final int MODE_3 = 3;
	public static final int MODE_4 = 4;
	private Polyline polyline;
	/**
	 * Stays MODE_4 until setLineType is called.
	 */
	private int lineType = MODE_4;
	private int fromIndex;
	private int toIndex;

	/**
	 * No polyline is added until updatePoints supplies points.
	 */
	public TraceOverlay(AMap amap) {
		this.map = amap;
		ensureOptions();
	}

	public TraceOverlay(AMap amap, List<LatLng> points) {
		this.map = amap;
		ensureOptions();
		options.addAll(points);
		polyline = map.addPolyline(options);
	}

	/**
	 * Builds the options once with texture and width; later calls return the same object, so
	 * points keep accumulating in it.
	 */
	private PolylineOptions ensureOptions() {
		if (options == null) {
			options = new PolylineOptions();
			options.setCustomTexture(BitmapDescriptorFactory.fromAsset("tracelinetexture.png"));
			options.width(40.f);
		}
		return options;
	}

	public void removePolyline() {
		if (polyline != null) {
			// The options keep their points and the polyline field keeps its reference.
			polyline.remove();
		}
	}

	public void setLineType(int lineType) {
		this.lineType = lineType;
	}

	public void updatePoints(List<LatLng> points) {
		ensureOptions();
		// New points are appended after all earlier ones, so passing a whole track again
		// duplicates it.
		options.addAll(points);

		if (polyline == null) {
			polyline = map.addPolyline(options);
		} else {
			polyline.setPoints(options.getPoints());
		}
	}

	public void zoomToFit() {
		zoomToPoints(options.getPoints());
	}

	public void setFromIndex(int index) {
		this.fromIndex = index;
	}

	public void zoomToPoints(List<LatLng> points) {
		LatLngBounds.Builder boundsBuilder = LatLngBounds.builder();
		// With no points there are no bounds to build, so the camera is left unchanged.
		if (points == null || points.size() == 0) {
			return;
		}
		for (LatLng latLng : points) {
			boundsBuilder.include(latLng);
		}
		try {
			LatLngBounds bounds = boundsBuilder.build();
			// 20 is the padding in pixels kept around the bounds.
			map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 20));
		} catch (IllegalStateException e) {
			// An IllegalStateException from building the bounds or moving the camera is printed,
			// and the camera is left as it was.
			e.printStackTrace();
		}
	}

	public int getLineType() {
		return lineType;
	}

	public void setToIndex(int index) {
		this.toIndex = index;
	}

	public int getFromIndex() {
		return fromIndex;
	}

	public int getToIndex() {
		return toIndex;
	}
}
