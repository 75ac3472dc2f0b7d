/*
 * Exercises the charter order detail screen through its one action button, whose label and effect
 * follow the order's state. open builds the screen for an order number and waits until the loading
 * dialog shown at setup closes, so every test starts from a loaded order. action polls the button
 * text for an expected label. The tests cover cancelling a waiting order, starting and ending a
 * trip, navigating from the start address, and an unknown order number for which neither control
 * reacts.
 */
package cn.sinata.zbdriver.ui.charterBus;

import static cn.sinata.zbdriver.ScreenTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import cn.sinata.zbdriver.R;
import cn.sinata.zbdriver.navi.NaviActivity;

import com.amap.api.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CharterBusOrderDetailActivityTest {

    private static CharterBusOrderDetailActivity open(String orderNum) throws Exception {
        CharterBusOrderDetailActivity screen = Robolectric.buildActivity(CharterBusOrderDetailActivity.class,
                new Intent().putExtra("orderNum", orderNum)).setup().get();
        // The latest dialog right after setup is the loading one; it is captured before waiting,
        // so its closing marks the order request as done.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(await(() -> !loading.isShowing()));
        return screen;
    }

    private static boolean action(CharterBusOrderDetailActivity screen, String label) throws Exception {
        // The label is polled rather than read once, since each tap sends a request whose reply
        // changes the label later.
        return await(() -> label.equals(((TextView) screen.findViewById(R.id.action)).getText().toString()));
    }

    @Test
    public void theActionButtonCancelsAWaitingOrder() throws Exception {
        CharterBusOrderDetailActivity screen = open("C2001");
        assertTrue(action(screen, "取消订单"));
        screen.findViewById(R.id.action).performClick();
        // Once cancelled, the button offers deletion instead.
        assertTrue(action(screen, "删除订单"));
    }

    @Test
    public void theActionButtonStartsAndEndsTheTripAndTheAddressNavigates() throws Exception {
        CharterBusOrderDetailActivity screen = open("C2002");
        screen.findViewById(R.id.action).performClick();
        // The first tap starts the trip, so the button offers to end it; the next tap ends it and
        // the button moves on to deletion.
        assertTrue(action(screen, "结束行程"));
        screen.findViewById(R.id.action).performClick();
        assertTrue(action(screen, "删除订单"));

        screen.findViewById(R.id.ttlv_start_address).performClick();
        Intent navi = shadowOf(screen).getNextStartedActivity();
        assertEquals(NaviActivity.class.getName(), navi.getComponent().getClassName());
        // The start address's point is passed to the navigation screen as its end extra.
        assertEquals(39.894, ((LatLng) navi.getParcelableExtra("end")).latitude, 1e-9);
    }

    @Test
    public void withoutAnOrderTheButtonAndTheAddressDoNothing() throws Exception {
        // No seeded order has this number, so the screen stays without an order.
        CharterBusOrderDetailActivity screen = open("C9999");
        screen.findViewById(R.id.action).performClick();
        // Idling runs whatever the button click posted before the address is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.ttlv_start_address).performClick();
        // Null means neither tap started an activity.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
