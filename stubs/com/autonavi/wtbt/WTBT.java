// Stand-in for the map company's native walking navigation engine (it can't run here): a
// renderer-free engine that plans a walk straight through the requested points (RouteData),
// reports it to its frame and answers from it.
package com.autonavi.wtbt;

import com.autonavi.tbt.RouteData;
import com.autonavi.tbt.RouteEngine;

import java.util.ArrayList;
import java.util.List;

public class WTBT extends RouteEngine {

    private IFrameForWTBT frame;
    private boolean located;

    public int init(IFrameForWTBT frame, String workPath, String userId, String password, String deviceId) {
        this.frame = frame;
        return 1;
    }

    /**
     * Plans from start through the via points to end, each given as longitude, latitude. 0 until
     * init has given the engine its frame.
     */
    public int requestRouteWithStart(int type, int flag, int startCount, double[] start, int endCount, double[] end,
            int viaCount, double[] via) {
        if (frame == null) {
            return 0;
        }
        List<double[]> points = new ArrayList<double[]>();
        points.add(start);
        for (int i = 0; i < viaCount; i++) {
            points.add(new double[] {via[i * 2], via[i * 2 + 1]});
        }
        points.add(end);
        load(RouteData.plan(points, RouteData.WALK_SPEED));
        frame.setRouteRequestState(1);
        return 1;
    }

    /** Plans from the last car location; 0 while none is known. */
    public int requestRoute(int type, int flag, int endCount, double[] end, int viaCount, double[] via) {
        if (!located) {
            return 0;
        }
        return requestRouteWithStart(type, flag, 1, new double[] {carLongitude, carLatitude}, endCount, end, viaCount, via);
    }

    @Override
    public void setCarLocation(int gpsState, double longitude, double latitude) {
        super.setCarLocation(gpsState, longitude, latitude);
        located = true;
    }

    public NaviGuideItem[] getNaviGuideList() {
        return guideList(NaviGuideItem[]::new, NaviGuideItem::new);
    }

    public void setGPSInfo(int guideStatus, int accuracy, double altitude, double longitude, double latitude,
            double speed, double bearing, int year, int month, int day, int hour, int minute, int second) {
        setCarLocation(guideStatus, longitude, latitude);
    }
}
