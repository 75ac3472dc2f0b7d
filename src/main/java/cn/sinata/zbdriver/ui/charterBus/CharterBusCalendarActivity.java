/*
 * Shows the driver's charter-bus calendar as a seven-column grid and returns the day the driver
 * taps to the calling screen. The days are fetched once for the stored user id. Blank cells are
 * then put before the first day so that it lands in its weekday column. leadingBlankDays records
 * how many were added, and the click handler subtracts it so the result is an index into the
 * server's list and not into the padded grid.
 */
package cn.sinata.zbdriver.ui.charterBus;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import cn.sinata.zbdriver.R;
import cn.sinata.zbdriver.adapter.CharterBusDayAdapter;
import cn.sinata.zbdriver.bean.CharterBusDay;
import cn.sinata.zbdriver.network.DriverApi;

import com.dralalia.xldutils.activitys.TemplateActivity;
import com.dralalia.xldutils.adapter.BaseRecyclerViewAdapter;
import com.dralalia.xldutils.rx.subscribers.ResultDataSubscriber;
import com.dralalia.xldutils.util.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 包车日历
 */

public class CharterBusCalendarActivity extends TemplateActivity{
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;

    private String userId;
    private List<CharterBusDay> days = new ArrayList<>();
    private CharterBusDayAdapter adapter;
    /**
     * Count of blank cells inserted at the front of days; it stays 0 when the first day needs no
     * padding.
     */
    private int leadingBlankDays = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_charter_bus_calendar;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTitleText("包车日历");
        userId = SharedPreferencesUtils.getString("userId");
        if (days == null) {
            days = new ArrayList<>();
        }
        mRecyclerView.setHasFixedSize(true);
        // Seven columns, one for each weekday, so the padding below lines each date up under its
        // weekday.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 7));
        adapter = new CharterBusDayAdapter(days);
        adapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Only cells whose week is above -1 end the screen with a result; taps on other
                // cells are ignored.
                if (days.get(position).getWeek() > -1) {
                    Intent intent = new Intent();
                    // Example: if the first day's week is 3, two blanks are inserted, so a tap at
                    // grid position 5 returns 3, the fourth day in the server's list.
                    intent.putExtra("position", position - leadingBlankDays);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
        mRecyclerView.setAdapter(adapter);
        showLoading();
        loadCalendar();
    }

    private void loadCalendar() {
        DriverApi.getOrderBagCalendar(userId)
                .subscribe(new ResultDataSubscriber<ArrayList<CharterBusDay>>(this) {
                    @Override
                    public void onSuccess(String msg, ArrayList<CharterBusDay> data) {
                        // Days are only appended, never cleared, which is consistent with this
                        // screen loading just once.
                        if (data != null && data.size() > 0) {
                            days.addAll(data);
                            // The padding runs after the data is appended because it reads the
                            // first server day's week value.
                            padLeadingDays();
                        }else {
                            showToast("获取日历出错！");
                        }

                    }
                });
    }

    /**
     * 在首日前补空白格，使首日对齐到所在星期列
     */
    private void padLeadingDays() {
        // Trace: a week value of 1 inserts nothing, while 4 inserts 3 blanks at index 0 and sets
        // leadingBlankDays to 3.
        int dayOfWeek = days.get(0).getWeek();
        if (dayOfWeek > 1) {
            leadingBlankDays = dayOfWeek - 1;
            for (int i = 0; i < dayOfWeek - 1; i++) {
                CharterBusDay day = new CharterBusDay();
                days.add(0, day);
            }
        }
        // The adapter is notified even when no blanks were added, which is what shows the freshly
        // appended days.
        adapter.notifyDataSetChanged();
    }

}
