/*
 * Shows the driver's income records as a paged list under a header. The header holds the total
 * income passed in the intent and a date-range filter. Start and end dates picked in dialogs are
 * stored as millisecond times and sent with userId and page to getIncomeRecords. Pull-to-refresh,
 * the search button and the first load all start from page 1, which clears the shared bills list
 * before new rows are added, while load-more appends the next page. page is shared state between
 * these triggers and loadBills' callbacks.
 */
package cn.sinata.zbdriver.ui.wallet;

import android.app.DatePickerDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.sinata.zbdriver.R;
import cn.sinata.zbdriver.adapter.BillAdapter;
import cn.sinata.zbdriver.bean.Bill;
import cn.sinata.zbdriver.network.DriverApi;

import com.dralalia.xldutils.activitys.RecyclerViewActivity;
import com.dralalia.xldutils.rx.subscribers.ResultDataSubscriber;
import com.dralalia.xldutils.util.DialogUtil;
import com.dralalia.xldutils.util.SharedPreferencesUtils;
import com.dralalia.xldutils.view.SwipeRefreshRecyclerLayout;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

public class FinanceListActivity extends RecyclerViewActivity implements View.OnClickListener {
    TextView incomeView;
    TextView startTimeView;
    TextView endTimeView;
    private BillAdapter billAdapter;
    /**
     * createAdapter builds BillAdapter from this list, and loadBills only changes it in place
     * before calling notifyDataSetChanged.
     */
    private List<Bill> bills = new ArrayList<>();
    private String userId;
    /**
     * Both times stay 0 until a date is picked in the matching dialog.
     */
    private long startTime = 0L;
    private long endTime = 0L;
    private int page = 1;

    @Override
    protected void initViews() {
        super.initViews();
        setTitleText("收入明细");
        userId = SharedPreferencesUtils.getString("userId");
        // The header is inflated without a parent and inserted at position 1 through insertView.
        View headView = View.inflate(this, R.layout.head_bill_list, null);
        incomeView = ButterKnife.findById(headView,R.id.tv_name);
        startTimeView = ButterKnife.findById(headView,R.id.tv_startTime);
        endTimeView = ButterKnife.findById(headView,R.id.tv_endTime);
        View searchView = headView.findViewById(R.id.search);
        insertView(1, headView);
        refreshLayout.setMode(SwipeRefreshRecyclerLayout.Mode.Both);
        double income = getIntent().getDoubleExtra("income", 0L);
        // Two decimal places with the CHINA locale: for example, income 12.5 is shown as 12.50.
        incomeView.setText(String.format(Locale.CHINA, "收入:¥%.2f", income));
        startTimeView.setOnClickListener(this);
        endTimeView.setOnClickListener(this);
        searchView.setOnClickListener(this);
        showLoading();
        loadBills();
    }

    private void showDatePicker(int type) {
        DialogUtil.showDatePickerDialog(FinanceListActivity.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                // DatePicker months are 0-based, so the text adds 1 while GregorianCalendar takes
                // the month as it is; month 2 and day 5 display as 03-05.
                String date = String.format(Locale.CHINA, "%d-%02d-%02d", year, month + 1, day);
                // The calendar is midnight of the picked day in the default time zone, so endTime
                // is the start of the end day.
                GregorianCalendar calendar = new GregorianCalendar(year, month, day);
                // type 0 is the start picker, and any other value sets the end.
                if (type == 0) {
                    startTime = calendar.getTimeInMillis();
                    startTimeView.setText(date);
                } else {
                    endTime = calendar.getTimeInMillis();
                    endTimeView.setText(date);
                }
            }
        });
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        billAdapter = new BillAdapter(bills);
        return billAdapter;
    }

    @Override
    protected void onRefresh() {
        // A refresh reloads from page 1 with the current dates, replacing all rows.
        page = 1;
        loadBills();
    }

    @Override
    protected void onLoadMore() {
        // The page is advanced before loading. An empty result or a failure steps it back.
        page++;
        loadBills();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.search:
                // Picking a date alone does not reload; only search restarts at page 1 with the
                // chosen range.
                showLoading();
                page = 1;
                loadBills();
                break;
            case R.id.tv_startTime:
                showDatePicker(0);
                break;
            case R.id.tv_endTime:
                showDatePicker(1);
                break;
        }
    }

    private void loadBills() {
        DriverApi.getIncomeRecords(userId, startTime, endTime, page).subscribe(new ResultDataSubscriber<ArrayList<Bill>>(this) {
            @Override
            public void onSuccess(String msg, ArrayList<Bill> billList) {
                // On page 1 the old rows are cleared even when the result is empty, so a search
                // with no matches empties the list.
                if (page == 1)
                    bills.clear();
                if (null != billList && billList.size() > 0) {
                    bills.addAll(billList);
                } else {
                    // For example, if page 3 comes back empty, page returns to 2 and the footer
                    // says there is no more, so the next load-more asks for 3 again.
                    if (page == 1)
                        setLoadMoreText("暂无明细信息");
                    else if (page > 1) {
                        page--;
                        setLoadMoreText("没有更多了");
                    }
                }
                // Notification runs on every success, including a cleared empty first page, so the
                // list always redraws.
                billAdapter.notifyDataSetChanged();
            }

            @Override
            protected void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                // A failed later page steps back too, so the next load-more asks for it again.
                if (page > 1) {
                    page--;
                }
            }
        });
    }
}
