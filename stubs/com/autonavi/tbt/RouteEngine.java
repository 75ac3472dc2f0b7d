// Stand-in for the map company's native navigation engines (they can't run here): the part that
// TBT and WTBT share. It keeps the route its caller loads and answers the route, segment and link
// queries from it. It draws nothing, speaks nothing, has no traffic data and can't fetch a route
// by itself.
package com.autonavi.tbt;

import com.amap.api.navi.TBTEngine;

import java.util.HashMap;
import java.util.Map;
import java.util.function.IntFunction;
import java.util.function.Supplier;

public abstract class RouteEngine implements TBTEngine {

    final Map<String, String> params = new HashMap<String, String>();
    protected RouteData.Route route;
    int routeId;
    int strategy;
    /** 0 idle, 1 real guidance, 2 emulated guidance. */
    int naviMode;
    boolean paused;
    protected double carLongitude;
    protected double carLatitude;

    protected void load(RouteData.Route route) {
        this.route = route;
        routeId++;
    }

    /** The loaded route's segments as guide items of the engine's own type, or null without a route. */
    protected <T extends NaviGuideItem> T[] guideList(IntFunction<T[]> newArray, Supplier<T> newItem) {
        if (route == null) {
            return null;
        }
        T[] items = newArray.apply(getSegNum());
        for (int seg = 0; seg < items.length; seg++) {
            T item = newItem.get();
            item.m_Name = getLinkRoadName(seg, 0);
            item.m_Length = getSegLength(seg);
            item.m_UseTime = getSegTime(seg);
            item.m_Icon = route.segments[seg].mainAction;
            items[seg] = item;
        }
        return items;
    }

    public void setCarLocation(int gpsState, double longitude, double latitude) {
        carLongitude = longitude;
        carLatitude = latitude;
    }

    public void setTimeForOneWord(int time) {
        setParam("timeforoneword", String.valueOf(time));
    }

    public void destroy() {
        route = null;
        naviMode = 0;
        params.clear();
    }

    @Override
    public int setParam(String key, String value) {
        params.put(key, value);
        return 1;
    }

    @Override
    public int selectRoute(int id) {
        // Only one route is held, and loading another replaces it under a new ID, so any older ID
        // gives -1; the SDK's engine can hold several calculated routes at once to choose among.
        return route != null && id == routeId ? id : -1;
    }

    @Override
    public int[] getAllRouteID() {
        return route != null ? new int[] {routeId} : null;
    }

    /**
     * Starting guidance only records the mode here: no car is moved along the route, no position
     * is matched to it and no guidance events follow, whereas the SDK's emulated guidance drives a
     * virtual car along the route.
     */
    private int startGuidance(int mode) {
        if (route == null) {
            return 0;
        }
        naviMode = mode;
        paused = false;
        return 1;
    }

    @Override
    public int startGPSNavi() {
        return startGuidance(1);
    }

    @Override
    public int startEmulatorNavi() {
        return startGuidance(2);
    }

    @Override
    public void pauseNavi() {
        paused = naviMode != 0;
    }

    @Override
    public void resumeNavi() {
        paused = false;
    }

    @Override
    public void stopNavi() {
        naviMode = 0;
        paused = false;
    }

    @Override
    public void manualRefreshTMC() {
        // No traffic data to refresh.
    }

    @Override
    public int playNaviManual() {
        // Nothing is spoken.
        return 0;
    }

    @Override
    public int playTrafficRadioManual(int routeIndex) {
        return 0;
    }

    @Override
    public void setEmulatorSpeed(int speed) {
        setParam("emulatorspeed", String.valueOf(speed));
    }

    @Override
    public int reroute(int strategy, int routeCount) {
        // A new route comes only from the route service, which the controller asks.
        return 0;
    }

    @Override
    public int getRouteLength() {
        return route.length;
    }

    @Override
    public int getRouteTime() {
        return route.time;
    }

    @Override
    public int getRouteStrategy() {
        return strategy;
    }

    @Override
    public int getSegNum() {
        return route.segments.length;
    }

    @Override
    public int getSegLength(int seg) {
        return route.segments[seg].length;
    }

    @Override
    public int getSegTime(int seg) {
        return route.segments[seg].time;
    }

    @Override
    public int getSegTollCost(int seg) {
        return route.segments[seg].tollCost;
    }

    @Override
    public int getSegChargeLength(int seg) {
        return route.segments[seg].chargeLength;
    }

    @Override
    public double[] getSegCoor(int seg) {
        int size = 0;
        for (RouteData.Link link : route.segments[seg].links) {
            size += link.coords.length;
        }
        double[] coords = new double[size];
        int at = 0;
        for (RouteData.Link link : route.segments[seg].links) {
            System.arraycopy(link.coords, 0, coords, at, link.coords.length);
            at += link.coords.length;
        }
        return coords;
    }

    @Override
    public int getSegLinkNum(int seg) {
        return route.segments[seg].links.length;
    }

    @Override
    public int getLinkLength(int seg, int link) {
        return route.segments[seg].links[link].length;
    }

    @Override
    public int getLinkTime(int seg, int link) {
        return route.segments[seg].links[link].time;
    }

    @Override
    public int getLinkRoadClass(int seg, int link) {
        return route.segments[seg].links[link].roadClass;
    }

    @Override
    public int getLinkFormWay(int seg, int link) {
        return route.segments[seg].links[link].formWay;
    }

    @Override
    public String getLinkRoadName(int seg, int link) {
        return route.segments[seg].links[link].roadName;
    }

    @Override
    public int haveTrafficLights(int seg, int link) {
        return route.segments[seg].links[link].trafficLights ? 1 : 0;
    }

    @Override
    public double[] getLinkCoor(int seg, int link) {
        return route.segments[seg].links[link].coords;
    }
}
