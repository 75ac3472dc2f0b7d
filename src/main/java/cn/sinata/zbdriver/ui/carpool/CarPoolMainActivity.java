/*
 * Home screen for carpool drivers: a tab strip over a two-page pager of order lists, a More menu
 * opened for a result, and a driver-info button. Pages that want fresh data register a reload
 * callback, and every callback runs when the activity returns to the foreground through onRestart.
 * When the More screen answers with result code 11, stored preferences are wiped, isFirst is
 * written back as false, and the user is sent to sign-in.
 */
package cn.sinata.zbdriver.ui.carpool;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import cn.sinata.zbdriver.R;
import cn.sinata.zbdriver.application.MTApplication;
import cn.sinata.zbdriver.ui.DriverInfoActivity;
import cn.sinata.zbdriver.ui.SignInActivity;
import cn.sinata.zbdriver.ui.fragment.CarPoolOrderFragment;

import com.dralalia.xldutils.activitys.TemplateActivity;
import com.dralalia.xldutils.util.ActivityUtil;
import com.dralalia.xldutils.util.SharedPreferencesUtils;

import java.util.ArrayList;

/**
 * 拼车司机首页：当前和历史拼车单两页，更多菜单与个人信息；回到本页时各页重新加载。
 */
public class CarPoolMainActivity extends TemplateActivity {
    /** 页的订单类型：0当前拼车单，1历史拼车单 */
    private static final int[] TYPES = {0, 1};
    /**
     * Indexed in step with TYPES: getCount uses TYPES.length while getPageTitle reads TITLES, so
     * both arrays must keep the same length.
     */
    private static final String[] TITLES = {"当前订单", "历史订单"};

    /**
     * Reload callbacks registered by the pages; addRefreshListener keeps it free of duplicates.
     */
    private ArrayList<CarPoolRefreshCallback> refreshListeners = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_car_pool_main;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTitleText("拼车司机");
        addMenuIcon(R.mipmap.home_more, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1; onActivityResult looks only at the result code, not this number.
                ActivityUtil.with(context)
                        .to(CarPoolMoreActivity.class)
                        .startForResult(1);
            }
        });
        addMenuButton("", R.mipmap.home_user_info, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.with(context)
                        .to(DriverInfoActivity.class)
                        .start();
            }
        });
        // Copies the stored service phone into the static field that CarPoolMoreActivity shows on
        // its platform-service row.
        MTApplication.servicePhone = SharedPreferencesUtils.getString("servicePhone");

        ViewPager mViewPager = findView(R.id.mViewPager);
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter asks for a page only when its fragment manager has none for
                // that position, so each page fragment is built once and then kept.
                return CarPoolOrderFragment.newInstance(TYPES[position]);
            }

            @Override
            public int getCount() {
                return TYPES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });
        ((TabLayout) findView(R.id.mTabLayout)).setupWithViewPager(mViewPager);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Iterates over a copy, so a callback that adds or removes listeners during reload does
        // not break the loop with a ConcurrentModificationException.
        for (CarPoolRefreshCallback listener : new ArrayList<>(refreshListeners)) {
            listener.reload();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 11 signs out whatever the request code; CarPoolMoreActivity answers with it on
        // sign-out.
        if (resultCode == 11) {
            // clear wipes every stored value, so isFirst is written again afterwards as the one
            // flag that survives the wipe.
            SharedPreferencesUtils.clear();
            SharedPreferencesUtils.putBoolean("isFirst", false);
            ActivityUtil.with(context)
                    .to(SignInActivity.class)
                    .start();
            // finish takes the home off the back stack, so Back from sign-in does not return here.
            finish();
        }
    }

    public void addRefreshListener(CarPoolRefreshCallback listener) {
        // Duplicates are ignored, so each callback runs at most once per restart even if a page
        // registers repeatedly.
        if (!refreshListeners.contains(listener)) {
            refreshListeners.add(listener);
        }
    }

    public void removeRefreshListener(CarPoolRefreshCallback listener) {
        refreshListeners.remove(listener);
    }

    /**
     * Implemented by pages that must reload their data when the home is shown again.
     */
    public interface CarPoolRefreshCallback {
        void reload();
    }
}
