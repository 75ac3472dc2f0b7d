/*
 * Walks the trip screens through their states for driver 1, building each TripStateActivity from
 * an order read out of seed-trip.json. The helpers chain the steps: confirm taps a button and
 * accepts the alert it opens, the local await turns a polled condition into an assertion, and next
 * checks which screen was started for a result and builds it from that intent. Results are passed
 * back by hand through receiveResult. The fee tests compare the shown text with totals worked out
 * from the start price, distance, waiting minutes and platform fee.
 */
package cn.sinata.zbdriver.ui.trip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import cn.sinata.zbdriver.R;
import cn.sinata.zbdriver.ScreenTests;
import cn.sinata.zbdriver.bean.Order;
import cn.sinata.zbdriver.bean.OrderExpense;
import cn.sinata.zbdriver.rxbus.RxBus;

import com.dralalia.xldutils.util.SharedPreferencesUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.FileReader;
import java.io.Reader;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The trip screens against the backend stand-in and its seed-trip.json orders. */
@RunWith(RobolectricTestRunner.class)
public class TripStateActivityTest {

    @Before
    public void setUp() {
        // The value is cast to Object so the map has the Map<String, Object> type that saveAll is
        // given.
        SharedPreferencesUtils.saveAll(java.util.Collections.singletonMap("userId", (Object) "1"));
    }

    private static Order order(String orderNum) throws Exception {
        // The path is relative to the directory the tests run in.
        try (Reader reader = new FileReader("stubs/backend/seed-trip.json")) {
            // Scans the trips array for the entry whose orderNum matches and maps that JSON object
            // to an Order with Gson; the first match wins.
            for (JsonElement trip : JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("trips")) {
                if (trip.getAsJsonObject().get("orderNum").getAsString().equals(orderNum)) {
                    return new Gson().fromJson(trip, Order.class);
                }
            }
        }
        // An unknown number fails the test with the number as the message.
        throw new IllegalArgumentException(orderNum);
    }

    /** The trip screen for the order, restored from its state (type 1) or new (type 0). */
    private static TripStateActivity trip(String orderNum, int type) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TripStateActivity.class)
                .putExtra("data", order(orderNum)).putExtra("type", type).putExtra("role", 2);
        return Robolectric.buildActivity(TripStateActivity.class, intent).setup().get();
    }

    private static void await(BooleanSupplier condition) throws Exception {
        // Adapts a BooleanSupplier to the shared await and asserts the result, so a condition that
        // never holds fails the test here.
        assertTrue(ScreenTests.await(condition::getAsBoolean));
    }

    /** Taps the view and confirms the dialog that it opens. */
    private static void confirm(Activity screen, int viewId) {
        screen.findViewById(viewId).performClick();
        // Idling runs the click's posted work so the dialog exists before the latest alert dialog
        // is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static <T extends Activity> T next(Activity from, Class<T> screen) {
        // Consumes the next intent started for a result, asserts its target class and builds that
        // activity from the same intent and extras.
        Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void orderGoesFromPickupToSettlementAndConfirmedCostReturnsOk() throws Exception {
        final TripStateActivity trip = trip("T1001", 0);
        final TextView action = trip.findViewById(R.id.tv_action);

        // Each confirmed tap moves the order one state on; waiting for the new label makes sure
        // the previous request finished before the next tap.
        confirm(trip, R.id.tv_action);
        await(() -> "开始计费".contentEquals(action.getText()));
        confirm(trip, R.id.tv_action);
        await(() -> "结束计费".contentEquals(action.getText()));
        confirm(trip, R.id.tv_action);
        // The third confirmation leads to settlement; peek leaves the intent queued so next can
        // consume it.
        await(() -> shadowOf(trip).peekNextStartedActivityForResult() != null);

        Intent settlementIntent = shadowOf(trip).peekNextStartedActivityForResult().intent;
        OrderExpense expense = (OrderExpense) settlementIntent.getSerializableExtra("total");
        // start price 8 and platform fee 1: nothing driven, no minute waited
        assertEquals(9.0, expense.getOrderMoney(), 1e-9);
        final SettlementOrderActivity settlement = next(trip, SettlementOrderActivity.class);
        // The settlement screen shows the same total of 9 with two decimals and the currency unit.
        assertEquals("9.00元", ((TextView) settlement.findViewById(R.id.tv_total_money)).getText().toString());

        confirm(settlement, R.id.tv_action);
        await(settlement::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(settlement).getResultCode());

        // The trip's result handler receives the settlement's OK, and on it the trip finishes with
        // RESULT_OK too.
        shadowOf(trip).receiveResult(settlementIntent, Activity.RESULT_OK, null);
        assertTrue(trip.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(trip).getResultCode());
    }

    @Test
    public void taxiOrderEndsInTaxiSettlement() throws Exception {
        final TripStateActivity trip = trip("T1002", 1);

        // For this order a single confirmed tap leads straight to the taxi settlement.
        confirm(trip, R.id.tv_action);
        await(() -> shadowOf(trip).peekNextStartedActivityForResult() != null);
        final TaxiSettlementActivity settlement = next(trip, TaxiSettlementActivity.class);
        // The settlement shows the order's start address from the intent it was given.
        assertEquals("国贸", ((TextView) settlement.findViewById(R.id.tv_start_address)).getText().toString());

        ((EditText) settlement.findViewById(R.id.et_money)).setText("35");
        // The entered fare is submitted on a plain click, with no confirmation dialog.
        settlement.findViewById(R.id.tv_action).performClick();
        await(settlement::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(settlement).getResultCode());
    }

    @Test
    public void cancellingOnTheWayClosesWithResult12() throws Exception {
        final TripStateActivity trip = trip("T1003", 0);

        // The right title button offers cancelling, and confirming its dialog closes the trip with
        // result code 12.
        trip.getRightButton(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(trip::isFinishing);
        assertEquals(12, shadowOf(trip).getResultCode());
    }

    @Test
    public void passengerCancelOnTheBusClosesTheScreen() throws Exception {
        TripStateActivity trip = trip("T1001", 0);

        // A message with method 1009 and code 0 on the receive channel is what the trip screen
        // takes as the passenger cancelling.
        RxBus.getInstance().post("cn.sinata.meitan.driver.action.receive", "{\"method\":\"1009\",\"code\":0}");
        // Idling delivers the posted event to the screen on the main looper.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(trip.isFinishing());
        assertEquals(12, shadowOf(trip).getResultCode());
    }

    @Test
    public void locationFixInServiceRefreshesFeeAndDistance() throws Exception {
        // The permission is granted first so the location client can report the simulated fix.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        TripStateActivity trip = trip("T1004", 1);
        final TextView distance = trip.findViewById(R.id.tv_driving_distance);
        final TextView price = trip.findViewById(R.id.tv_driving_price);
        // Restored while in service, the screen already shows 3.40 km driven before any fix.
        assertEquals("行驶:3.40公里", distance.getText().toString());

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(40.0301);
        fix.setLongitude(116.4902);
        fix.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) trip.getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(manager).simulateLocation(fix);
        // The price leaves its zero text once the fix has been processed.
        await(() -> !"0.00元".equals(price.getText().toString()));

        // 4.16 km from the pickup: 8 + (4.16 - 3) * 2.5 + 5 min * 0.5 + 1
        assertEquals("行驶:4.16公里", distance.getText().toString());
        // 8 + 1.16 × 2.5 = 10.90, then 5 × 0.5 = 2.50 for waiting and 1 for the platform, which
        // gives 14.40.
        assertEquals("14.40元", price.getText().toString());
    }

    @Test
    public void aFailedFixInServiceIsNotTaken() throws Exception {
        // without the location permission the client reports a failed fix, at 0,0
        TripStateActivity trip = trip("T1004", 1);
        // Idling gives the failed fix time to arrive before the field is read.
        shadowOf(Looper.getMainLooper()).idle();
        // currentLatLng stays null because the fix at 0,0 is discarded rather than stored.
        assertNull(ReflectionHelpers.getField(trip, "currentLatLng"));
    }

    @Test
    public void extraChargeWithoutRemarkIsRefused() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettlementOrderActivity.class)
                .putExtra("orderNum", "T1001").putExtra("total", new OrderExpense());
        SettlementOrderActivity settlement = Robolectric.buildActivity(SettlementOrderActivity.class, intent).setup().get();

        ((EditText) settlement.findViewById(R.id.et_other_money)).setText("5");
        settlement.findViewById(R.id.tv_action).performClick();
        // runs the click listener's re-enabling, which a later test's clicks need
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("请输入其他费用的说明！", ShadowToast.getTextOfLatestToast());
        // No confirmation dialog opened, so the refusal came before the submit step.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
