package cn.sinata.zbdriver.navi;

import static cn.sinata.zbdriver.ScreenTests.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.amap.api.gesture.NaviController;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.ITBTControl;
import com.amap.api.navi.RouteServer;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NaviActivityTest {

    @Test
    public void calculatesRouteBetweenTwoPointsAndStartsNavigationFromTheFixForA00Start() throws Exception {
        HttpServer routeService = RouteServer.start(0);
        System.setProperty("amap.route.url",
                "http://127.0.0.1:" + routeService.getAddress().getPort() + RouteServer.PATH);
        // The key the app hands the SDK; the engine's init refuses to start without one.
        MapsInitializer.setApiKey("test");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NaviActivity.class)
                .putExtra("start", new LatLng(39.9, 116.3))
                .putExtra("end", new LatLng(39.91, 116.31));
        ActivityController<NaviActivity> screen = Robolectric.buildActivity(NaviActivity.class, intent).setup();

        ITBTControl control = NaviController.getInstance(RuntimeEnvironment.getApplication());
        await(() -> control.getNaviType() == 1);
        assertEquals(1, control.getNaviType());

        AMapNaviPath path = control.getCurrentChosenNaviPath();
        float[] distance = new float[1];
        Location.distanceBetween(39.9, 116.3, 39.91, 116.31, distance);
        assertEquals(distance[0], path.getAllLength(), distance[0] * 0.01);
        List<NaviLatLng> coords = path.getCoordList();
        assertEquals(39.9, coords.get(0).getLatitude(), 1e-9);
        assertEquals(116.3, coords.get(0).getLongitude(), 1e-9);
        assertEquals(39.91, coords.get(coords.size() - 1).getLatitude(), 1e-9);
        assertEquals(116.31, coords.get(coords.size() - 1).getLongitude(), 1e-9);

        screen.pause().stop().destroy();

        // a start of 0,0 is the position before any fix: the route begins at the device's fix
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        NaviController.getInstance(RuntimeEnvironment.getApplication()).startGPS();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.95);
        fix.setLongitude(116.35);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).simulateLocation(fix);
        screen = Robolectric.buildActivity(NaviActivity.class, intent.putExtra("start", new LatLng(0, 0))).setup();
        ITBTControl fromFix = NaviController.getInstance(RuntimeEnvironment.getApplication());
        await(() -> fromFix.getNaviType() == 1);
        assertEquals(39.95, fromFix.getCurrentChosenNaviPath().getCoordList().get(0).getLatitude(), 1e-9);
        assertEquals(116.35, fromFix.getCurrentChosenNaviPath().getCoordList().get(0).getLongitude(), 1e-9);

        screen.pause().stop().destroy();
        MapsInitializer.setApiKey(null);
        routeService.stop(0);
    }
}
