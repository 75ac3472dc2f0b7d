/*
 * Feeds TraceCorrector lists of TracePoints and records every callback as a line in reports.
 * correct starts a correction for a line ID and mode, then sleeps and idles the main looper until
 * onFinished or onError sets ended, so callbacks posted to the main thread are seen. Batches
 * arrive by index through onCorrected, the end through onFinished with the total distance and wait
 * time. The tests cover batching with a stop, a large jump between batches, GPS conversion, two
 * lines in turn on one corrector, and a null point.
 */
package com.amap.api.trace;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TraceCorrectorTest {

    private final List<String> reports = new ArrayList<>();
    private final TraceCorrector corrector = new TraceCorrector(RuntimeEnvironment.getApplication());
    private int distance;
    private LatLng firstCorrected;
    private boolean ended;

    @Test
    public void correctsMovingAndStoppedPointsInBatches() throws Exception {
        // 25 moving points 100 m apart, 5 stopped a minute apart, 5 moving again.
        List<TracePoint> track = new ArrayList<>();
        // step stays put while stopped, so points 24 to 29 share one position; each moving step
        // adds 0.0009 degrees of latitude, about 100 m.
        int step = 0;
        for (int i = 0; i < 35; i++) {
            boolean stopped = i >= 25 && i < 30;
            step += stopped ? 0 : 1;
            // The third value is 0 for the stopped points and 10 otherwise, and timestamps run one
            // minute apart.
            track.add(new TracePoint(39.9 + 0.0009 * step, 116.4, stopped ? 0 : 10, i * 60000L));
        }
        correct(7, track, TraceCorrector.MODE_RAW);

        // The 35 points give 30 corrected ones because the five stopped points add no positions;
        // they arrive as a batch of 20 and one of 10, and the stop from minute 25 to 29 gives 240
        // s of waiting.
        assertEquals(Arrays.asList("7 batch 0: 20", "7 batch 1: 10", "7 done: 30 points, 240 s"), reports);
        // Positions run from step 1 to step 30, so 29 gaps of about 100.08 m each, within 3 m.
        assertEquals(29 * 100.08, distance, 3);
    }

    @Test
    public void jumpOverOneKilometreBetweenBatchesIsAnError() throws Exception {
        List<TracePoint> track = new ArrayList<>();
        for (int i = 0; i < 25; i++) {
            // Points from index 20 on are shifted a further 0.02 degrees north, about 2.2 km, so
            // the jump falls between the first batch's last point and the second batch's first.
            track.add(new TracePoint(39.9 + 0.0009 * i + (i >= 20 ? 0.02 : 0), 116.4, 10, i * 10000L));
        }
        correct(7, track, TraceCorrector.MODE_RAW);

        // The first batch of 20 is still reported before the error, and no finished report
        // follows.
        assertEquals(Arrays.asList("7 batch 0: 20", "7 error: 轨迹点线路中有两点距离超过1KM"), reports);
    }

    @Test
    public void gpsConvertModeCorrectsInTheMapsCoordinates() throws Exception {
        List<TracePoint> track = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            track.add(new TracePoint(39.9 + 0.0009 * i, 116.4, 10, i * 10000L));
        }
        correct(7, track, TraceCorrector.MODE_GPS_CONVERT);

        // The GPS point (39.9, 116.4) in Beijing lies at about (39.90140, 116.40624) on the map.
        assertEquals(39.90140, firstCorrected.latitude, 0.00001);
        assertEquals(116.40624, firstCorrected.longitude, 0.00001);
    }

    @Test
    public void correctsASecondLineAfterTheFirst() throws Exception {
        List<TracePoint> track = Arrays.asList(new TracePoint(39.9, 116.4, 10, 0), new TracePoint(39.901, 116.4, 10, 10000L),
                new TracePoint(39.902, 116.4, 10, 20000L), new TracePoint(39.903, 116.4, 10, 30000L));
        correct(7, track, TraceCorrector.MODE_RAW);
        correct(8, track.subList(1, 4), TraceCorrector.MODE_RAW);

        assertEquals(Arrays.asList("7 batch 0: 4", "7 done: 4 points, 0 s", "8 batch 0: 3", "8 done: 3 points, 0 s"), reports);
    }

    @Test
    public void failureDuringTheRunIsReportedAsAnError() throws Exception {
        // A missing point among the others.
        correct(7, Arrays.asList(new TracePoint(39.9, 116.4, 10, 0), null, new TracePoint(39.901, 116.4, 10, 10000L)),
                TraceCorrector.MODE_RAW);

        // The null point ends the run with a single error report and no batch.
        assertEquals(Arrays.asList("7 error: 轨迹纠偏失败"), reports);
    }

    private void correct(int lineID, List<TracePoint> track, int mode) throws InterruptedException {
        // Reset so the loop below waits for this call's end, not the previous one's.
        ended = false;
        corrector.startCorrection(lineID, track,
                mode, new TraceCallback() {
                    @Override
                    public void onCorrected(int lineID, int index, List<LatLng> lineList) {
                        // Only the test's first corrected point is kept, for the GPS conversion
                        // check.
                        if (firstCorrected == null) {
                            firstCorrected = lineList.get(0);
                        }
                        reports.add(lineID + " batch " + index + ": " + lineList.size());
                    }

                    @Override
                    public void onFinished(int lineID, List<LatLng> result, int total, int waittime) {
                        reports.add(lineID + " done: " + result.size() + " points, " + waittime + " s");
                        // total is kept as the distance compared in the first test.
                        distance = total;
                        ended = true;
                    }

                    @Override
                    public void onError(int lineID, String errorInfo) {
                        reports.add(lineID + " error: " + errorInfo);
                        ended = true;
                    }
                });
        // Up to 200 rounds of 20 ms, about 4 s; a run that never ends leaves the asserts to fail
        // on reports.
        for (int i = 0; i < 200 && !ended; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
