/*
 * Builds a list screen on a SwipeRefreshRecyclerLayout. initViews finds the layout, gives it the
 * layout manager, and wires pull-to-refresh and load-more to the abstract onRefresh and
 * onLoadMore. It then inserts an optional header, sets the refresh mode and attaches the adapter
 * from createAdapter. Subclasses customize through getRefreshMode, createLayoutManager,
 * getHeaderView and createAdapter. Dividers change through setDividerType or setItemDecoration,
 * which track the current decoration in one field.
 */
package com.dralalia.xldutils.activitys;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dralalia.xldutils.R;
import com.dralalia.xldutils.util.DensityUtil;
import com.dralalia.xldutils.view.SwipeRefreshRecyclerLayout;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

public abstract class RecyclerViewActivity extends TemplateActivity {
    /**
     * Type codes for setDividerType. Any value other than DIVIDER_MARGIN and DIVIDER_THICK falls
     * through to the plain line, as DIVIDER_LINE does.
     */
    protected int DIVIDER_MARGIN = 0;
    protected int DIVIDER_LINE = 1;
    protected int DIVIDER_THICK = 2;

    protected SwipeRefreshRecyclerLayout refreshLayout;
    /**
     * Starts as the default 1-pixel inset divider built in initViews and is replaced each time
     * setItemDecoration receives a non-null decoration.
     */
    private RecyclerView.ItemDecoration itemDecoration;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base_recyclerview;
    }

    protected SwipeRefreshRecyclerLayout.Mode getRefreshMode() {
        return SwipeRefreshRecyclerLayout.Mode.Both;
    }

    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
    }

    @Override
    protected void initViews() {
        super.initViews();
        refreshLayout = findView(R.id.mSwipeRefreshLayout);

        // Built here but added to the list only when setItemDecoration(null) is called. It is the
        // one removed when a new decoration is set.
        itemDecoration = new HorizontalDividerItemDecoration.Builder(this)
                .colorResId(R.color.dividing_line_color)
                .marginResId(R.dimen.activity_horizontal_margin, R.dimen.activity_horizontal_margin)
                .size(1).build();

        refreshLayout.setLayoutManager(createLayoutManager());

        refreshLayout.setOnRefreshListener(new SwipeRefreshRecyclerLayout.RefreshListener() {
            @Override
            public void onRefresh() {
                RecyclerViewActivity.this.onRefresh();
            }

            @Override
            public void onLoadMore() {
                RecyclerViewActivity.this.onLoadMore();
            }
        });


        View headerView = getHeaderView();
        // The header is passed to insertView with index 2 only when a subclass supplies one; the
        // default getHeaderView returns null.
        if (headerView != null)
            insertView(2, headerView);

        refreshLayout.setMode(getRefreshMode());

        if (createAdapter() != null) {
            refreshLayout.setAdapter(createAdapter());
        }
        setRefreshing(false);
    }

    protected View getHeaderView() {
        return null;
    }

    protected abstract RecyclerView.Adapter createAdapter();

    protected abstract void onRefresh();

    protected abstract void onLoadMore();

    protected void setListBackgroundColor(int color) {
        refreshLayout.setBackgroundColor(color);
    }

    protected void addItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
        if (null != itemDecoration) {
            refreshLayout.addItemDecoration(itemDecoration);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    public void setRefreshing(boolean isRefreshing) {
        refreshLayout.setRefreshing(isRefreshing);
    }

    protected void setLoadMoreText(CharSequence loadMoreText) {
        refreshLayout.setLoadMoreText(loadMoreText);
    }

    protected void setItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
        // Null re-adds the stored decoration. Otherwise the previous decoration is removed first
        // so two dividers are not drawn, and the new one is kept for the next swap.
        if (itemDecoration == null) {
            refreshLayout.addItemDecoration(this.itemDecoration);
        } else {
            if (this.itemDecoration != null)
                refreshLayout.removeItemDecoration(this.itemDecoration);
            refreshLayout.addItemDecoration(itemDecoration);
            this.itemDecoration = itemDecoration;
        }
    }


    protected void setDividerType(int dividerType) {

        RecyclerView.ItemDecoration itemDecoration;
        // MARGIN draws a 1-pixel line inset 16dp on both sides, THICK draws an 8dp band from
        // double_line_bg, and any other value draws a 1-pixel line with no margin.
        if (dividerType == DIVIDER_MARGIN) {
            itemDecoration = new HorizontalDividerItemDecoration.Builder(getApplicationContext())
                    .margin(DensityUtil.dp2px(this, 16.0F))
                    .size(1)
                    .color(ContextCompat.getColor(this, R.color.dividing_line_color))
                    .build();
        } else if (dividerType == DIVIDER_THICK) {
            itemDecoration = new HorizontalDividerItemDecoration.Builder(getApplicationContext())
                    .size(DensityUtil.dp2px(this, 8.0F))
                    .drawable(ContextCompat.getDrawable(this, R.drawable.double_line_bg))
                    .build();
        } else {
            itemDecoration = new HorizontalDividerItemDecoration.Builder(getApplicationContext())
                    .size(1)
                    .color(ContextCompat.getColor(this, R.color.dividing_line_color))
                    .build();
        }
        setItemDecoration(itemDecoration);
    }
}
