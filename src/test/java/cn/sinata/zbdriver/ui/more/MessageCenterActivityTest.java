/*
 * Checks the message centre for driver 1: the system tab lists one message and the platform tab
 * two, and opening an unread platform message clears its unread marker. Each tab's list is found
 * by walking the fragment's view for its first RecyclerView. The list is then measured and laid
 * out by hand in every poll, because rows get view holders only after a layout pass. The detail
 * screen is built from the intent the centre started for a result, and its result is fed back with
 * receiveResult before the list is polled again.
 */
package cn.sinata.zbdriver.ui.more;

import static cn.sinata.zbdriver.ScreenTests.await;
import static cn.sinata.zbdriver.ScreenTests.offline;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.sinata.zbdriver.R;

import com.dralalia.xldutils.util.SharedPreferencesUtils;
import com.dralalia.xldutils.view.RefreshGestures;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The message centre's two tabs and a platform message's detail, with the seeded driver's messages. */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterActivityTest {

    /**
     * Depth-first search: returns the view itself if it is a RecyclerView, else the first one
     * among its descendants in child order, or null when there is none.
     */
    private static RecyclerView listOf(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        // The instanceof test in the loop condition ends the loop at once for a plain view.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView list = listOf(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    /** The list of the tab, once its first row is bound. */
    private static RecyclerView tab(MessageCenterActivity center, int position) throws Exception {
        ViewPager pager = center.findViewById(R.id.viewPager);
        // The fragment list is indexed by tab position, which relies on the fragments having been
        // added in tab order.
        pager.setCurrentItem(position, false);
        RecyclerView list = listOf(center.getSupportFragmentManager().getFragments().get(position).getView());
        assertTrue(await(() -> {
            // Measure and layout run on every poll so rows bound after the data arrives get view
            // holders; a 480 by 800 frame is enough for the first row.
            list.measure(0, 0);
            list.layout(0, 0, 480, 800);
            return list.findViewHolderForAdapterPosition(0) != null;
        }));
        return list;
    }

    private static String text(RecyclerView list, int position, int id) {
        // The row must already have a view holder, or findViewHolderForAdapterPosition returns
        // null and this throws.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void listsBothKindsAndOpeningAPlatformMessageMarksItRead() throws Exception {
        SharedPreferencesUtils.saveAll(Collections.<String, Object>singletonMap("userId", "1"));
        MessageCenterActivity center = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();

        RecyclerView system = tab(center, 1);
        assertEquals(1, system.getAdapter().getItemCount());
        assertEquals("系统将于凌晨升级维护", text(system, 0, R.id.tv_content));
        // with its dot hidden, the title starts where the row's text does
        View title = system.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_title);
        // The title's left edge equals its parent's left padding only when the hidden dot takes no
        // room.
        assertEquals(((View) title.getParent()).getPaddingLeft(), title.getLeft());

        RecyclerView platform = tab(center, 0);
        assertEquals(2, platform.getAdapter().getItemCount());
        assertEquals("年末安全行车提醒", text(platform, 0, R.id.tv_content));
        View unread = platform.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_tips);
        // The first platform message starts unread, so its tv_tips marker shows.
        assertEquals(View.VISIBLE, unread.getVisibility());

        platform.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent open = shadowOf(center).getNextStartedActivityForResult().intent;
        MessageDetailActivity detail = Robolectric.buildActivity(MessageDetailActivity.class, open).setup().get();
        // The detail's private resultChanged flag is awaited before finishing, so the result it
        // hands back is the changed one.
        assertTrue(await(() -> ReflectionHelpers.getField(detail, "resultChanged")));
        detail.finish();
        shadowOf(center).receiveResult(open, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());

        // The list is laid out again on each poll so the rebound first row can show the marker
        // hidden.
        assertTrue(await(() -> {
            platform.layout(0, 0, 480, 800);
            return platform.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_tips).getVisibility() == View.GONE;
        }));
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());

        // a load-more that fails, as without a network, steps back so the next asks for that page again
        Fragment messages = center.getSupportFragmentManager().getFragments().get(0);
        // RefreshGestures.loadMore triggers the swipe layout's load-more on the first tab's
        // fragment, whose private page field is then read.
        offline(() -> RefreshGestures.loadMore(messages.getView().findViewById(R.id.mSwipeRefreshLayout)));
        assertTrue(await(() -> ReflectionHelpers.<Integer>getField(messages, "page") == 1));
    }
}
