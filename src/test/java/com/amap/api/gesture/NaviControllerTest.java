/*
 * Runs NaviController's route requests against a local RouteServer and checks what its listener
 * and chosen path report. setUp starts the server on a free port, points the amap.route.url
 * property at it and sets a map key before taking the controller instance, then registers a
 * listener that records only route successes and failures in events. Each test starts a request,
 * polls with awaitEvent until an event arrives, and inspects events and getCurrentChosenNaviPath;
 * tearDown destroys the controller, clears the key and stops the server.
 */
package com.amap.api.gesture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.ITBTControl;
import com.amap.api.navi.RouteServer;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapNaviStep;
import com.amap.api.navi.model.NaviLatLng;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NaviControllerTest {

    private HttpServer routeService;
    private ITBTControl control;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, read back from the server's address to build
        // the URL.
        routeService = RouteServer.start(0);
        // Set before the controller is taken, so its route requests can go to this server.
        System.setProperty("amap.route.url",
                "http://127.0.0.1:" + routeService.getAddress().getPort() + RouteServer.PATH);
        MapsInitializer.setApiKey("test");
        control = NaviController.getInstance(RuntimeEnvironment.getApplication());
        // Only calculate-route outcomes are recorded, as "route" or "failure <code>", so the
        // asserts compare a short list of strings.
        control.addAMapNaviListener(new AMapNaviListener() {
            public void onInitNaviFailure() {}
            public void onInitNaviSuccess() {}
            public void onStartNavi(int naviMode) {}
            public void onCalculateRouteSuccess() { events.add("route"); }
            public void onCalculateRouteFailure(int errorCode) { events.add("failure " + errorCode); }
            public void onGpsOpenStatus(boolean enabled) {}
        });
    }

    @After
    public void tearDown() {
        // The controller is destroyed before the server stops, and the key is cleared because
        // MapsInitializer holds it as static state that would reach the next test.
        control.destroy();
        MapsInitializer.setApiKey(null);
        routeService.stop(0);
    }

    private void awaitEvent() throws InterruptedException {
        // Polls up to 500 times at 10 ms, about 5 s, idling the main looper each time so listener
        // calls posted there are delivered; it returns on the first event or on timeout, leaving
        // the assert to fail.
        for (int i = 0; i < 500 && events.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void refusedRouteRequestReachesListenerAsFailure() throws Exception {
        // A latitude past 90 is an invalid parameter (20000) to the service: state 18.
        assertTrue(control.calculateDriveRoute(Collections.singletonList(new NaviLatLng(95, 116.3)),
                Collections.singletonList(new NaviLatLng(39.9, 116.4)), null, 0));
        awaitEvent();
        assertEquals(Collections.singletonList("failure 18"), events);
        // A failed request leaves no chosen path.
        assertNull(control.getCurrentChosenNaviPath());

        // Without the map key the service answers INVALID_USER_KEY (10001): state 13.
        MapsInitializer.setApiKey(null);
        // Clearing events lets the second request's outcome be checked on its own.
        events.clear();
        assertTrue(control.calculateDriveRoute(Collections.singletonList(new NaviLatLng(39.9, 116.3)),
                Collections.singletonList(new NaviLatLng(39.9, 116.4)), null, 0));
        awaitEvent();
        assertEquals(Collections.singletonList("failure 13"), events);
        assertNull(control.getCurrentChosenNaviPath());
    }

    @Test
    public void walkRouteRefusesPointsOverItsLimit() {
        control.initEngine();
        // The two points are several hundred kilometres apart, so the walk route is refused and
        // the engine type keeps its value 0.
        assertFalse(control.calculateWalkRoute(new NaviLatLng(39.9, 116.3), new NaviLatLng(31.2, 121.5)));
        assertEquals(0, control.getEngineType());
        // Points about 1.4 km apart are accepted, and only then does the engine type change to 1.
        assertTrue(control.calculateWalkRoute(new NaviLatLng(39.9, 116.3), new NaviLatLng(39.91, 116.31)));
        assertEquals(1, control.getEngineType());
    }

    @Test
    public void twoStepRouteHasContiguousStepsViaIndexAndBounds() throws Exception {
        // One via point between start and end makes the route two steps, start to via and via to
        // end.
        NaviLatLng via = new NaviLatLng(39.905, 116.302);
        control.calculateDriveRoute(Collections.singletonList(new NaviLatLng(39.9, 116.3)),
                Collections.singletonList(new NaviLatLng(39.91, 116.29)), new ArrayList<>(Collections.singletonList(via)), 0);
        awaitEvent();
        assertEquals(Collections.singletonList("route"), events);

        AMapNaviPath path = control.getCurrentChosenNaviPath();
        List<AMapNaviStep> steps = path.getSteps();
        List<NaviLatLng> coords = path.getCoordList();
        assertEquals(2, steps.size());
        assertEquals(0, steps.get(0).getStartIndex());
        // Steps are contiguous: the second starts one index after the first ends and the last ends
        // at the final coordinate, so together they cover every coordinate once.
        assertEquals(steps.get(0).getEndIndex() + 1, steps.get(1).getStartIndex());
        assertEquals(coords.size() - 1, steps.get(1).getEndIndex());
        // The via point is reached at the last coordinate of the first step.
        assertEquals(steps.get(0).getEndIndex(), path.wayPointIndex[0]);
        // wayPointIndex[0] points at the via point itself in the coordinate list.
        assertEquals(via.getLatitude(), coords.get(path.wayPointIndex[0]).getLatitude(), 1e-9);

        LatLngBounds bounds = path.getBoundsForPath();
        // The bounds are the extremes of all coordinates: south from the start latitude 39.9, west
        // from the end longitude 116.29, north from the end latitude 39.91 and east from the via
        // longitude 116.302, which lies outside the start-end box.
        assertEquals(39.9, bounds.southwest.latitude, 1e-9);
        assertEquals(116.29, bounds.southwest.longitude, 1e-9);
        assertEquals(39.91, bounds.northeast.latitude, 1e-9);
        assertEquals(116.302, bounds.northeast.longitude, 1e-9);
    }
}
