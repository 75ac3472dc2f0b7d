/*
 * Shows a fare breakdown for one order. initData reads an OrderInfo from the "info" extra and then
 * calls bindCharges, which writes each charge into its bound row. The headline total comes from a
 * separate "money" extra and is not summed from the order's own fields. The optional remark line
 * is shown only when the order carries one.
 */
package cn.sinata.zbdriver.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.sinata.zbdriver.R;
import cn.sinata.zbdriver.bean.OrderInfo;

import com.dralalia.xldutils.activitys.TemplateActivity;
import com.dralalia.xldutils.util.DensityUtil;
import com.dralalia.xldutils.util.SpanUtil;
import com.dralalia.xldutils.view.TwoTextLinearView;

import java.util.Locale;

/**
 * 费用详情
 */
public class ChargeDetailActivity extends TemplateActivity {
    @BindView(R.id.ttlv_wait_money)
    TwoTextLinearView ttlv_wait_money;
    @BindView(R.id.ttlv_mile_money)
    TwoTextLinearView ttlv_mile_money;
    @BindView(R.id.ttlv_start_money)
    TwoTextLinearView ttlv_start_money;
    @BindView(R.id.ttlv_discount_money)
    TwoTextLinearView ttlv_discount_money;
    @BindView(R.id.ttlv_other_money)
    TwoTextLinearView ttlv_other_money;
    @BindView(R.id.tv_price)
    TextView tv_price;
    @BindView(R.id.tv_other_detail)
    TextView tv_other_detail;
    @BindView(R.id.ttlv_platform_money)
    TwoTextLinearView ttlv_platform_money;
    /**
     * Never null after initData, because a missing extra is replaced with an empty OrderInfo.
     */
    private OrderInfo orderInfo;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_charge_detail;
    }

    @Override
    protected void initData() {
        super.initData();
        setTitleText("收费明细");
        orderInfo = (OrderInfo) getIntent().getSerializableExtra("info");
        // bindCharges reads a getter on this object for every row, so the fallback avoids a
        // NullPointerException when the screen is opened without "info".
        if (orderInfo == null) {
            orderInfo = new OrderInfo();
        }
        bindCharges();
    }


    void bindCharges() {
        // Defaults to 0.0 when absent, which shows as "0.00元".
        double money = getIntent().getDoubleExtra("money", 0.0);
        // Locale.CHINA keeps a dot as the decimal separator whatever the device locale is, so 12.5
        // always becomes "12.50元" and the unit is the last character.
        String content = String.format(Locale.CHINA, "%.2f元", money);
        // The trailing currency unit is drawn at a smaller text size
        tv_price.setText(SpanUtil.sizeSpan(content, content.length() - 1, content.length(), DensityUtil.sp2px(context, 12.0f)));
        ttlv_wait_money.setRightText(String.format(Locale.CHINA, "%.2f元", orderInfo.getWaitMoney()));
        ttlv_discount_money.setRightText(String.format(Locale.CHINA, "%.2f元", orderInfo.getDeducMoney()));
        ttlv_mile_money.setRightText(String.format(Locale.CHINA, "%.2f元", orderInfo.getMileageMoney()));
        // Mileage is shown to one decimal place in the label while the amount keeps two, so 3.24
        // km reads "里程费(3.2公里)".
        ttlv_mile_money.setLeftText(String.format(Locale.CHINA, "里程费(%.1f公里)", orderInfo.getMileage()));
        ttlv_platform_money.setRightText(String.format(Locale.CHINA, "%.2f元", orderInfo.getServerMoney()));
        // The start row carries both the included distance in its label and the start price on its
        // right side.
        ttlv_start_money.setLeftText(String.format(Locale.CHINA, "起步费(含%.1f公里)", orderInfo.getStartMileage()));
        ttlv_start_money.setRightText(String.format(Locale.CHINA, "%.2f元", orderInfo.getStartMoney()));
        ttlv_other_money.setRightText(String.format(Locale.CHINA, "%.2f元", orderInfo.getOtherMoney()));
        // Both null and "" count as empty, so the remark row is collapsed instead of being left
        // blank.
        if (TextUtils.isEmpty(orderInfo.getRemark())) {
            tv_other_detail.setVisibility(View.GONE);
        } else {
            tv_other_detail.setVisibility(View.VISIBLE);
            tv_other_detail.setText(orderInfo.getRemark());
        }
    }
}
