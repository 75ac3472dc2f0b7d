/*
 * Puts a RecyclerView and a hidden footer text into a vertical LinearLayout inside a
 * pull-to-refresh layout. The pull gesture reaches RefreshListener.onRefresh through an inner
 * OnRefreshListener, and a scroll listener on the list calls onLoadMore. mode gates both paths:
 * setMode turns pulling off for Bottom, and the scroll check skips load-more for Top. The list
 * methods only forward to the inner RecyclerView, so callers configure the list through this view.
 */
package com.dralalia.xldutils.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralalia.xldutils.util.DensityUtil;

/**
 * A RecyclerView that refreshes when pulled down (Mode Top), loads more when scrolled to its end
 * (Mode Bottom), or both, with a load-more text under the list.
 */
public class SwipeRefreshRecyclerLayout extends SwipeRefreshLayout {

    public enum Mode {
        Top, Bottom, Both
    }

    public interface RefreshListener {
        void onRefresh();

        void onLoadMore();
    }

    private final RecyclerView recyclerView;
    private final TextView loadMoreView;
    /**
     * Both by default, so refresh and load-more are both active until setMode is called.
     */
    private Mode mode = Mode.Both;
    private RefreshListener refreshListener;

    public SwipeRefreshRecyclerLayout(Context context) {
        this(context, null);
    }

    public SwipeRefreshRecyclerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        recyclerView = new RecyclerView(context);
        // Height 0 with weight 1 gives the list all the space the footer leaves, which keeps the
        // footer at the bottom.
        content.addView(recyclerView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        loadMoreView = new TextView(context);
        int padding = DensityUtil.dp2px(context, 12.0F);
        loadMoreView.setPadding(padding, padding, padding, padding);
        loadMoreView.setGravity(Gravity.CENTER);
        loadMoreView.setVisibility(GONE);
        content.addView(loadMoreView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(content, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        // Registered once here, this listener forwards to whatever refreshListener holds at that
        // moment, so setOnRefreshListener can be called later or more than once.
        super.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (refreshListener != null) refreshListener.onRefresh();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // This fires on every downward scroll event that leaves the list unable to scroll
                // further, so one fling can call onLoadMore several times and the listener has to
                // ignore repeats while a load runs.
                if (dy > 0 && mode != Mode.Top && refreshListener != null && !view.canScrollVertically(1)) {
                    refreshListener.onLoadMore();
                }
            }
        });
    }

    @Override
    public boolean canChildScrollUp() {
        // The pull may start only when the inner list is at its top. The direct child is the
        // LinearLayout, which never scrolls, so the framework's own check would not see the list's
        // position.
        return recyclerView.canScrollVertically(-1);
    }

    /**
     * This overload takes RefreshListener rather than the framework's OnRefreshListener, and it
     * leaves the internal listener in place.
     */
    public void setOnRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
        // Disabling the layout turns off only the pull gesture. The scroll listener keeps working,
        // so Bottom still loads more.
        setEnabled(mode != Mode.Bottom);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public RecyclerView.Adapter getAdapter() {
        return recyclerView.getAdapter();
    }

    public void addItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
        recyclerView.addItemDecoration(itemDecoration);
    }

    public void removeItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
        recyclerView.removeItemDecoration(itemDecoration);
    }

    public void setLoadMoreText(CharSequence text) {
        loadMoreView.setText(text);
        // The footer stays hidden until text is first set, and any later text keeps it visible.
        loadMoreView.setVisibility(VISIBLE);
    }

    public void finishLoadMore() {
        // This only stops the pull-to-refresh spinner; the footer text stays as it was.
        setRefreshing(false);
    }
}
