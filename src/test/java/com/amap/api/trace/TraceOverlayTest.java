/*
 * Checks that TraceOverlay grows one polyline on the map across updatePoints calls, zooms the
 * camera to those points' bounds, and removes the line again.
 */
package com.amap.api.trace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TraceOverlayTest {

    @Test
    public void accumulatesPointsAndZoomsToTheirBounds() {
        AMap map = new AMap();
        TraceOverlay overlay = new TraceOverlay(map);
        LatLng a = new LatLng(39.90, 116.40);
        LatLng b = new LatLng(39.95, 116.38);
        LatLng c = new LatLng(39.92, 116.45);
        overlay.updatePoints(Arrays.asList(a, b));
        // The second call extends the same polyline rather than adding another.
        overlay.updatePoints(Arrays.asList(c));

        assertEquals(1, map.getPolylines().size());
        assertEquals(Arrays.asList(a, b, c), map.getPolylines().get(0).getPoints());

        overlay.zoomToFit();
        LatLngBounds bounds = map.getCamera().bounds;
        // Southwest takes the least latitude, from a, and least longitude, from b; northeast the
        // greatest latitude, from b, and longitude, from c.
        assertEquals(new LatLng(39.90, 116.38), bounds.southwest);
        assertEquals(new LatLng(39.95, 116.45), bounds.northeast);

        overlay.removePolyline();
        assertTrue(map.getPolylines().isEmpty());
    }
}
