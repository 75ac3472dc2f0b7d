package cn.sinata.zbdriver.navi;

import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.NaviLatLng;
import com.dralalia.xldutils.activitys.TemplateActivity;

import java.util.Collections;
import java.util.List;

import cn.sinata.zbdriver.R;

/**
 * Drive navigation from the "start" extra to the "end" extra. Without a start, or with 0,0 (the
 * position before any fix), the route begins at the last GPS fix.
 */
public class NaviActivity extends TemplateActivity implements AMapNaviListener {

    private AMapNavi aMapNavi;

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
        aMapNavi = AMapNavi.getInstance(this);
        aMapNavi.addAMapNaviListener(this);
    }

    @Override
    public void onInitNaviSuccess() {
        LatLng start = getIntent().getParcelableExtra("start");
        LatLng end = getIntent().getParcelableExtra("end");
        List<NaviLatLng> to = Collections.singletonList(new NaviLatLng(end.latitude, end.longitude));
        boolean requested = start == null || (start.latitude == 0 && start.longitude == 0)
                ? aMapNavi.calculateDriveRoute(to, null, AMapNavi.DrivingDefault)
                : aMapNavi.calculateDriveRoute(Collections.singletonList(new NaviLatLng(start.latitude, start.longitude)),
                        to, null, AMapNavi.DrivingDefault);
        if (!requested) {
            showToast(getString(R.string.navi_route_failed));
        }
    }

    @Override
    public void onInitNaviFailure() {
        showToast(getString(R.string.navi_init_failed));
    }

    @Override
    public void onCalculateRouteSuccess() {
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
        aMapNavi.stopNavi();
        aMapNavi.removeAMapNaviListener(this);
        aMapNavi.destroy();
    }
}
