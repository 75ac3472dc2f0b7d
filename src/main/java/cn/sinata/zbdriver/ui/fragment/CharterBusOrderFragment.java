/*
 * Lists charter-bus orders for the stored user on one time value passed as an argument, with top
 * pull-to-refresh and no paging. The host activity is captured in onAttach. The fragment registers
 * with it as a refresh listener in loadData and onVisible, and unregisters in onInvisible and
 * onDetach. A refresh requested by the activity reloads only while this fragment is visible.
 * Tapping an order opens its detail screen keyed by order number.
 */
package cn.sinata.zbdriver.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.sinata.zbdriver.adapter.CharterBusOrderAdapter;
import cn.sinata.zbdriver.bean.CharterBusOrder;
import cn.sinata.zbdriver.network.DriverApi;
import cn.sinata.zbdriver.ui.charterBus.CharterBusMainActivity;
import cn.sinata.zbdriver.ui.charterBus.CharterBusOrderDetailActivity;

import com.dralalia.xldutils.adapter.BaseRecyclerViewAdapter;
import com.dralalia.xldutils.fragment.RecyclerFragment;
import com.dralalia.xldutils.rx.subscribers.ResultDataSubscriber;
import com.dralalia.xldutils.util.ActivityUtil;
import com.dralalia.xldutils.util.SharedPreferencesUtils;
import com.dralalia.xldutils.view.SwipeRefreshRecyclerLayout;

import java.util.ArrayList;

public class CharterBusOrderFragment extends RecyclerFragment implements CharterBusMainActivity.RefreshListener {

    private ArrayList<CharterBusOrder> orders = new ArrayList<>();
    private String userId;
    private String time;
    private CharterBusOrderAdapter adapter;
    private CharterBusMainActivity activity;

    public static CharterBusOrderFragment newInstance(String time) {
        CharterBusOrderFragment orderFragment = new CharterBusOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putString("time", time);
        orderFragment.setArguments(bundle);
        return orderFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a CharterBusMainActivity; attaching to any other activity throws
        // ClassCastException at this cast.
        this.activity = (CharterBusMainActivity) activity;
    }

    @Override
    protected SwipeRefreshRecyclerLayout.Mode getRefreshMode() {
        return SwipeRefreshRecyclerLayout.Mode.Top;
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        // createAdapter may run before loadData, so it reads time itself while it is still unset;
        // missing arguments give an empty string.
        if (time == null) {
            if (getArguments() != null) {
                time = getArguments().getString("time");
            } else {
                time = "";
            }
        }
        adapter = new CharterBusOrderAdapter(orders, time);
        adapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes orders, the same list the adapter draws, so it matches the
                // tapped row.
                ActivityUtil.with(CharterBusOrderFragment.this).to(CharterBusOrderDetailActivity.class)
                        .put("orderNum", orders.get(position).getOrderNum()).start();
            }
        });
        return adapter;
    }

    @Override
    protected void loadData() {
        activity.addRefreshListener(this);
        // time is read again from the arguments, replacing any value set in createAdapter with one
        // from the same source.
        if (getArguments() != null) {
            time = getArguments().getString("time");
        } else {
            time = "";
        }
        userId = SharedPreferencesUtils.getString("userId");
        adapter.setShowCallButton(true);

        showEmptyProgress();
        loadOrders();
    }

    private void loadOrders() {
        DriverApi.getOrderBag(userId, time)
                .subscribe(new ResultDataSubscriber<ArrayList<CharterBusOrder>>(this) {
                    @Override
                    public void onSuccess(String msg, ArrayList<CharterBusOrder> data) {
                        // Each load replaces the list; a null or empty result leaves it empty.
                        orders.clear();
                        if (data != null && data.size() > 0) {
                            orders.addAll(data);
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    protected void onVisible() {
        activity.addRefreshListener(this);
    }

    @Override
    protected void onInvisible() {
        activity.removeRefreshListener(this);
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        // Pull-to-refresh re-fetches the whole list; there is no page to reset.
        loadOrders();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity.removeRefreshListener(this);
    }

    @Override
    public void refresh() {
        // Fragment.isVisible is false while the fragment is hidden or detached, so a hidden
        // fragment skips the reload and keeps its previous list.
        if (isVisible()) {
            showEmptyProgress();
            onRefresh();
        }
    }
}
