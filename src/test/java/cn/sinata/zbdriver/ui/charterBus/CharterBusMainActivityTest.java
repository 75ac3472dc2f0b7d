/*
 * Checks that the charter home turns each day of driver 5's calendar into a tab, and that a day
 * chosen in the calendar screen selects the matching tab. The calendar is built by hand from the
 * intent the home started for a result. Its result is fed back with receiveResult, because
 * Robolectric does not carry one activity's result into another on its own.
 */
package cn.sinata.zbdriver.ui.charterBus;

import static cn.sinata.zbdriver.ScreenTests.await;
import static cn.sinata.zbdriver.ScreenTests.row;
import static cn.sinata.zbdriver.ScreenTests.session;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;

import cn.sinata.zbdriver.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The home of the seeded charter driver 5, whose calendar runs from 2026-11-20 (a Friday) to 2026-12-10. */
@RunWith(RobolectricTestRunner.class)
public class CharterBusMainActivityTest {

    @Test
    public void theCalendarsDaysAreTabsAndADayPickedInTheCalendarSelectsItsTab() throws Exception {
        // The session is set before setup, so the day load that setup starts is for driver 5.
        session("5", 5);
        CharterBusMainActivity home = Robolectric.buildActivity(CharterBusMainActivity.class).setup().get();
        TabLayout tabs = home.findViewById(R.id.mTabLayout);
        // 21 tabs, one for each day from the first to the last order day, each labelled month-day.
        assertTrue(await(() -> tabs.getTabCount() == 21));
        assertEquals("11-20", tabs.getTabAt(0).getText());
        assertEquals("12-10", tabs.getTabAt(20).getText());

        home.findViewById(R.id.action_more).performClick();
        Intent request = shadowOf(home).getNextStartedActivityForResult().intent;
        CharterBusCalendarActivity calendar = Robolectric.buildActivity(CharterBusCalendarActivity.class, request).setup().get();
        RecyclerView.Adapter days = ((RecyclerView) calendar.findViewById(R.id.mRecyclerView)).getAdapter();
        assertTrue(await(() -> days.getItemCount() > 0));
        // five blank cells before Friday the 20th: the 23rd is the fourth day
        row(days, 5 + 3, calendar).performClick();
        // Passing the original request lets the home match the result to its own request; the
        // returned position 3 selects the fourth tab.
        shadowOf(home).receiveResult(request, shadowOf(calendar).getResultCode(), shadowOf(calendar).getResultIntent());
        assertEquals(3, tabs.getSelectedTabPosition());
    }
}
