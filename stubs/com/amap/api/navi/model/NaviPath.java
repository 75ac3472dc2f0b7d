// Stand-in for the map SDK's route builder (the SDK can't run here): NaviController fills the
// AMapNaviPath it wraps.
package com.amap.api.navi.model;

import com.amap.api.maps.model.LatLngBounds;

import java.util.List;

public class NaviPath {

    public final AMapNaviPath amapNaviPath = new AMapNaviPath();

    public void setAllLength(int length) {
        amapNaviPath.allLength = length;
    }

    public void setAllTime(int time) {
        amapNaviPath.allTime = time;
    }

    public void setStepsCount(int count) {
        amapNaviPath.stepsCount = count;
    }

    public void setStrategy(int strategy) {
        amapNaviPath.strategy = strategy;
    }

    public void setTollCost(int cost) {
        amapNaviPath.tollCost = cost;
    }

    public void setStartPoint(NaviLatLng point) {
        amapNaviPath.startPoint = point;
    }

    public void setEndPoint(NaviLatLng point) {
        amapNaviPath.endPoint = point;
    }

    public void setCenter(NaviLatLng center) {
        amapNaviPath.center = center;
    }

    public List<NaviLatLng> getWayPoint() {
        return amapNaviPath.wayPoint;
    }

    public void setWayPoint(List<NaviLatLng> wayPoint) {
        amapNaviPath.wayPoint = wayPoint;
    }

    public NaviLatLng getMaxCoordForPath() {
        return amapNaviPath.maxCoord;
    }

    public NaviLatLng getMinCoordForPath() {
        return amapNaviPath.minCoord;
    }

    public void setListStep(List<AMapNaviStep> steps) {
        amapNaviPath.steps = steps;
    }

    public void setList(List<NaviLatLng> coords) {
        amapNaviPath.coordList = coords;
    }

    public void setBounds(LatLngBounds bounds) {
        amapNaviPath.bounds = bounds;
    }
}
