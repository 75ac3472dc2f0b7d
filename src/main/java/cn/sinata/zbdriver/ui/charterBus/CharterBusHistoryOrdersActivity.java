/*
 * Lists the driver's past charter-bus orders, filtered by an optional start and end date.
 * initViews adds a header holding the two date fields and a search button, and then loads page 0.
 * The date pickers only store the chosen dates. Search, refresh and load-more all call loadOrders,
 * which sends the current dates and page, so new dates take effect at the next request. Tapping an
 * order opens its detail screen by order number.
 */
package cn.sinata.zbdriver.ui.charterBus;

import android.app.DatePickerDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.sinata.zbdriver.R;
import cn.sinata.zbdriver.adapter.CharterBusOrderAdapter;
import cn.sinata.zbdriver.bean.CharterBusOrder;
import cn.sinata.zbdriver.network.DriverApi;

import com.dralalia.xldutils.activitys.RecyclerViewActivity;
import com.dralalia.xldutils.adapter.BaseRecyclerViewAdapter;
import com.dralalia.xldutils.rx.subscribers.ResultDataSubscriber;
import com.dralalia.xldutils.util.ActivityUtil;
import com.dralalia.xldutils.util.DialogUtil;
import com.dralalia.xldutils.util.SharedPreferencesUtils;
import com.dralalia.xldutils.view.SwipeRefreshRecyclerLayout;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * 包车模式-历史订单
 */
public class CharterBusHistoryOrdersActivity extends RecyclerViewActivity implements View.OnClickListener{

    private String userId;
    /**
     * Both dates start as null and are sent as they stand until the driver picks one.
     */
    private String startDate;
    private String endDate;
    TextView startTimeView;
    TextView endTimeView;
    private CharterBusOrderAdapter adapter;
    private ArrayList<CharterBusOrder> orders = new ArrayList<>();
    /**
     * Zero-based page, unlike the driver info screen; a value of 0 means the list is replaced
     * rather than appended to.
     */
    private int page = 0;

    @Override
    protected void initViews() {
        super.initViews();
        setTitleText("历史订单");
        userId = SharedPreferencesUtils.getString("userId");

        View headView = View.inflate(this, R.layout.head_history_orders_list, null);
        startTimeView = ButterKnife.findById(headView, R.id.tv_startTime);
        endTimeView = ButterKnife.findById(headView, R.id.tv_endTime);
        View searchView = headView.findViewById(R.id.search);

        // The header is inserted through the base class's insertView at index 1 rather than being
        // added to the adapter.
        insertView(1, headView);
        startTimeView.setOnClickListener(this);
        endTimeView.setOnClickListener(this);
        searchView.setOnClickListener(this);
        // The first load runs without showLoading, unlike a search.
        loadOrders();
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        adapter = new CharterBusOrderAdapter(orders);
        adapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The detail screen gets only the order number; the position indexes orders
                // directly, with no header offset.
                ActivityUtil.with(CharterBusHistoryOrdersActivity.this)
                        .to(CharterBusOrderDetailActivity.class)
                        .put("orderNum", orders.get(position).getOrderNum())
                        .start();
            }
        });
        return adapter;
    }

    @Override
    protected SwipeRefreshRecyclerLayout.Mode getRefreshMode() {
        // Both pull-to-refresh and load-more are enabled, and they map to onRefresh and onLoadMore
        // below.
        return SwipeRefreshRecyclerLayout.Mode.Both;
    }

    private void loadOrders() {
        DriverApi.getOrderBagHistory(userId, startDate, endDate, page)
                .subscribe(new ResultDataSubscriber<ArrayList<CharterBusOrder>>(this) {
                    @Override
                    public void onSuccess(String msg, ArrayList<CharterBusOrder> data) {
                        // Clearing only on page 0 lets a search or refresh replace the list while
                        // load-more appends.
                        if (page == 0) {
                            orders.clear();
                        }
                        if (data != null && data.size() > 0) {
                            orders.addAll(data);
                        } else if (page == 0) {
                            setLoadMoreText("暂无订单信息");
                        } else if (page > 0) {
                            // Example: if page 2 comes back empty, page returns to 1, so the next
                            // load-more asks for page 2 again.
                            page--;
                            setLoadMoreText("没有更多了");
                        }

                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    protected void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                        // A failed later page steps back too, so the next load-more asks for it
                        // again.
                        if (page > 0) {
                            page--;
                        }
                    }
                });
    }

    @Override
    protected void onRefresh() {
        page = 0;
        loadOrders();
    }

    @Override
    protected void onLoadMore() {
        page++;
        loadOrders();
    }

    private void showDatePicker(final int type) {
        DialogUtil.showDatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // DatePicker months start at 0, so 1 is added; both parts are zero-padded, so
                // month index 0 and day 5 give "-01-05".
                String date = String.format(Locale.CHINA, "%d-%02d-%02d", year, month + 1, dayOfMonth);
                GregorianCalendar calendar = new GregorianCalendar(year, month, dayOfMonth);
                // type 0 sets the start date and any other value sets the end date; the dates are
                // not checked against each other.
                if (type == 0) {
                    startDate = date;
                    startTimeView.setText(date);
                } else {
                    endDate = date;
                    endTimeView.setText(date);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_startTime:
                showDatePicker(0);
                break;
            case R.id.tv_endTime:
                showDatePicker(1);
                break;

            case R.id.search:
                // Search resets to page 0 so the results replace the current list using the dates
                // picked so far.
                showLoading();
                page = 0;
                loadOrders();
                break;
        }
    }
}
