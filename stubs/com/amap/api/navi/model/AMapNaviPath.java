// Stand-in for the map SDK's route model (the SDK can't run here): the route that NaviController
// builds from the engine, read by the app.
package com.amap.api.navi.model;

import com.amap.api.maps.model.LatLngBounds;

import java.util.List;

public class AMapNaviPath {

    int allLength;
    int allTime;
    int stepsCount;
    int strategy;
    int tollCost;
    NaviLatLng startPoint;
    NaviLatLng endPoint;
    NaviLatLng center;
    final NaviLatLng maxCoord = new NaviLatLng();
    final NaviLatLng minCoord = new NaviLatLng();
    List<NaviLatLng> wayPoint;
    List<NaviLatLng> coordList;
    List<AMapNaviStep> steps;
    LatLngBounds bounds;
    /** Index in the coordinate list where each via point is reached. */
    public int[] wayPointIndex;

    public int getAllLength() {
        return allLength;
    }

    public List<NaviLatLng> getCoordList() {
        return coordList;
    }

    public List<AMapNaviStep> getSteps() {
        return steps;
    }

    public LatLngBounds getBoundsForPath() {
        return bounds;
    }
}
