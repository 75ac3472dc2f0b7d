/*
 * Shows the car-pool order detail screen by handing its layout to the template base class and
 * setting the title; it loads no data of its own.
 */
package cn.sinata.zbdriver.ui.carpool;

import cn.sinata.zbdriver.R;

import com.dralalia.xldutils.activitys.TemplateActivity;

/**
 * 拼车订单详情
 */
public class CarPoolOrderDetailActivity extends TemplateActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_car_pool_order_detail;
    }

    @Override
    protected void initViews() {
        super.initViews();

        setTitleText("订单详情");
    }
}
