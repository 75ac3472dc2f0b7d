package cn.sinata.zbdriver.ui;

import android.support.v4.app.Fragment;

import cn.sinata.zbdriver.ui.fragment.OrderFragment;

import com.dralalia.xldutils.activitys.TabPagerActivity;

/**
 * The tab index given to createFragment follows getTabTitles: 0 is all orders, 1 is awaiting payment.
 */
public class OrderListActivity extends TabPagerActivity {

    @Override
    protected void initViews() {
        super.initViews();
        setTitleText("我的订单");
    }
    @Override
    protected Fragment createFragment(int i) {
        return OrderFragment.newInstance(i);
    }

    @Override
    protected String[] getTabTitles() {
        return new String[]{"全部", "待支付"};
    }
}
