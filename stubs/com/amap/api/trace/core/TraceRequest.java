// Stand-in for the map company's track correction service (a server that can't be had here): it
// answers each batch with the batch's own points, as the line it would snap to the roads.
package com.amap.api.trace.core;

import android.content.Context;

import com.amap.api.maps.model.LatLng;
import com.amap.api.trace.TracePoint;

import java.util.ArrayList;
import java.util.List;

public class TraceRequest {

    private final List<TracePoint> points;

    public TraceRequest(Context context, List<TracePoint> points, int mode) {
        this.points = points;
    }

    public List<LatLng> execute() throws TraceException {
        if (points.size() < 2) {
            throw new TraceException("a track needs at least two points");
        }
        List<LatLng> line = new ArrayList<>();
        for (TracePoint point : points) {
            line.add(new LatLng(point.getLatitude(), point.getLongitude()));
        }
        return line;
    }
}
