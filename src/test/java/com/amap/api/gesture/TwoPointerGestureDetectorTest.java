/*
 * Exercises TwoPointerGestureDetector through an empty anonymous subclass, feeding it two-pointer
 * MotionEvents built by twoFingers. One test checks that updateSpanVectors keeps the previous span
 * vector and measures the current span, the other that isEdgeTouch flags a pointer within the edge
 * slop of either screen side.
 */
package com.amap.api.gesture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TwoPointerGestureDetectorTest {

    private final TwoPointerGestureDetector detector =
            new TwoPointerGestureDetector(RuntimeEnvironment.getApplication()) {
            };

    @Test
    public void twoFingerMoveGivesTheSpan() {
        // Pointer index 1 goes in the action's index bits from bit 8 up, marking the second finger
        // going down; its vector (22-10, 15-10) = (12, 5) becomes the previous span after the next
        // update.
        detector.updateSpanVectors(twoFingers(MotionEvent.ACTION_POINTER_DOWN | (1 << 8), 10, 10, 22, 15));
        detector.updateSpanVectors(twoFingers(MotionEvent.ACTION_MOVE, 100, 100, 130, 140));

        // The current span vector is (130-100, 140-100) = (30, 40), whose length is 50.
        assertEquals(50f, detector.getSpan(), 0.001f);
        assertEquals(12f, detector.prevSpanX, 0);
        assertEquals(5f, detector.prevSpanY, 0);
    }

    @Test
    public void touchAtTheScreenEdgeIsAnEdgeTouch() {
        // The default screen is 320 x 470 px with an edge slop of 12 px.
        assertFalse(detector.isEdgeTouch(twoFingers(MotionEvent.ACTION_MOVE, 100, 200, 200, 300)));
        // x = 5 lies within 12 px of the left edge.
        assertTrue(detector.isEdgeTouch(twoFingers(MotionEvent.ACTION_MOVE, 5, 200, 200, 300)));
        // x = 315 lies past 320 - 12 = 308, inside the right edge slop.
        assertTrue(detector.isEdgeTouch(twoFingers(MotionEvent.ACTION_MOVE, 100, 200, 315, 300)));
    }

    private static MotionEvent twoFingers(int action, float x0, float y0, float x1, float y1) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        float[][] points = {{x0, y0}, {x1, y1}};
        for (int i = 0; i < 2; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = points[i][0];
            coords[i].y = points[i][1];
        }
        // Builds a two-pointer event with unit precision and zero meta state, buttons, device,
        // edge flags, source and flags, so only action and coordinates matter.
        return MotionEvent.obtain(0, 0, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
