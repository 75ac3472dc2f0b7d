/*
 * Runs LazyFragment, RecyclerFragment and ImageGridFragment inside a FragmentActivity built by
 * Robolectric. The small subclasses used here only count calls to their hooks. show adds a
 * fragment to the activity's content view and commits synchronously, so each test starts with the
 * fragment created and its view in place. The image-grid test serves rows through a
 * ContentProvider registered under MediaStore's authority. Those rows point at files in a
 * temporary folder, some of which exist and some of which do not.
 */
package com.dralalia.xldutils.fragment;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.sinata.zbdriver.ScreenTests;

import com.dralalia.xldutils.R;
import com.dralalia.xldutils.TestApplication;
import com.dralalia.xldutils.adapter.BaseRecyclerViewAdapter;
import com.dralalia.xldutils.adapter.holder.ItemViewHolder;
import com.dralalia.xldutils.view.RefreshGestures;
import com.dralalia.xldutils.view.SwipeRefreshRecyclerLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Subscription;
import rx.subscriptions.Subscriptions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class FragmentsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Counts loadData calls so a test can see when the LazyFragment decides to load. The
     * visibility hooks do nothing.
     */
    public static class Page extends LazyFragment {
        int loads;

        @Override
        protected int getLayoutId() {
            return android.R.layout.simple_list_item_1;
        }

        @Override
        protected void loadData() {
            loads++;
        }

        @Override
        protected void onVisible() {
        }

        @Override
        protected void onInvisible() {
        }
    }

    public static class ListPage extends RecyclerFragment {
        /**
         * The list starts with fifty identical rows, so it is not empty when shown. The empty-view
         * test later clears this list and calls notifyDataSetChanged, and then expects the adapter
         * to report no items.
         */
        final List<String> rows = new ArrayList<>(Collections.nCopies(50, "row"));
        final BaseRecyclerViewAdapter<String> adapter = new BaseRecyclerViewAdapter<String>(rows, android.R.layout.simple_list_item_1) {
            @Override
            public void onBind(int position, String item, ItemViewHolder holder) {
                holder.setText(android.R.id.text1, item);
            }
        };
        /**
         * refreshes counts onRefresh and loads counts onLoadMore. The test expects each gesture it
         * performs to bump one of them exactly once.
         */
        int refreshes, loads;

        @Override
        protected RecyclerView.Adapter createAdapter() {
            return adapter;
        }

        @Override
        protected void onRefresh() {
            refreshes++;
        }

        @Override
        protected void onLoadMore() {
            loads++;
        }

        @Override
        protected void loadData() {
        }

        @Override
        protected void onVisible() {
        }

        @Override
        protected void onInvisible() {
        }
    }

    /** The device's image store, serving rows of {DATA, DISPLAY_NAME, DATE_ADDED, MIME_TYPE, SIZE}. */
    public static class ImageStore extends ContentProvider {
        /**
         * The rows are static so the test can fill them before Robolectric creates the provider.
         * Because they are shared between tests, a test must clear them before adding its own.
         */
        static final List<Object[]> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The cursor's columns come from the caller's projection, and every stored row is
            // added whatever the selection, arguments or sort order. MatrixCursor.addRow rejects a
            // row whose length differs from the column count, so each row must match the
            // projection's five columns in order.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] row : rows) cursor.addRow(row);
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Builds and starts a bare FragmentActivity and adds the fragment into its content view.
     * commitNow runs the transaction immediately, so the fragment is attached and has its view
     * when show returns.
     */
    private static <T extends Fragment> T show(T fragment) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    @Test
    public void lazyFragmentLoadsDataOnFirstVisibility() {
        // Being added and shown does not count as visible to the user. loadData is expected to run
        // only once setUserVisibleHint(true) is called.
        Page page = show(new Page());
        assertEquals(0, page.loads);

        page.setUserVisibleHint(true);
        assertEquals(1, page.loads);
    }

    @Test
    public void lazyFragmentUnsubscribesWhenItsViewIsRecreated() {
        Page page = show(new Page());
        // An empty subscription starts subscribed and only records being unsubscribed, so
        // isUnsubscribed shows whether the fragment released it.
        Subscription subscription = Subscriptions.empty();
        page.addSubscription(subscription);

        FragmentManager manager = page.getFragmentManager();
        // Detaching and then attaching again destroys and recreates the fragment's view without
        // destroying the fragment. This is the point at which the test expects the held
        // subscriptions to be unsubscribed.
        manager.beginTransaction().detach(page).commitNow();
        manager.beginTransaction().attach(page).commitNow();
        assertTrue(subscription.isUnsubscribed());
    }

    @Test
    public void recyclerFragmentRefreshesLoadsMoreAndShowsEmptyView() throws Exception {
        ListPage page = show(new ListPage());
        SwipeRefreshRecyclerLayout layout = page.getView().findViewById(R.id.mSwipeRefreshLayout);

        // pullDown calls the layout's refresh listener directly, and scrollToEnd lays out the list
        // and scrolls it synchronously. Both counters can therefore be checked right after, with
        // no looper idling.
        RefreshGestures.pullDown(layout);
        RefreshGestures.scrollToEnd(layout);
        assertEquals(1, page.refreshes);
        assertEquals(1, page.loads);

        // Emptying the data is expected to hide the refresh layout (GONE) and show the empty view
        // in its place.
        page.rows.clear();
        page.adapter.notifyDataSetChanged();
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.emptyView).getVisibility());
        assertEquals(View.GONE, layout.getVisibility());
    }

    @Test
    public void imageGridListsTheDevicesImages() throws Exception {
        File photo = folder.newFile("a.jpg");
        File screenshot = folder.newFile("b.png");
        // Clears the static rows, which may still hold the rows of an earlier test.
        ImageStore.rows.clear();
        ImageStore.rows.add(new Object[]{photo.getPath(), "a.jpg", 2L, "image/jpeg", 10L});
        ImageStore.rows.add(new Object[]{screenshot.getPath(), "b.png", 1L, "image/png", 10L});
        // gone.jpg is never created. Of the three rows, only the two whose files exist are
        // expected to show in the grid.
        ImageStore.rows.add(new Object[]{folder.getRoot() + "/gone.jpg", "gone.jpg", 0L, "image/jpeg", 10L});
        // Registers the provider under MediaStore's authority, so the fragment's image query is
        // answered by ImageStore.
        Robolectric.buildContentProvider(ImageStore.class).create(MediaStore.AUTHORITY);

        ImageGridFragment grid = show(new ImageGridFragment());
        RecyclerView list = grid.getView().findViewById(R.id.mRecyclerView);
        // Waits until the adapter reports any items before asserting. A count of 2 rather than 3
        // means the row whose file is missing was left out.
        ScreenTests.await(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(2, list.getAdapter().getItemCount());
    }
}
