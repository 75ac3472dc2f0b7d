/*
 * Builds a pull-to-refresh list screen on top of LazyFragment. onViewCreated finds the
 * SwipeRefreshRecyclerLayout and the empty view, then installs the divider, layout manager,
 * refresh mode and a listener that forwards refresh and load-more to onRefresh and onLoadMore. It
 * then installs the subclass adapter with an observer that swaps between the empty view and the
 * list by item count. onDestroyView unregisters that observer. The other helpers act on
 * refreshLayout, so they need onViewCreated to have run.
 */
package com.dralalia.xldutils.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dralalia.xldutils.R;
import com.dralalia.xldutils.util.DensityUtil;
import com.dralalia.xldutils.view.SwipeRefreshRecyclerLayout;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

/**
 * <li/>本类基于SwipeRefreshRecyclerLayout
 * <li/>使用本类需实现{@link RecyclerFragment#createAdapter()}
 * <li/>可通过重写{@link #createLayoutManager()}和{@link #getRefreshMode()}来自定义LayoutManager和RefreshMode
 * <li/>属性：emptyView、divider等
 */
public abstract class RecyclerFragment extends LazyFragment {
    private SwipeRefreshRecyclerLayout refreshLayout;
    private TextView emptyView;
    private RecyclerView.ItemDecoration itemDecoration;

    protected int marginDividerType = 0;//带左边距的分割线类型
    /**
     * Compared with marginDividerType in setDividerForType. Since 1 differs from 0, the default is
     * the uninset divider.
     */
    protected int defaultDividerType = 1;//默认使用的分割线类型

    protected void onLoadMore() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_vertical_linear_recyclerview;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        refreshLayout = viewHolder.findView(R.id.mSwipeRefreshLayout);
        emptyView = viewHolder.findView(R.id.emptyView);
        emptyView.setVisibility(View.GONE);

        // Held as the current decoration only until setDividerForType below replaces it.
        itemDecoration = new HorizontalDividerItemDecoration.Builder(context)
                .colorResId(R.color.dividing_line_color)
                .marginResId(R.dimen.activity_horizontal_margin, R.dimen.activity_horizontal_margin)
                .size(1)
                .build();

        setDividerForType(defaultDividerType);

        refreshLayout.setLayoutManager(createLayoutManager());
        refreshLayout.setOnRefreshListener(new SwipeRefreshRecyclerLayout.RefreshListener() {
            @Override
            public void onRefresh() {
                RecyclerFragment.this.onRefresh();
            }

            @Override
            public void onLoadMore() {
                RecyclerFragment.this.onLoadMore();
            }
        });
        refreshLayout.setMode(getRefreshMode());

        // createAdapter() is called twice. The first result is only checked for null, and the
        // adapter from the second call is the one installed and observed.
        if (null != createAdapter()) {
            RecyclerView.Adapter adapter = createAdapter();
            refreshLayout.setAdapter(adapter);
            adapterObserver = new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    super.onChanged();
                    RecyclerView.Adapter adapter = refreshLayout.getAdapter();
                    if (adapter != null) {
                        if (adapter.getItemCount() <= 0) {
                            emptyView.setVisibility(View.VISIBLE);
                            refreshLayout.setVisibility(View.GONE);
                        } else {
                            emptyView.setVisibility(View.GONE);
                            refreshLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
            };
            adapter.registerAdapterDataObserver(adapterObserver);
        }
    }

    /**
     * Kept so onDestroyView unregisters the same instance. It stays null when createAdapter
     * returned null.
     */
    RecyclerView.AdapterDataObserver adapterObserver;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The adapter can outlive this view, and the observer refers to the destroyed view's
        // widgets. Unregistering an observer that is not registered throws, hence the catch.
        RecyclerView.Adapter adapter = refreshLayout.getAdapter();
        if (adapterObserver != null && adapter != null) {
            try {
                adapter.unregisterAdapterDataObserver(adapterObserver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    protected SwipeRefreshRecyclerLayout.Mode getRefreshMode() {
        return SwipeRefreshRecyclerLayout.Mode.Both;
    }

    protected abstract RecyclerView.Adapter createAdapter();

    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
    }


    protected void setEmptyText(CharSequence text) {
        emptyView.setText(text);
    }

    public void setRefreshing(boolean refreshing) {
        refreshLayout.setRefreshing(refreshing);
    }

    protected void onRefresh() {
    }

    public void finishLoadMore() {
        refreshLayout.finishLoadMore();
    }

    protected void setLoadMoreText(CharSequence text) {
        refreshLayout.setLoadMoreText(text);
    }


    protected void setItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
        // Null adds the stored decoration again without removing it first. A non-null value
        // replaces the stored one, so only one decoration is tracked.
        if (itemDecoration == null) {
            //设置默认的decoration
            refreshLayout.addItemDecoration(this.itemDecoration);
        } else {
            //移除之前的item分割线
            if (this.itemDecoration != null) {
                refreshLayout.removeItemDecoration(this.itemDecoration);
            }
            this.itemDecoration = itemDecoration;
            refreshLayout.addItemDecoration(this.itemDecoration);
        }
    }

    protected void addItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
        // Adds extra decorations without tracking them, so setItemDecoration never removes these.
        if (itemDecoration != null) {
            refreshLayout.addItemDecoration(itemDecoration);
        }
    }

    protected void setDividerForType(int dividerType) {
        // A type equal to marginDividerType gets a divider inset by DensityUtil.dp2px(context, 16)
        // on each side. Any other value gets an uninset divider.
        setItemDecoration(dividerType == marginDividerType ?
                new HorizontalDividerItemDecoration.Builder(context)
                        .margin(DensityUtil.dp2px(context, 16.0F))
                        .size(1)
                        .color(ContextCompat.getColor(context, R.color.dividing_line_color))
                        .build()
                : new HorizontalDividerItemDecoration.Builder(context)
                .size(1)
                .color(ContextCompat.getColor(context, R.color.dividing_line_color))
                .build());
    }

}
