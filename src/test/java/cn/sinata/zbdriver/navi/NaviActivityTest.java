/*
 * Runs NaviActivity against a local route service from RouteServer, whose address reaches the AMap
 * code through the amap.route.url property. The tests read the navigation state from the
 * NaviController singleton: a nav type of 1 is taken as navigation started, and the chosen path's
 * first and last points show where the route began and ended. With a start given, the route runs
 * from start to end. With 0,0 the screen asks for fine location; a grant plus a simulated GPS fix
 * supplies the start, while a denial ends in a failure toast and no path.
 */
package cn.sinata.zbdriver.navi;

import static cn.sinata.zbdriver.ScreenTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.amap.api.gesture.NaviController;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.ITBTControl;
import com.amap.api.navi.RouteServer;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NaviActivityTest {

    /**
     * Each test gets its own server on a free port (port 0).
     */
    private HttpServer routeService;
    /**
     * All tests share this intent; each one adds its own start, and the end stays 39.91,116.31.
     */
    private final Intent intent = new Intent().putExtra("end", new LatLng(39.91, 116.31));

    @Before
    public void startTheRouteService() throws Exception {
        routeService = RouteServer.start(0);
        // The property is set before any test builds the screen.
        System.setProperty("amap.route.url",
                "http://127.0.0.1:" + routeService.getAddress().getPort() + RouteServer.PATH);
        // The key the app hands the SDK; the engine's init refuses to start without one.
        MapsInitializer.setApiKey("test");
    }

    @After
    public void stopTheRouteService() {
        // After each test the key is cleared and the server stopped at once (delay 0), so the next
        // test starts on a fresh service.
        MapsInitializer.setApiKey(null);
        routeService.stop(0);
    }

    @Test
    public void calculatesRouteBetweenTwoPointsAndStartsNavigation() throws Exception {
        ActivityController<NaviActivity> screen = Robolectric.buildActivity(NaviActivity.class,
                intent.putExtra("start", new LatLng(39.9, 116.3))).setup();

        ITBTControl control = NaviController.getInstance(RuntimeEnvironment.getApplication());
        // The await result is not asserted; the next line fails and shows the actual type.
        await(() -> control.getNaviType() == 1);
        assertEquals(1, control.getNaviType());

        AMapNaviPath path = control.getCurrentChosenNaviPath();
        float[] distance = new float[1];
        // The straight-line distance, about 1.4 km here, is the expected length, and the route may
        // differ from it by 1%, about 14 m.
        Location.distanceBetween(39.9, 116.3, 39.91, 116.31, distance);
        assertEquals(distance[0], path.getAllLength(), distance[0] * 0.01);
        List<NaviLatLng> coords = path.getCoordList();
        // A tolerance of 1e-9 means the endpoints must come through unchanged.
        assertEquals(39.9, coords.get(0).getLatitude(), 1e-9);
        assertEquals(116.3, coords.get(0).getLongitude(), 1e-9);
        assertEquals(39.91, coords.get(coords.size() - 1).getLatitude(), 1e-9);
        assertEquals(116.31, coords.get(coords.size() - 1).getLongitude(), 1e-9);
        // The activity goes through its full teardown before the test ends.
        screen.pause().stop().destroy();
    }

    /**
     * Opens the screen with a start of 0,0, the position before any fix (as a charter order hands
     * it), and answers its request for the location permission.
     */
    private ActivityController<NaviActivity> openWithoutStart(int answer) throws Exception {
        // putExtra replaces any start an earlier test left on the shared intent.
        ActivityController<NaviActivity> opened = Robolectric.buildActivity(NaviActivity.class,
                intent.putExtra("start", new LatLng(0, 0))).setup();
        NaviActivity screen = opened.get();
        // The request may come only after the screen's startup work, hence the wait.
        assertTrue(await(() -> shadowOf(screen).getLastRequestedPermission() != null));
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, request.requestedPermissions[0]);
        if (answer == PackageManager.PERMISSION_GRANTED) {
            // Granting in the shadow application makes later permission checks pass; on a denial
            // nothing is granted, so checks keep failing.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        // The result is delivered directly, as the system would after its dialog.
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{answer});
        // the device's fix arrives while the screen is open
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.958);
        fix.setLongitude(116.421);
        // simulateLocation hands the fix to listeners registered with LocationManager. It is sent
        // in both cases, so the denied test shows the fix goes unused.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).simulateLocation(fix);
        return opened;
    }

    @Test
    public void withoutAStartTheRouteBeginsAtTheFirstFixOnceLocationIsGranted() throws Exception {
        ActivityController<NaviActivity> screen = openWithoutStart(PackageManager.PERMISSION_GRANTED);
        ITBTControl control = NaviController.getInstance(RuntimeEnvironment.getApplication());
        assertTrue(await(() -> control.getNaviType() == 1));
        // The route's first point is the fix, not 0,0.
        assertEquals(39.958, control.getCurrentChosenNaviPath().getCoordList().get(0).getLatitude(), 1e-9);
        assertEquals(116.421, control.getCurrentChosenNaviPath().getCoordList().get(0).getLongitude(), 1e-9);
        screen.pause().stop().destroy();
    }

    @Test
    public void withoutAStartADeniedLocationPermissionEndsInRouteFailure() throws Exception {
        ActivityController<NaviActivity> screen = openWithoutStart(PackageManager.PERMISSION_DENIED);
        assertEquals("路线规划失败", ShadowToast.getTextOfLatestToast());
        // Two more seconds of looper time let any delayed route work run, so a null path means
        // none was made later either.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(NaviController.getInstance(RuntimeEnvironment.getApplication()).getCurrentChosenNaviPath());
        screen.pause().stop().destroy();
    }
}
