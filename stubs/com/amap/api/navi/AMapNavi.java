// Stand-in for the map SDK's navigation facade (the SDK can't run here): it hands every call to
// the first commit's NaviController, so routes and guidance run through its code.
package com.amap.api.navi;

import android.content.Context;

import com.amap.api.gesture.NaviController;
import com.amap.api.navi.model.NaviLatLng;

import java.util.List;

public class AMapNavi {

    public static final int GPSNaviMode = 1;
    public static final int DrivingDefault = 0;

    private static AMapNavi instance;

    private final ITBTControl control;

    private AMapNavi(Context context) {
        control = NaviController.getInstance(context.getApplicationContext());
        control.initEngine();
    }

    public static synchronized AMapNavi getInstance(Context context) {
        if (instance == null) {
            instance = new AMapNavi(context);
        }
        return instance;
    }

    public void addAMapNaviListener(AMapNaviListener listener) {
        control.addAMapNaviListener(listener);
    }

    public void removeAMapNaviListener(AMapNaviListener listener) {
        control.removeNaviListener(listener);
    }

    public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to, List<NaviLatLng> wayPoints, int strategy) {
        return control.calculateDriveRoute(from, to, wayPoints, strategy);
    }

    public boolean startNavi(int naviMode) {
        return control.startNavi(naviMode);
    }

    public void stopNavi() {
        control.stopNavi();
    }

    public void destroy() {
        synchronized (AMapNavi.class) {
            control.destroy();
            instance = null;
        }
    }
}
