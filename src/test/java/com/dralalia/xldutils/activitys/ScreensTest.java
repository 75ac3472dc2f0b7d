/*
 * Checks the shared base screens by building small subclasses of each under Robolectric, with
 * TestApplication starting Fresco for them. TitledScreen, ListScreen and Dialog fill in only what
 * their base asks for and record what it calls back, while WebViewActivity and ImagePagerActivity
 * are started straight from intents with their extras. Each test then drives the screen through
 * views, shadows or RefreshGestures and checks the visible result.
 */
package com.dralalia.xldutils.activitys;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.dralalia.xldutils.R;
import com.dralalia.xldutils.TestApplication;
import com.dralalia.xldutils.adapter.BaseRecyclerViewAdapter;
import com.dralalia.xldutils.adapter.holder.ItemViewHolder;
import com.dralalia.xldutils.view.RefreshGestures;
import com.dralalia.xldutils.view.SwipeRefreshRecyclerLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class ScreensTest {

    public static class TitledScreen extends TemplateActivity {
        boolean rightClicked;

        @Override
        protected int getLayoutId() {
            // A framework layout holds no title view, so the template_title the test finds must
            // come from TemplateActivity around it.
            return android.R.layout.simple_list_item_1;
        }

        @Override
        protected void initViews() {
            setTitleText("Orders");
            // The first right button added, which the test reaches as getRightButton(0).
            addRightButton("Cancel", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rightClicked = true;
                }
            });
        }
    }

    public static class ListScreen extends RecyclerViewActivity {
        /**
         * Counts calls to onRefresh and onLoadMore so the test can check each gesture fired
         * exactly once.
         */
        int refreshes, loads;

        @Override
        protected RecyclerView.Adapter createAdapter() {
            // Fifty copies of one row give the list content to scroll through to its end.
            return new BaseRecyclerViewAdapter<String>(Collections.nCopies(50, "row"), android.R.layout.simple_list_item_1) {
                @Override
                public void onBind(int position, String item, ItemViewHolder holder) {
                    holder.setText(android.R.id.text1, item);
                }
            };
        }

        @Override
        protected void onRefresh() {
            refreshes++;
        }

        @Override
        protected void onLoadMore() {
            loads++;
        }
    }

    public static class Dialog extends DialogActivity {
        @Override
        protected int getLayoutId() {
            // Only a layout is supplied; the test checks the exit animation that DialogActivity
            // applies on finish.
            return android.R.layout.simple_list_item_1;
        }

        @Override
        protected void initViews() {
        }
    }

    @Test
    public void templateScreenShowsTitleAndRightButtonFires() {
        TitledScreen screen = Robolectric.buildActivity(TitledScreen.class).setup().get();

        assertEquals("Orders", ((TextView) screen.findViewById(R.id.template_title)).getText().toString());
        screen.getRightButton(0).performClick();
        assertTrue(screen.rightClicked);
    }

    @Test
    public void recyclerScreenRefreshesAndLoadsMore() throws Exception {
        ListScreen screen = Robolectric.buildActivity(ListScreen.class).setup().get();
        SwipeRefreshRecyclerLayout layout = screen.findViewById(R.id.mSwipeRefreshLayout);

        RefreshGestures.pullDown(layout);
        RefreshGestures.scrollToEnd(layout);
        // Pull-down reached only onRefresh and scroll-to-end only onLoadMore, once each.
        assertEquals(1, screen.refreshes);
        assertEquals(1, screen.loads);
    }

    @Test
    public void webViewLoadsUrlAndHidesLoadingWhenFinished() {
        String url = "http://localhost/agreement.html";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("url", url);
        WebViewActivity screen = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView webView = screen.findViewById(R.id.webView);
        View loading = screen.findViewById(R.id.ll_loading);

        // The url extra is loaded at start, and the loading view stays visible until
        // onPageFinished is called by hand on the screen's WebViewClient, which hides it.
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        assertEquals(View.VISIBLE, loading.getVisibility());
        shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
        assertEquals(View.GONE, loading.getVisibility());
    }

    @Test
    public void imagePagerShowsPageCountAndFollowsPages() {
        // EXTRA_POSITION is zero-based, so position 1 of three URLs shows as 2/3.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImagePagerActivity.class)
                .putExtra(ImagePagerActivity.EXTRA_POSITION, 1)
                .putStringArrayListExtra(ImagePagerActivity.EXTRA_URLS,
                        new ArrayList<>(Arrays.asList("file:///a.jpg", "file:///b.jpg", "file:///c.jpg")));
        ImagePagerActivity screen = Robolectric.buildActivity(ImagePagerActivity.class, intent).setup().get();
        TextView pages = screen.findViewById(R.id.tv_pages);

        assertEquals("2/3", pages.getText().toString());
        ((ViewPager) screen.findViewById(R.id.mImageViewPager)).setCurrentItem(2);
        // Moving the pager updates the counter to 3/3 with no other call.
        assertEquals("3/3", pages.getText().toString());
    }

    @Test
    public void dialogScreenClosesWithItsExitAnimation() {
        Dialog dialog = Robolectric.buildActivity(Dialog.class).setup().get();

        dialog.finish();
        assertTrue(dialog.isFinishing());
        // finish leaves popup_out as the pending exit transition.
        assertEquals(R.anim.popup_out, shadowOf(dialog).getPendingTransitionExitAnimationResourceId());
    }
}
