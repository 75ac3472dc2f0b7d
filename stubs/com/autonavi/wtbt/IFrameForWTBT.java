// Stand-in for the walking navigation engine's callback frame (the engine can't run here): the
// members NaviController and WTBT call on its frame, WtbtFrameAdapter.
package com.autonavi.wtbt;

import com.amap.api.navi.AMapNaviListener;

public interface IFrameForWTBT {
    void setRouteRequestState(int state);
    void addAMapNaviListener(AMapNaviListener listener);
    void removeAMapNaviListener(AMapNaviListener listener);
    void destroy();
}
