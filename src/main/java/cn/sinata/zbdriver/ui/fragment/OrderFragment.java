/*
 * Shows a paged order list of one type for the stored user; refresh resets to page 1 and load-more
 * advances the page. loadOrders subscribes on the IO scheduler and delivers results on the main
 * thread, where the list, footer text and page counter are updated. Tapping an order opens
 * OrderDetailActivity with the item and its position for a result. A RESULT_OK reply sets that
 * order's DState to 1.
 */
package cn.sinata.zbdriver.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.sinata.zbdriver.adapter.OrderListAdapter;
import cn.sinata.zbdriver.bean.OrderItem;
import cn.sinata.zbdriver.network.DriverApi;
import cn.sinata.zbdriver.ui.OrderDetailActivity;

import com.dralalia.xldutils.adapter.BaseRecyclerViewAdapter;
import com.dralalia.xldutils.fragment.RecyclerFragment;
import com.dralalia.xldutils.rx.subscribers.ResultDataSubscriber;
import com.dralalia.xldutils.util.ActivityUtil;
import com.dralalia.xldutils.util.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OrderFragment extends RecyclerFragment {

    private List<OrderItem> orders = new ArrayList<>();
    private OrderListAdapter adapter;
    private String userId;
    /**
     * Used when no arguments are given, since loadData only overwrites it from the arguments.
     */
    private int type = 1;
    private int page = 1;

    public static OrderFragment newInstance(int type) {
        OrderFragment orderFragment = new OrderFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        orderFragment.setArguments(bundle);
        return orderFragment;
    }


    @Override
    protected RecyclerView.Adapter createAdapter() {
        adapter = new OrderListAdapter(orders);
        adapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position extra comes back in the result so onActivityResult can update the
                // same row.
                ActivityUtil.with(OrderFragment.this).to(OrderDetailActivity.class).put("data", orders.get(position)).put("position", position).startForResult(0);
            }
        });
        return adapter;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 0 && data != null) {
            // A missing extra defaults to 0, and the size check skips positions past the end of a
            // list that may have been reloaded.
            int position = data.getIntExtra("position", 0);
            if (position < orders.size()) {
                orders.get(position).setDState(1);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void loadData() {
        if (getArguments() != null) {
            type = getArguments().getInt("type");
        }
        userId = SharedPreferencesUtils.getString("userId");
        showEmptyProgress();
        loadOrders();
    }

    @Override
    protected void onVisible() {

    }

    @Override
    protected void onInvisible() {

    }

    private void loadOrders() {
        // subscribeOn(Schedulers.io()) runs the request off the main thread, and
        // observeOn(AndroidSchedulers.mainThread()) brings the callbacks back because they touch
        // views and the adapter's list.
        DriverApi.getOrderList(userId, type, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultDataSubscriber<ArrayList<OrderItem>>(this) {
                    @Override
                    public void onSuccess(String msg, ArrayList<OrderItem> data) {
                        setRefreshing(false);
                        // The first page clears the list before checking data, so an empty first
                        // page empties the list and shows the empty text.
                        if (page == 1) {
                            orders.clear();
                        }
                        if (data != null && data.size() > 0) {
                            orders.addAll(data);
                        } else {
                            if (page == 1) {
                                setLoadMoreText("暂无订单信息");
                            } else if (page > 1) {
                                page--;
                                setLoadMoreText("没有更多了");
                            }

                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    protected void onFailure(int errorCode, String errorMsg) {
                        super.onFailure(errorCode, errorMsg);
                        // On failure, the refresh spinner is stopped and a later page steps back,
                        // so the next load-more asks for it again.
                        setRefreshing(false);
                        if (page > 1) {
                            page--;
                        }

                    }
                });

    }

    @Override
    protected void onRefresh() {
        // Page 1 makes onSuccess clear the list before adding the fresh results.
        page = 1;
        loadOrders();
    }

    @Override
    protected void onLoadMore() {
        // Incremented before the request; an empty result or a failure decrements it again.
        page++;
        loadOrders();
    }
}
