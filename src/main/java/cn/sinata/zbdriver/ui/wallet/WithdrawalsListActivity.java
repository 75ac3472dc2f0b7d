/*
 * Lists the driver's settlement records page by page. A header row shows the settled amount passed
 * in as "withdrawals" and two date fields. Picking a date only stores the time, and the search
 * button reloads from page one using both times. loadBills is the one request path for first load,
 * refresh, load-more and search. Its callback replaces the shared bills list on page 1, appends on
 * later pages, and steps the page back when a later page is empty or fails.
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

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

/**
 * 结算详情
 */

public class WithdrawalsListActivity extends RecyclerViewActivity implements View.OnClickListener {
    private List<Bill> bills = new ArrayList<>();
    private BillAdapter adapter;
    private String userId;
    /**
     * Zero means no date was picked; the values go into every request as they are.
     */
    private long startTime = 0;
    private long endTime = 0;

    TextView nameView;
    TextView startTimeView;
    TextView endTimeView;

    /**
     * The current 1-based page. The callback reads it when the reply arrives, so it must still
     * hold the page that was requested.
     */
    private int page = 1;

    @Override
    protected void initViews() {
        super.initViews();
        setTitleText("结算记录");
        userId = SharedPreferencesUtils.getString("userId");
        View headView = View.inflate(this, R.layout.head_bill_list, null);
        nameView = ButterKnife.findById(headView, R.id.tv_name);
        startTimeView = ButterKnife.findById(headView, R.id.tv_startTime);
        endTimeView = ButterKnife.findById(headView, R.id.tv_endTime);
        View searchView = headView.findViewById(R.id.search);

        insertView(1, headView);
        setDividerType(DIVIDER_LINE);

        // A missing extra defaults to 0 and shows as "结算:¥0.00".
        double withdrawals = getIntent().getDoubleExtra("withdrawals", 0);
        nameView.setText(String.format(Locale.CHINA, "结算:¥%.2f", withdrawals));

        startTimeView.setOnClickListener(this);
        endTimeView.setOnClickListener(this);
        searchView.setOnClickListener(this);

        showLoading();
        loadBills();

    }

    private void showDatePicker(final int index) {
        DialogUtil.showDatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // The picker's month is 0-based, so month 4 displays as "05". GregorianCalendar
                // takes the same 0-based month, which gives local midnight of the chosen day.
                String timeText = String.format(Locale.CHINA, "%d-%02d-%02d", year, month + 1, dayOfMonth);
                GregorianCalendar calendar = new GregorianCalendar(year, month, dayOfMonth);

                // Index 0 sets the start time; any other index sets the end.
                if (index == 0) {
                    startTime = calendar.getTimeInMillis();
                    startTimeView.setText(timeText);
                } else {
                    endTime = calendar.getTimeInMillis();
                    endTimeView.setText(timeText);
                }
            }
        });
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        adapter = new BillAdapter(bills);
        return adapter;
    }

    @Override
    protected void onRefresh() {
        page = 1;
        loadBills();
    }

    @Override
    protected void onLoadMore() {
        // The page is raised before the request. An empty reply or a failure steps it back.
        page++;
        loadBills();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.search:
                showLoading();
                // Search resets to page 1 so the callback clears the old rows before adding the
                // filtered ones.
                page = 1;
                loadBills();
                break;
            case R.id.tv_startTime:
                showDatePicker(0);
                break;
            case R.id.tv_endTime:
                showDatePicker(1);
                break;
            default:
                break;
        }

    }

    private void loadBills() {
        DriverApi.getWithdrawRecords(userId, startTime, endTime, page).subscribe(new ResultDataSubscriber<ArrayList<Bill>>(this) {
            @Override
            public void onSuccess(String msg, ArrayList<Bill> billList) {
                // Clearing on page 1 makes refresh and search replace the rows instead of
                // appending. An empty first page leaves the list empty and shows the "none"
                // notice.
                if (page == 1) bills.clear();

                if (billList != null && billList.size() > 0) {
                    bills.addAll(billList);
                } else if (page == 1) {
                    setLoadMoreText("暂无明细信息");
                } else if (page > 1) {
                    // For example, if page 3 comes back empty, page returns to 2 and the next
                    // load-more asks for 3 again.
                    page--;
                    setLoadMoreText("没有更多了");
                }
                adapter.notifyDataSetChanged();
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
