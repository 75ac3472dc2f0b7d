/*
 * Shows the full car-pool order list for one order type and the stored user, with pull-to-refresh
 * from the top and no paging. loadData reads the type argument, configures the adapter and reads
 * userId. It then registers with CarPoolMainActivity as a refresh callback before loading;
 * onVisible and onInvisible add and remove that registration. Both the pull gesture and the
 * activity's reload call re-fetch the whole list into the same orders list the adapter draws.
 */
package cn.sinata.zbdriver.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import cn.sinata.zbdriver.adapter.CarPoolOrderAdapter;
import cn.sinata.zbdriver.bean.CarPoolOrder;
import cn.sinata.zbdriver.network.DriverApi;
import cn.sinata.zbdriver.ui.carpool.CarPoolMainActivity;

import com.dralalia.xldutils.fragment.RecyclerFragment;
import com.dralalia.xldutils.rx.subscribers.ResultDataSubscriber;
import com.dralalia.xldutils.util.SharedPreferencesUtils;
import com.dralalia.xldutils.view.SwipeRefreshRecyclerLayout;

import java.util.ArrayList;

public class CarPoolOrderFragment extends RecyclerFragment implements CarPoolMainActivity.CarPoolRefreshCallback {

    /**
     * Shared with the adapter and updated in place, so notifyDataSetChanged is enough to redraw
     * it.
     */
    private ArrayList<CarPoolOrder> orders = new ArrayList<>();
    private String userId;
    private CarPoolOrderAdapter adapter;
    private int type;

    public static CarPoolOrderFragment newInstance(int type) {
        CarPoolOrderFragment orderFragment = new CarPoolOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        orderFragment.setArguments(bundle);
        return orderFragment;
    }


    @Override
    protected RecyclerView.Adapter createAdapter() {
        adapter = new CarPoolOrderAdapter(orders);
        return adapter;
    }

    @Override
    protected SwipeRefreshRecyclerLayout.Mode getRefreshMode() {
        return SwipeRefreshRecyclerLayout.Mode.Top;
    }

    @Override
    protected void loadData() {
        if(getArguments() !=null){
            // Without arguments, type keeps its default of 0.
            type = getArguments().getInt("type");
        }
        // Uses the adapter built in createAdapter, so this depends on createAdapter having run
        // first.
        adapter.setOrderType(type);
        adapter.setShowState(true);
        userId = SharedPreferencesUtils.getString("userId");
        if (context instanceof CarPoolMainActivity) {
            ((CarPoolMainActivity) context).addRefreshListener(this);
        }
        showEmptyProgress();
        loadOrders();
    }
    private void loadOrders() {
        DriverApi.getSpellOrderList(type,userId)
                .subscribe(new ResultDataSubscriber<ArrayList<CarPoolOrder>>(this) {
                    @Override
                    public void onSuccess(String msg, ArrayList<CarPoolOrder> data) {
                        // Cleared before adding, so each load replaces the list; a null or empty
                        // result leaves it empty and sets the footer text.
                        orders.clear();
                        if(data!=null && data.size()>0){
                            orders.addAll(data);
                        }else {
                            setLoadMoreText("暂无订单信息");
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    protected void onVisible() {
        if (context instanceof CarPoolMainActivity) {
            ((CarPoolMainActivity) context).addRefreshListener(this);
        }
    }

    @Override
    protected void onInvisible() {
        if (context != null && context instanceof CarPoolMainActivity) {
            ((CarPoolMainActivity) context).removeRefreshListener(this);
        }
    }

    /**
     * The pull gesture and reload share one path, which shows the empty progress view before
     * re-fetching.
     */
    @Override
    protected void onRefresh() {
        super.onRefresh();
        reload();
    }

    @Override
    public void reload() {
        showEmptyProgress();
        loadOrders();
    }


}
