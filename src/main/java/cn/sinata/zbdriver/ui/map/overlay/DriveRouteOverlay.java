/*
 * Draws a driving route from a route-search result on an AMap. The constructor flattens the start,
 * every step's polyline and the end into one point list. addToMap draws a polyline through those
 * points plus start, end and optional step-node markers, removeFromMap takes them off again, and
 * zoomToSpan fits the camera to the same points. setNodeIconVisibility affects only an addToMap
 * that comes after it.
 */
package cn.sinata.zbdriver.ui.map.overlay;

import android.content.Context;

import cn.sinata.zbdriver.R;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;

import java.util.ArrayList;
import java.util.List;

/**
 * 驾车路线图层：路线、起终点标记与各段起点的节点图标。
 */
public class DriveRouteOverlay {

    private final AMap aMap;
    private final DrivePath drivePath;
    private final LatLng startPoint;
    private final LatLng endPoint;
    /** The start, every point of the path's steps in order, and the end. */
    private final List<LatLng> points = new ArrayList<>();
    /**
     * Read only in addToMap, so changing it later neither adds nor removes markers already on the
     * map.
     */
    private boolean nodeIconVisible = true;
    /**
     * Every marker that addToMap placed, kept so removeFromMap can remove them; a second addToMap
     * without removeFromMap adds another full set, which is also tracked.
     */
    private final List<Marker> markers = new ArrayList<>();
    /**
     * Null until addToMap and again after removeFromMap.
     */
    private Polyline polyline;

    public DriveRouteOverlay(Context context, AMap aMap, DrivePath drivePath, LatLonPoint start, LatLonPoint end) {
        this.aMap = aMap;
        this.drivePath = drivePath;
        this.startPoint = toLatLng(start);
        this.endPoint = toLatLng(end);
        // The start and end bracket the step points so that the drawn line joins both markers; for
        // example, two steps with 3 and 4 points give 9 points in all.
        points.add(startPoint);
        for (DriveStep step : drivePath.getSteps()) {
            for (LatLonPoint point : step.getPolyline()) {
                points.add(toLatLng(point));
            }
        }
        points.add(endPoint);
    }

    public void setNodeIconVisibility(boolean visible) {
        nodeIconVisible = visible;
    }

    public void addToMap() {
        for (DriveStep step : drivePath.getSteps()) {
            List<LatLonPoint> line = step.getPolyline();
            // A step with an empty polyline gets no node marker; otherwise its first point marks
            // where the step begins.
            if (nodeIconVisible && !line.isEmpty()) {
                addMarker(toLatLng(line.get(0)), R.drawable.route_node);
            }
        }
        // One polyline through the precomputed list, running from start to end.
        polyline = aMap.addPolyline(new PolylineOptions().addAll(points).width(18));
        addMarker(startPoint, R.drawable.route_start);
        addMarker(endPoint, R.drawable.route_end);
    }

    public void removeFromMap() {
        // A repeated call does nothing more, because the list is cleared and the polyline
        // reference is nulled.
        for (Marker marker : markers) {
            marker.remove();
        }
        markers.clear();
        if (polyline != null) {
            polyline.remove();
            polyline = null;
        }
    }

    /** Moves the camera so that the start, the end and every point of the path are in view. */
    public void zoomToSpan() {
        LatLngBounds.Builder builder = LatLngBounds.builder();
        for (LatLng point : points) {
            builder.include(point);
        }
        // 50 is the padding kept around the bounds; moveCamera jumps there without animation.
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 50));
    }

    private void addMarker(LatLng position, int icon) {
        // Each marker added is remembered for removeFromMap.
        markers.add(aMap.addMarker(new MarkerOptions().position(position).icon(BitmapDescriptorFactory.fromResource(icon))));
    }

    private static LatLng toLatLng(LatLonPoint point) {
        // The search service's points and the map's points are separate types, so latitude and
        // longitude are copied across.
        return new LatLng(point.getLatitude(), point.getLongitude());
    }
}
