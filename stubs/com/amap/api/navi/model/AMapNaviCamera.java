// Stand-in for the map SDK's camera model: the engine stand-in knows no cameras, so it carries
// nothing.
package com.amap.api.navi.model;

import com.autonavi.tbt.Camera;

public class AMapNaviCamera {

    public AMapNaviCamera(Camera camera) {
    }
}
