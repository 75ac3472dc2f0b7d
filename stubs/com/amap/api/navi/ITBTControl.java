// Stand-in for the map SDK's navigation control interface (the SDK can't run here): the members
// that NaviController implements and the facade AMapNavi calls.
package com.amap.api.navi;

import android.location.Location;

import com.amap.api.navi.model.AMapNaviCamera;
import com.amap.api.navi.model.AMapNaviGuide;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapTrafficStatus;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.autonavi.tbt.IFrameForTBT;
import com.autonavi.tbt.NaviStaticInfo;
import com.autonavi.tbt.TBT;
import com.autonavi.wtbt.IFrameForWTBT;
import com.autonavi.wtbt.WTBT;

import java.util.HashMap;
import java.util.List;

public interface ITBTControl {
    IFrameForTBT getFrameForTBT();
    IFrameForWTBT getFrameForWTBT();
    boolean isCalculateMultipleRoutes();
    void setIsCalculateMultipleRoutes(boolean multipleRoutes);
    boolean isGpsReady();
    HashMap<Integer, AMapNaviPath> getMultipleNaviPathsCalculated();
    int getEngineType();
    void initEngine();
    void createRoutes(int[] routeIds);
    void destroy();
    boolean startNavi(int naviMode);
    int getNaviType();
    void pauseNavi();
    void stopNavi();
    void resumeNavi();
    void refreshTrafficStatuses();
    boolean readNaviInfo();
    boolean readTrafficInfo(int routeIndex);
    boolean calculateDriveRoute(List<NaviLatLng> start, List<NaviLatLng> end, List<NaviLatLng> wayPoints, int strategy);
    void setCarNumber(String city, String carNumber);
    boolean calculateDriveRoute(List<NaviLatLng> end, List<NaviLatLng> wayPoints, int strategy);
    void setCarLocation(int gpsStates, double longitude, double latitude);
    boolean reCalculateRoute(int chooseRouteType);
    boolean calculateWalkRoute(NaviLatLng start, NaviLatLng end);
    boolean calculateWalkRoute(NaviLatLng end);
    List<AMapTrafficStatus> getTrafficStatuses(int routeIndex, int linkDetailCount);
    AMapNaviPath getCurrentChosenNaviPath();
    List<AMapNaviGuide> getNaviGuideList();
    List<AMapNaviCamera> getCameras();
    TBT getTBT();
    void setEmulatorNaviSpeed(int speed);
    void setTimeForOneWord(int time);
    void addAMapNaviListener(AMapNaviListener listener);
    void removeNaviListener(AMapNaviListener listener);
    void startGPS(long interval, int distance);
    void startGPS();
    void stopGPS();
    int selectRoute(int route);
    int[] getAllRouteID();
    void setGpsInfo(int guideStatus, Location location);
    void setReCalculateRouteForYaw(boolean yaw);
    void setReCalculateRouteForTrafficJam(boolean trafficJam);
    void routeDestroy();
    void setTrafficStatusUpdateEnabled(boolean enable);
    void setTrafficInfoUpdateEnabled(boolean enable);
    void setCameraInfoUpdateEnabled(boolean enable);
    int switchNaviRoute(int oldRouteIndex, int newRouteIndex);
    NaviInfo getNaviInfo();
    void setDetectedMode(int mode);
    boolean setBroadcastMode(int mode);
    void switchParallelRoad();
    void startAimlessMode(int mode);
    void stopAimlessMode();
    WTBT getWtbt();
    NaviStaticInfo getNaviStatics();
}
