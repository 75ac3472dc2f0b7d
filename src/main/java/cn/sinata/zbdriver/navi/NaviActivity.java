/*
 * Runs driving navigation as a chain of callbacks. initData registers with the AMapNavi singleton;
 * the SDK then calls onInitNaviSuccess, which fixes the destination and either routes at once or
 * waits for a location fix. A successful route calculation starts GPS navigation. Every failure
 * along the way ends in a toast and leaves the screen without a route. The destination list is
 * state shared by both start paths, and onDestroy tears down navigation and the location client.
 */
package cn.sinata.zbdriver.navi;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.NaviLatLng;
import com.dralalia.xldutils.activitys.TemplateActivity;
import com.dralalia.xldutils.util.PermissionUtil;

import java.util.Collections;
import java.util.List;

import cn.sinata.zbdriver.R;

/**
 * Drive navigation from the "start" extra to the "end" extra. Without a start, or with 0,0 (the
 * position before any fix), the route begins at the device's first fix, once the location
 * permission is granted.
 */
public class NaviActivity extends TemplateActivity implements AMapNaviListener, AMapLocationListener {

    private AMapNavi aMapNavi;
    private AMapLocationClient locationClient;
    private List<NaviLatLng> to;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_navi;
    }

    @Override
    protected void initViews() {
        setTitleText(getString(R.string.navi_title));
    }

    @Override
    protected void initData() {
        // Nothing is read from the intent yet; the extras are used only once the SDK reports
        // initialization through onInitNaviSuccess.
        aMapNavi = AMapNavi.getInstance(this);
        aMapNavi.addAMapNaviListener(this);
    }

    @Override
    public void onInitNaviSuccess() {
        LatLng start = getIntent().getParcelableExtra("start");
        LatLng end = getIntent().getParcelableExtra("end");
        // Must be set before calculateRouteFrom on either path, since every route request reads
        // it. It holds one destination and no waypoints.
        to = Collections.singletonList(new NaviLatLng(end.latitude, end.longitude));
        if (start == null || (start.latitude == 0 && start.longitude == 0)) {
            // The client exists only on this path, which is why onDestroy checks it for null.
            locationClient = new AMapLocationClient(getApplicationContext());
            locationClient.setLocationListener(this);
            // When the check is true, location starts now. Otherwise it starts from
            // onRequestPermissionsResult once the permission is granted.
            if (PermissionUtil.checkPermission(this, Manifest.permission.ACCESS_FINE_LOCATION, "获取您的位置信息", 10)) {
                locationClient.startLocation();
            }
        } else {
            calculateRouteFrom(start.latitude, start.longitude);
        }
    }

    private void calculateRouteFrom(double latitude, double longitude) {
        // A false return means the request was refused at once, so the toast is shown here. An
        // accepted request answers later through onCalculateRouteSuccess or
        // onCalculateRouteFailure. The null argument means no waypoints.
        if (!aMapNavi.calculateDriveRoute(Collections.singletonList(new NaviLatLng(latitude, longitude)),
                to, null, AMapNavi.DrivingDefault)) {
            showToast(getString(R.string.navi_route_failed));
        }
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // A failed fix (0,0) is no start; the client goes on until a real one.
        if (location.getErrorCode() != 0) {
            return;
        }
        // Stopped after the first good fix, so the route is calculated once and not again on every
        // later update.
        locationClient.stopLocation();
        calculateRouteFrom(location.getLatitude(), location.getLongitude());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked. A denial ends with the route-failed toast and no
        // navigation.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            locationClient.startLocation();
        } else {
            showToast(getString(R.string.navi_route_failed));
        }
    }

    @Override
    public void onInitNaviFailure() {
        showToast(getString(R.string.navi_init_failed));
    }

    @Override
    public void onCalculateRouteSuccess() {
        // GPS mode follows the device's real position instead of simulating the route.
        aMapNavi.startNavi(AMapNavi.GPSNaviMode);
    }

    @Override
    public void onCalculateRouteFailure(int errorCode) {
        showToast(getString(R.string.navi_route_failed));
    }

    @Override
    public void onStartNavi(int naviMode) {
    }

    @Override
    public void onGpsOpenStatus(boolean enabled) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any navigation this activity started, then unhooks it from the AMapNavi instance
        // it registered with in initData before destroying that instance.
        if (locationClient != null) {
            locationClient.onDestroy();
        }
        aMapNavi.stopNavi();
        aMapNavi.removeAMapNaviListener(this);
        aMapNavi.destroy();
    }
}
