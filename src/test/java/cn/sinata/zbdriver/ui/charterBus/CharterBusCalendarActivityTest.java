/*
 * Opens the charter calendar for driver 5 and checks how its grid lines up the order days under
 * their weekdays and what a tap on a cell returns. The driver id is saved to shared preferences
 * before the activity is built, so the load that runs at setup is for that driver.
 */
package cn.sinata.zbdriver.ui.charterBus;

import static cn.sinata.zbdriver.ScreenTests.await;
import static cn.sinata.zbdriver.ScreenTests.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.sinata.zbdriver.R;

import com.dralalia.xldutils.util.SharedPreferencesUtils;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The calendar of the seeded charter driver 5, whose orders run from Friday 2026-11-20 to 2026-12-10. */
@RunWith(RobolectricTestRunner.class)
public class CharterBusCalendarActivityTest {

    @Test
    public void theDaysStandUnderTheirWeekdaysAndATapReturnsTheDay() throws Exception {
        SharedPreferencesUtils.saveAll(Collections.<String, Object>singletonMap("userId", "5"));
        CharterBusCalendarActivity screen = Robolectric.buildActivity(CharterBusCalendarActivity.class).setup().get();
        RecyclerView.Adapter days = ((RecyclerView) screen.findViewById(R.id.mRecyclerView)).getAdapter();
        // The days arrive after setup, so the test waits for the adapter to have rows before
        // reading them.
        assertTrue(await(() -> days.getItemCount() > 0));

        // five blank cells (Sunday to Thursday), then the 21 days, the 20th under Friday
        assertEquals(5 + 21, days.getItemCount());
        // Position 4 is the last of the five leading blanks, whose label stays in the layout but
        // is hidden.
        assertEquals(View.INVISIBLE, row(days, 4, screen).findViewById(R.id.tv_time).getVisibility());
        assertEquals("20", ((TextView) row(days, 5, screen).findViewById(R.id.tv_time)).getText().toString());
        assertEquals("10", ((TextView) row(days, 25, screen).findViewById(R.id.tv_time)).getText().toString());

        // A blank cell is ignored: the activity neither finishes nor sets a result.
        row(days, 0, screen).performClick();
        assertFalse(screen.isFinishing());
        row(days, 5 + 3, screen).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The returned position counts days only: cell 8 minus the five blanks gives 3, the fourth
        // day.
        assertEquals(3, shadowOf(screen).getResultIntent().getIntExtra("position", -1));
    }
}
