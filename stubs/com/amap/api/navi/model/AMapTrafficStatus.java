// Stand-in for the map SDK's traffic model: the engine stand-in has no traffic data, so it
// carries nothing.
package com.amap.api.navi.model;

public class AMapTrafficStatus {
}
