/*
 * Lists the passengers of one car-pool order. initViews reads the order id and type from the
 * launching intent and starts the first load. Each successful response replaces the shared
 * passengers list, which the adapter created in createAdapter wraps and is then told to redraw.
 * Pull-to-refresh reruns the same request, and because there is no paging, load-more does nothing.
 */
package cn.sinata.zbdriver.ui.carpool;

import android.support.v7.widget.RecyclerView;

import cn.sinata.zbdriver.adapter.PassengerListAdapter;
import cn.sinata.zbdriver.bean.Passenger;
import cn.sinata.zbdriver.network.DriverApi;

import com.dralalia.xldutils.activitys.RecyclerViewActivity;
import com.dralalia.xldutils.rx.subscribers.ResultDataSubscriber;
import com.dralalia.xldutils.view.SwipeRefreshRecyclerLayout;

import java.util.ArrayList;

/**
 * 乘客列表
 */
public class PassengerListActivity extends RecyclerViewActivity {

    private String orderId;
    private int type;
    private PassengerListAdapter adapter;
    private ArrayList<Passenger> passengers = new ArrayList<>();

    @Override
    protected SwipeRefreshRecyclerLayout.Mode getRefreshMode() {
        return SwipeRefreshRecyclerLayout.Mode.Top;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTitleText("乘客列表");
        orderId = getIntent().getStringExtra("id");
        // A missing "id" extra is replaced by an empty string, so the request is never built with
        // a null id.
        orderId = orderId == null ? "" : orderId;
        // Defaults to 0 when the launching intent carries no "type" extra.
        type = getIntent().getIntExtra("type", 0);
        setDividerType(DIVIDER_LINE);
        showLoading();
        loadPassengers();

    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        adapter = new PassengerListAdapter(passengers);
        return adapter;
    }

    private void loadPassengers() {
        DriverApi.getSpellUserList(orderId, type)
                .subscribe(new ResultDataSubscriber<ArrayList<Passenger>>(this) {
                    @Override
                    public void onSuccess(String msg, ArrayList<Passenger> data) {
                        // The list is cleared first, so a refresh replaces the earlier passengers
                        // and does not append to them.
                        passengers.clear();
                        if (data != null && data.size() > 0) {
                            passengers.addAll(data);
                        }else {
                            // An empty or null response leaves the list empty and puts this
                            // message in the list footer.
                            setLoadMoreText("暂无乘客数据");
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    protected void onRefresh() {
        loadPassengers();
    }

    /**
     * Left empty because the refresh mode is top-only and the request takes no page.
     */
    @Override
    protected void onLoadMore() {

    }
}
