// Stand-in for the map SDK's navigation listener (the SDK can't run here): the events that the
// frames TbtFrameAdapter and WtbtFrameAdapter report.
package com.amap.api.navi;

public interface AMapNaviListener {
    void onInitNaviFailure();
    void onInitNaviSuccess();
    void onStartNavi(int naviMode);
    void onCalculateRouteSuccess();
    void onCalculateRouteFailure(int errorCode);
    void onGpsOpenStatus(boolean enabled);
}
