/*
 * Drives the charter history screen for driver 5, with every test starting from the full list of
 * five orders that open waits for. One test picks a start and an end day through the date dialogs,
 * searches, and checks that only the orders inside the range remain, newest first. The other taps
 * a row's action button, then builds standalone CharterBusOrderAdapter instances with a fixed
 * current day. With these it checks that an order cannot start before its day but moves on state
 * by state when that day comes.
 */
package cn.sinata.zbdriver.ui.charterBus;

import static cn.sinata.zbdriver.ScreenTests.await;
import static cn.sinata.zbdriver.ScreenTests.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import cn.sinata.zbdriver.R;
import cn.sinata.zbdriver.adapter.CharterBusOrderAdapter;
import cn.sinata.zbdriver.bean.CharterBusOrder;
import cn.sinata.zbdriver.network.DriverApi;

import com.dralalia.xldutils.util.SharedPreferencesUtils;
import com.dralalia.xldutils.view.SwipeRefreshRecyclerLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The seeded charter driver 5's orders, newest first: C2004 (12-10), C2003 (12-08), C2002 (12-05), C2001, C2005. */
@RunWith(RobolectricTestRunner.class)
public class CharterBusHistoryOrdersActivityTest {

    private CharterBusHistoryOrdersActivity screen;
    private RecyclerView.Adapter orders;

    @Before
    public void open() throws Exception {
        SharedPreferencesUtils.saveAll(Collections.<String, Object>singletonMap("userId", "5"));
        screen = Robolectric.buildActivity(CharterBusHistoryOrdersActivity.class).setup().get();
        orders = ((SwipeRefreshRecyclerLayout) screen.findViewById(R.id.mSwipeRefreshLayout)).getAdapter();
        // Waiting for exactly five rows makes sure the first request finished before a test
        // touches the list.
        assertTrue(await(() -> orders.getItemCount() == 5));
    }

    /**
     * Opens the picker behind the given label and confirms a day of the twelfth month.
     */
    private void pickDate(int id, int day) {
        screen.findViewById(id).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month argument of updateDate is zero-based, so 11 is the twelfth month.
        picker.updateDate(2026, 11, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the confirmed date reach the label before the caller reads it or searches.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String openedOrder(int position) {
        row(orders, position, screen).performClick();
        // Reading the next started activity also removes it from the queue, so consecutive calls
        // see separate intents.
        return shadowOf(screen).getNextStartedActivity().getStringExtra("orderNum");
    }

    @Test
    public void theDatesFilterTheOrdersAndARowOpensItsOrder() throws Exception {
        pickDate(R.id.tv_startTime, 5);
        pickDate(R.id.tv_endTime, 9);
        assertEquals("2026-12-05", ((TextView) screen.findViewById(R.id.tv_startTime)).getText().toString());
        screen.findViewById(R.id.search).performClick();

        // Only the two orders whose days fall between day 5 and day 9 remain, and they are still
        // newest first.
        assertTrue(await(() -> orders.getItemCount() == 2));
        assertEquals("C2003", openedOrder(0));
        assertEquals("C2002", openedOrder(1));
    }

    @Test
    public void theActionButtonMovesAnOrderOnButNotBeforeItsDay() throws Exception {
        row(orders, 0, screen).findViewById(R.id.tv_action0).performClick();
        // The top row's first action button changes that order's status text to the cancelled
        // label.
        assertTrue(await(() -> "已取消".equals(((TextView) row(orders, 0, screen).findViewById(R.id.tv_status)).getText().toString())));

        CharterBusOrder[] order = new CharterBusOrder[1];
        // The order is fetched straight from the API, so the adapter below holds an object whose
        // state the button updates.
        DriverApi.getCharterOrderInfo("C2003").subscribe(result -> order[0] = result.getData());
        assertTrue(await(() -> order[0] != null));
        List<CharterBusOrder> day = new ArrayList<>(Collections.singletonList(order[0]));
        // The adapter's second argument is the day it treats as today; a day before the order's
        // day must refuse the start.
        row(new CharterBusOrderAdapter(day, "2026-12-07"), 0, screen).findViewById(R.id.tv_action0).performClick();
        assertEquals("抱歉！不能提前开始行程！如有疑问，请联系客服！", ShadowToast.getTextOfLatestToast());
        // State 2 shows the refused tap left the order unchanged.
        assertEquals(2, order[0].getState());

        // With today set to the order's day, the same button moves the state from 2 to 3 and then,
        // on the next tap, from 3 to 4.
        CharterBusOrderAdapter onTheDay = new CharterBusOrderAdapter(day, "2026-12-09");
        row(onTheDay, 0, screen).findViewById(R.id.tv_action0).performClick();
        assertTrue(await(() -> order[0].getState() == 3));
        row(onTheDay, 0, screen).findViewById(R.id.tv_action0).performClick();
        assertTrue(await(() -> order[0].getState() == 4));
    }
}
