// Stand-in for the map SDK's guide model (the SDK can't run here): one line of the route's
// turn list.
package com.amap.api.navi.model;

public class AMapNaviGuide {

    String name;
    int length;
    int time;
    int iconType;
}
