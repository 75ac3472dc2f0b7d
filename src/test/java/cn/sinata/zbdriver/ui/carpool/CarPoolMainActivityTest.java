/*
 * Opens the carpool home for driver 4 with role 4, then checks its two tabs and the sign-out round
 * trip. states switches the ViewPager to a tab, reads that fragment's adapter by reflection, waits
 * for rows, and joins each row's state text. A tab with a single order therefore compares against
 * a single label. The sign-out test plays both sides of the result: it builds the More screen from
 * the recorded request, confirms sign-out, and hands the result code back to the home.
 */
package cn.sinata.zbdriver.ui.carpool;

import static cn.sinata.zbdriver.ScreenTests.await;
import static cn.sinata.zbdriver.ScreenTests.session;
import static cn.sinata.zbdriver.ScreenTests.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import cn.sinata.zbdriver.R;
import cn.sinata.zbdriver.ui.SignInActivity;

import com.dralalia.xldutils.util.SharedPreferencesUtils;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/** The home of the seeded carpool driver 4: shift S3001 not yet started, S3002 finished. */
@RunWith(RobolectricTestRunner.class)
public class CarPoolMainActivityTest {

    private CarPoolMainActivity home;

    @Before
    public void open() {
        session("4", 4);
        home = Robolectric.buildActivity(CarPoolMainActivity.class).setup().get();
    }

    /** The states shown in the rows of the tab's list, once loaded. */
    private String states(int tab) throws Exception {
        ((ViewPager) home.findViewById(R.id.mViewPager)).setCurrentItem(tab, false);
        // Fragments are indexed like the tabs, so the tab number picks the fragment whose adapter
        // is read.
        RecyclerView.Adapter list = ReflectionHelpers.getField(home.getSupportFragmentManager().getFragments().get(tab), "adapter");
        // Rows load asynchronously, so an empty list is waited out.
        assertTrue(await(() -> list.getItemCount() > 0));
        StringBuilder states = new StringBuilder();
        for (int i = 0; i < list.getItemCount(); i++) {
            // Texts are joined with no separator, so two rows would read as one run-together
            // string.
            states.append(((TextView) row(list, i, home).findViewById(R.id.tv_state)).getText());
        }
        return states.toString();
    }

    @Test
    public void listsTheDriversCarpoolOrdersByTab() throws Exception {
        TabLayout tabs = home.findViewById(R.id.mTabLayout);
        assertEquals("当前订单", tabs.getTabAt(0).getText());
        // Only S3001, not yet started, is a current order.
        assertEquals("待开始", states(0));
        assertEquals("历史订单", tabs.getTabAt(1).getText());
        // Only S3002, finished, is in the history.
        assertEquals("已完成", states(1));
    }

    @Test
    public void signingOutFromTheMoreMenuReturnsToSignInWithTheSessionCleared() {
        home.getRightButton(0).performClick();
        // The More screen is opened for a result, so its request is kept to hand the result back.
        Intent request = shadowOf(home).getNextStartedActivityForResult().intent;
        CarPoolMoreActivity more = Robolectric.buildActivity(CarPoolMoreActivity.class, request).setup().get();
        more.findViewById(R.id.action_sign_out).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The More screen's result code, 11 after sign-out, is delivered as the system would
        // deliver it, with no data.
        shadowOf(home).receiveResult(request, shadowOf(more).getResultCode(), null);
        assertEquals(SignInActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // Both parts of the session are cleared: userId and the login flag.
        assertEquals("", SharedPreferencesUtils.getString("userId"));
        assertFalse(SharedPreferencesUtils.getBoolean("userIsLogin"));
        assertTrue(home.isFinishing());
    }
}
