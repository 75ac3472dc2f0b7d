// Stand-in for the map SDK's traffic converter: the engine stand-in has no traffic data.
package com.amap.api.navi.model;

import com.autonavi.tbt.TmcBarItem;

public class TrafficStatus {

    public final AMapTrafficStatus trafficStatus = new AMapTrafficStatus();

    public TrafficStatus(TmcBarItem item) {
    }
}
