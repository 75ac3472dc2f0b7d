// Stand-in for the map SDK's engine interface (the SDK's native engines can't run here): the
// route, segment, link and guidance calls NaviController makes on either engine.
package com.amap.api.navi;

public interface TBTEngine {
    int selectRoute(int routeId);
    int[] getAllRouteID();
    int startGPSNavi();
    int startEmulatorNavi();
    void pauseNavi();
    void stopNavi();
    void resumeNavi();
    void manualRefreshTMC();
    int playNaviManual();
    int playTrafficRadioManual(int routeIndex);
    void setEmulatorSpeed(int speed);
    int reroute(int strategy, int routeCount);
    int setParam(String key, String value);
    int getRouteLength();
    int getRouteTime();
    int getRouteStrategy();
    int getSegNum();
    int getSegLength(int seg);
    int getSegTime(int seg);
    int getSegTollCost(int seg);
    int getSegChargeLength(int seg);
    double[] getSegCoor(int seg);
    int getSegLinkNum(int seg);
    int getLinkLength(int seg, int link);
    int getLinkTime(int seg, int link);
    int getLinkRoadClass(int seg, int link);
    int getLinkFormWay(int seg, int link);
    String getLinkRoadName(int seg, int link);
    int haveTrafficLights(int seg, int link);
    double[] getLinkCoor(int seg, int link);
}
