/*
 * Drives CarPoolOrderAdapter rows inside a CarPoolOrderDetailActivity host, using two hand-built
 * shifts whose ids match what the backend seeds for driver 4. Each test builds a row with
 * ScreenTests.row, clicks one of its buttons and follows the effect. The effect is either a
 * started PassengerListActivity that loads its passengers from the backend, or a confirm dialog
 * whose positive button takes the order out of the adapter.
 */
package cn.sinata.zbdriver.adapter;

import static cn.sinata.zbdriver.ScreenTests.await;
import static cn.sinata.zbdriver.ScreenTests.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import cn.sinata.zbdriver.R;
import cn.sinata.zbdriver.bean.CarPoolOrder;
import cn.sinata.zbdriver.ui.carpool.CarPoolOrderDetailActivity;
import cn.sinata.zbdriver.ui.carpool.PassengerListActivity;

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
import org.robolectric.shadows.ShadowAlertDialog;

/** The seeded carpool driver 4's shifts: S3001 waiting with two passengers, S3002 finished. */
@RunWith(RobolectricTestRunner.class)
public class CarPoolOrderAdapterTest {

    /**
     * The host supplies the Context for rows and records the activities their clicks start.
     */
    private CarPoolOrderDetailActivity host;
    private CarPoolOrderAdapter adapter;

    /**
     * Only the shift id, state and day are set. CarPoolOrderTest shows that states 1 and 4 give
     * different action labels, which is what the two rows rely on.
     */
    private static CarPoolOrder shift(String shiftId, int state, String day) {
        CarPoolOrder order = new CarPoolOrder();
        order.setShiftId(shiftId);
        order.setState(state);
        order.setTakeTimeStr(day);
        return order;
    }

    @Before
    public void showShifts() {
        // The user id 4 is stored before the host starts, so requests are made as the seeded
        // carpool driver.
        SharedPreferencesUtils.saveAll(Collections.<String, Object>singletonMap("userId", "4"));
        host = Robolectric.buildActivity(CarPoolOrderDetailActivity.class).setup().get();
        List<CarPoolOrder> orders = new ArrayList<>();
        orders.add(shift("S3001", 1, "2026-12-15"));
        orders.add(shift("S3002", 4, "2026-12-12"));
        adapter = new CarPoolOrderAdapter(orders);
        adapter.setShowState(true);
    }

    @Test
    public void thePassengerButtonListsThePassengersOfItsShift() throws Exception {
        row(adapter, 0, host).findViewById(R.id.action0).performClick();
        // The recorded intent is replayed to build the passenger screen, so that screen gets the
        // same extras the click put in.
        Intent list = shadowOf(host).getNextStartedActivity();
        PassengerListActivity screen = Robolectric.buildActivity(PassengerListActivity.class, list).setup().get();
        SwipeRefreshRecyclerLayout passengers = screen.findViewById(R.id.mSwipeRefreshLayout);
        // The await covers the backend round trip; two is the number of passengers seeded for
        // S3001.
        assertTrue(await(() -> passengers.getAdapter().getItemCount() == 2));
        assertEquals("韩女士", ((TextView) row(passengers.getAdapter(), 0, screen).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("杨先生", ((TextView) row(passengers.getAdapter(), 1, screen).findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void aFinishedShiftIsDeletedOnceConfirmed() throws Exception {
        row(adapter, 1, host).findViewById(R.id.action).performClick();
        // Deleting asks first; the positive button confirms it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // One idle lets the work posted by the click start before the wait.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(await(() -> adapter.getItemCount() == 1));
        // With S3002 gone, position 0 is the waiting shift S3001, and its action button shows the
        // label for state 1.
        assertEquals("开始行程", ((TextView) row(adapter, 0, host).findViewById(R.id.action)).getText().toString());
    }
}
