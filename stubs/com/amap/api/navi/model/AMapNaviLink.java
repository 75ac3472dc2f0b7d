// Stand-in for the map SDK's road link model (the SDK can't run here).
package com.amap.api.navi.model;

import java.util.List;

public class AMapNaviLink {

    private int length;
    private int time;
    private int roadClass;
    private int roadType;
    private String roadName;
    private boolean trafficLights;
    private List<NaviLatLng> coords;

    public void setLength(int length) {
        this.length = length;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void setRoadClass(int roadClass) {
        this.roadClass = roadClass;
    }

    public void setRoadType(int roadType) {
        this.roadType = roadType;
    }

    public void setRoadName(String roadName) {
        this.roadName = roadName;
    }

    public void setTrafficLights(boolean trafficLights) {
        this.trafficLights = trafficLights;
    }

    public void setCoords(List<NaviLatLng> coords) {
        this.coords = coords;
    }
}
