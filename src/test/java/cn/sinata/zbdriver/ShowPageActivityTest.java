/*
 * Checks the intro pager: with "isFirst" set, pressing the enter button on the last page writes
 * the flag as false and finishes ShowPageActivity.
 */
package cn.sinata.zbdriver;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.dralalia.xldutils.util.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShowPageActivityTest {

    @Test
    public void lastPagesEnterButtonStoresTheIntroWasSeenAndCloses() {
        SharedPreferencesUtils.putBoolean("isFirst", true);
        ShowPageActivity activity = Robolectric.buildActivity(ShowPageActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.activity_show_page);
        // Passing false jumps to page index 2 at once instead of scrolling there.
        pager.setCurrentItem(2, false);
        // The test takes the pager's last child to be the page it just moved to.
        View lastPage = pager.getChildAt(pager.getChildCount() - 1);

        lastPage.findViewById(R.id.action_enter).performClick();

        // The default is true, so this passes only if the click stored false.
        assertFalse(SharedPreferencesUtils.getBoolean("isFirst", true));
        assertTrue(activity.isFinishing());
    }
}
