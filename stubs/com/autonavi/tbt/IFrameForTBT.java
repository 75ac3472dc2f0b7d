// Stand-in for the car navigation engine's callback frame (the engine can't run here): the
// members NaviController calls on its frame, TbtFrameAdapter.
package com.autonavi.tbt;

import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.NaviInfo;

public interface IFrameForTBT {
    void initSuccess();
    void initFailure();
    void onStartNavi(int naviMode);
    void setRouteRequestState(int state);
    void onGpsOpenStatus(boolean enabled);
    NaviInfo getNaviInfo();
    void addAMapNaviListener(AMapNaviListener listener);
    void removeAMapNaviListener(AMapNaviListener listener);
    void destroy();
}
