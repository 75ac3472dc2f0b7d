/*
 * Shows the charter-bus driver's home screen as a tab strip of days, each page an order-list
 * fragment built from that day's name. The days come from the order calendar request for the user
 * id stored in shared preferences. initViews first wires an empty adapter to the pager and tabs,
 * then loadCalendar refills the shared days list in place and refreshes the adapter and tabs.
 * Toolbar and action buttons open other screens; the calendar screen reports a chosen page back
 * through onActivityResult. Callers register RefreshListener objects, and the refresh action calls
 * each one in turn.
 */
package cn.sinata.zbdriver.ui.charterBus;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sinata.zbdriver.R;
import cn.sinata.zbdriver.application.MTApplication;
import cn.sinata.zbdriver.bean.CharterBusDay;
import cn.sinata.zbdriver.network.DriverApi;
import cn.sinata.zbdriver.ui.SignInActivity;
import cn.sinata.zbdriver.ui.carpool.CarPoolMoreActivity;
import cn.sinata.zbdriver.ui.fragment.CharterBusOrderFragment;

import com.dralalia.xldutils.activitys.TemplateActivity;
import com.dralalia.xldutils.rx.subscribers.ResultDataSubscriber;
import com.dralalia.xldutils.util.ActivityUtil;
import com.dralalia.xldutils.util.TimeUtils;
import com.dralalia.xldutils.util.SharedPreferencesUtils;

import java.util.ArrayList;

public class CharterBusMainActivity extends TemplateActivity{
    @BindView(R.id.mTabLayout)
    TabLayout mTabLayout;
    @BindView(R.id.mViewPager)
    ViewPager mViewPager;
    /**
     * The same list instance is handed to DayPagerAdapter, so loadCalendar clears and refills it
     * in place; assigning a new list here would leave the adapter reading the old one.
     */
    private ArrayList<CharterBusDay> days = new ArrayList<>();
    private DayPagerAdapter pagerAdapter;
    private String userId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_charter_bus_main;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTitleText("包车司机");
        addMenuIcon(R.mipmap.home_more, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result of this screen is not checked against request code 1:
                // onActivityResult acts only on resultCode RESULT_OK with request code 0, or on
                // resultCode 11 from any request.
                ActivityUtil.with(context)
                        .to(CarPoolMoreActivity.class)
                        .startForResult(1);
            }
        });
        addMenuButton("", R.mipmap.home_user_info, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.with(context)
                        .to(CharterBusDriverInfoActivity.class)
                        .start();
            }
        });
        // The service phone number is copied into a static field on the application class, so
        // other screens can read it without going back to preferences.
        MTApplication.servicePhone = SharedPreferencesUtils.getString("servicePhone");
        userId = SharedPreferencesUtils.getString("userId");

        pagerAdapter = new DayPagerAdapter(days);
        mViewPager.setAdapter(pagerAdapter);
        // This runs while days is still empty, so the argument is 0 here, and the limit is not set
        // again after the calendar loads.
        mViewPager.setOffscreenPageLimit(Math.min(days.size(), 4));
        // This links the tabs to the pager before any data exists; loadCalendar links them again
        // so the tabs are rebuilt from the loaded titles.
        mTabLayout.setupWithViewPager(mViewPager);

        showLoading();
        loadCalendar();
    }

    private void loadCalendar(){
        DriverApi.getOrderBagCalendar(userId)
                .subscribe(new ResultDataSubscriber<ArrayList<CharterBusDay>>(this) {
                    @Override
                    public void onSuccess(String message, ArrayList<CharterBusDay> data) {
                        // A null or empty reply keeps whatever days were already shown and only
                        // shows an error toast.
                        if(data != null && data.size() > 0){
                            days.clear();
                            days.addAll(data);
                            // Five or more days make the tabs scroll; four or fewer split the
                            // width. For example, 7 days scroll and 3 days are fixed.
                            if(days.size() > 4) {
                                mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                            }else{
                                mTabLayout.setTabMode(TabLayout.MODE_FIXED);
                            }
                            pagerAdapter.notifyDataSetChanged();
                            // Calling setupWithViewPager again rebuilds every tab from
                            // getPageTitle after the list has changed.
                            mTabLayout.setupWithViewPager(mViewPager);
                        }else{
                            showToast("获取日历出错！");
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK){
            if(requestCode == 0){
                // The chosen page index is capped at days.size(). For example, with 5 days a
                // returned 7 becomes 5, while 3 passes through unchanged.
                int position = data.getIntExtra("position", 0);
                position = position >= days.size() ? days.size() : position;
                mViewPager.setCurrentItem(position);
            }
        }else if(resultCode == 11){
            logoutToSignIn();
        }
    }

    private void logoutToSignIn(){
        // Every stored preference is wiped, and then isFirst is written back as false, so that
        // flag survives the logout.
        SharedPreferencesUtils.clear();
        SharedPreferencesUtils.putBoolean("isFirst", false);
        ActivityUtil.with(context)
                .to(SignInActivity.class)
                .start();
        // The activity is finished so that Back from the sign-in screen does not return here.
        finish();
    }

    @OnClick({R.id.action_history_orders, R.id.action_refresh, R.id.action_more})
    void onClick(View view){
        switch (view.getId()){
            case R.id.action_more:
                ActivityUtil.with(this)
                        .to(CharterBusCalendarActivity.class)
                        .startForResult(0);
                break;
            case R.id.action_refresh:
                // The list stays null until the first addRefreshListener call, so both checks are
                // needed before iterating.
                if(refreshListeners != null && refreshListeners.size() > 0){
                    for(RefreshListener listener : refreshListeners){
                        listener.refresh();
                    }
                }
                break;
            case R.id.action_history_orders:
                ActivityUtil.with(this)
                        .to(CharterBusHistoryOrdersActivity.class)
                        .start();
                break;
        }
    }

    /**
     * The adapter reads the activity's days list directly, so the page count and titles follow
     * whatever loadCalendar put in it.
     */
    private class DayPagerAdapter extends FragmentPagerAdapter{
        private ArrayList<CharterBusDay> days;
        public DayPagerAdapter(ArrayList<CharterBusDay> days){
            super(getSupportFragmentManager());
            this.days = days;
        }

        @Override
        public Fragment getItem(int position) {
            // Each page's fragment is built from the day's name; the fragment manager calls
            // getItem only for positions that have no fragment yet.
            return CharterBusOrderFragment.newInstance(days.get(position).getName());
        }

        @Override
        public int getCount() {
            return days.size();
        }

        /**
         * The tab title is the day's millisecond time passed through TimeUtils.formatDayTitle.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            return TimeUtils.formatDayTitle(days.get(position).getMillisTime());
        }
    }

    /**
     * This stays null until a listener is first added.
     */
    private ArrayList<RefreshListener> refreshListeners;
    public void addRefreshListener(RefreshListener listener){
        if(refreshListeners == null){
            refreshListeners = new ArrayList<>();
        }
        // Duplicates are not checked, so a listener added twice is called twice on each refresh.
        refreshListeners.add(listener);
    }
    public void removeRefreshListener(RefreshListener listener){
        // remove drops only the first matching entry, so a listener added twice needs two
        // removals.
        if(refreshListeners != null && refreshListeners.contains(listener)){
            refreshListeners.remove(listener);
        }
    }
    public interface RefreshListener{
        void refresh();
    }
}
