// Stand-in for the map company's native car navigation engine (it can't run here): a
// renderer-free engine that reads the route data its caller pushes (RouteData) and answers from
// it. Its display and broadcast options are only recorded.
package com.autonavi.tbt;

import java.io.IOException;

public class TBT extends RouteEngine {

    /** The frame is not kept: this engine reports nothing by itself. */
    public int init(IFrameForTBT frame, String workPath, String userId, String password, String deviceId) {
        return 1;
    }

    public String getRouteVersion() {
        return RouteData.VERSION;
    }

    /**
     * Loads the route of data, asked for with the given strategy and route count, from a source.
     * Returns 1 when the data holds a route, else 0.
     */
    public int pushRouteData(int strategy, int routeCount, int source, byte[] data, int length) {
        try {
            load(RouteData.decode(data, length));
        } catch (IOException e) {
            return 0;
        }
        this.strategy = strategy;
        return 1;
    }

    public NaviAction getSegNaviAction(int seg) {
        NaviAction action = new NaviAction();
        action.m_MainAction = route.segments[seg].mainAction;
        action.m_AssitAction = route.segments[seg].assistAction;
        return action;
    }

    public NaviGuideItem[] getNaviGuideList() {
        return guideList(NaviGuideItem[]::new, NaviGuideItem::new);
    }

    public TmcBarItem[] createTmcBar(int routeIndex, int linkDetailCount) {
        return null;
    }

    public Camera[] getAllCamera() {
        return null;
    }

    public NaviStaticInfo getNaviStaticInfo() {
        return null;
    }

    public int switchNaviRoute(int oldRouteIndex, int newRouteIndex) {
        // Only one route is ever loaded.
        return -1;
    }

    public void switchParallelRoad() {
        // No road data to switch to.
    }

    public void setGPSInfo(int guideStatus, double longitude, double latitude, double speed, double bearing,
            int year, int month, int day, int hour, int minute, int second, int source, double accuracy,
            double altitude, double vdop, double hdop) {
        setCarLocation(guideStatus, longitude, latitude);
    }

    public void setDetectedMode(int mode) {
        setParam("detectedmode", String.valueOf(mode));
    }

    public void setCrossDisplayMode(int mode) {
        setParam("crossdisplaymode", String.valueOf(mode));
    }

    public void setTMCRerouteStrategy(int strategy) {
        setParam("tmcreroutestrategy", String.valueOf(strategy));
    }

    public void closeTrafficPanel() {
        setParam("trafficpanel", "0");
    }

    public void openTrafficRadio() {
        setParam("trafficradio", "1");
    }

    public void closeTrafficRadio() {
        setParam("trafficradio", "0");
    }

    public void openTMC() {
        setParam("tmc", "1");
    }

    public void closeTMC() {
        setParam("tmc", "0");
    }

    public void openCamera() {
        setParam("camera", "1");
    }

    public void closeCamera() {
        setParam("camera", "0");
    }
}
