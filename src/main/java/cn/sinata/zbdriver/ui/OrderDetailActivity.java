/*
 * Shows one order to the driver and lets them pay it through Alipay or WeChat. initViews reads the
 * OrderItem and list position from the Intent, subscribes to "user_pay_action" and loads the full
 * OrderInfo. showOrderInfo then fills the views from both objects. To pay, the driver checks a
 * radio button, which sets payType, then taps tv_action, which checks that the matching app is
 * installed and fetches payment parameters. Any bus event sets resultPending, and finish then
 * returns RESULT_OK with the position.
 */
package cn.sinata.zbdriver.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import cn.sinata.zbdriver.R;
import cn.sinata.zbdriver.application.MTApplication;
import cn.sinata.zbdriver.bean.OrderInfo;
import cn.sinata.zbdriver.bean.OrderItem;
import cn.sinata.zbdriver.bean.PayInfo;
import cn.sinata.zbdriver.bean.PayResult;
import cn.sinata.zbdriver.network.DriverApi;
import cn.sinata.zbdriver.utils.PayUtils;
import cn.sinata.zbdriver.rxbus.RxBus;

import com.dralalia.xldutils.activitys.TemplateActivity;
import com.dralalia.xldutils.rx.subscribers.ResultDataSubscriber;
import com.dralalia.xldutils.util.ActivityUtil;
import com.dralalia.xldutils.util.AppUtil;
import com.dralalia.xldutils.util.DensityUtil;
import com.dralalia.xldutils.util.LogUtil;
import com.dralalia.xldutils.util.SpanUtil;

import java.util.Locale;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class OrderDetailActivity extends TemplateActivity implements Handler.Callback {

    @BindView(R.id.rl_pay)
    RelativeLayout rl_pay;
    @BindView(R.id.et_appraise)
    EditText et_appraise;
    @BindView(R.id.tv_start_address)
    TextView tv_start_address;
    @BindView(R.id.tv_end_address)
    TextView tv_end_address;
    @BindView(R.id.tv_order_status)
    TextView tv_order_status;
    @BindView(R.id.tv_price)
    TextView tv_price;
    @BindView(R.id.rb_score)
    RatingBar rb_score;
    @BindView(R.id.tv_action)
    TextView tv_action;
    @BindView(R.id.tv_price_detail)
    TextView tv_price_detail;
    @BindView(R.id.ll_appraise)
    LinearLayout ll_appraise;
    @BindView(R.id.icon_ali_pay)
    RadioButton icon_ali_pay;
    @BindView(R.id.icon_weChat_pay)
    RadioButton icon_weChat_pay;

    /**
     * The order's list position, read from the Intent and handed back unchanged by finish when a
     * payment was reported.
     */
    private int position;
    private OrderItem orderItem;
    private OrderInfo orderInfo;
    private Handler handler;
    /**
     * The passenger id taken from the loaded OrderInfo; it stays the empty string if the complaint
     * button is tapped before loading finishes.
     */
    private String userId = "";
    /**
     * Set by any "user_pay_action" event and never cleared; it decides whether finish returns a
     * result.
     */
    private boolean resultPending = false;
    private Observable<String> payObservable;
    private int complaintType = 0;
    /**
     * -1 means no method is chosen; otherwise it holds the parsed tag of the checked radio button,
     * where the code treats 1 as Alipay and 2 as WeChat.
     */
    private int payType = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_detail;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTitleText("订单详情");
        addRightButton("投诉", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // orderItem is read when the button is tapped, not when it is created, so the
                // assignment a few lines below is already in place.
                ActivityUtil.with(context).to(ComplaintActivity.class)
                        .put("orderId", orderItem.getId())
                        .put("type", complaintType)
                        .put("id", userId)
                        .start();
            }
        });
        getRightButton(0).setTextColor(getResources().getColor(R.color.orange));
        orderItem = (OrderItem) getIntent().getSerializableExtra("data");
        position = getIntent().getIntExtra("position", 0);
        // Created on the main thread with this activity as its callback, so messages posted to it,
        // including the one PayUtils.aliPay receives it for, reach handleMessage on the UI thread.
        handler = new Handler(this);
        //注册到微信
        PayUtils.registerWeChat(context, "YOUR_WECHAT_APP_ID");
        // A payment made here, by Alipay or WeChat, is announced on "user_pay_action".
        payObservable = RxBus.getInstance().register("user_pay_action", String.class);
        payObservable.observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                resultPending = true;
            }
        });

        showLoading();
        loadOrderDetail();
    }

    /**
     * Requested by order id and car type on Schedulers.io(). The result is observed on the main
     * thread because onSuccess touches views.
     */
    private void loadOrderDetail() {
        DriverApi.getOrderInfo(orderItem.getId(), orderItem.getCarType())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultDataSubscriber<OrderInfo>(this) {
                    @Override
                    public void onSuccess(String message, OrderInfo data) {
                        // orderInfo is kept for the price-detail screen, which receives it as the
                        // "info" extra.
                        orderInfo = data;
                        showOrderInfo(data);
                    }
                });
    }

    private void showOrderInfo(OrderInfo data) {
        // Every optional view is hidden first, so each call starts from the same state. The pay
        // area and button return only for a cash-pay order whose driver state is 0 or -1; for
        // example, getIsCashPay 1 with getDState 2 keeps them hidden.
        et_appraise.setVisibility(View.GONE);
        rl_pay.setVisibility(View.GONE);
        tv_action.setVisibility(View.GONE);
        if (orderItem.getIsCashPay() == 1 && (orderItem.getDState() == 0 || orderItem.getDState() == -1)){
            rl_pay.setVisibility(View.VISIBLE);
            tv_action.setVisibility(View.VISIBLE);
        }

        String status = String.format("订单状态:%s", orderItem.getStateStr());
        // Characters 0 to 5 cover the five-character label "订单状态:", so only the label takes the
        // hint colour.
        tv_order_status.setText(SpanUtil.colorSpan(context, status, 0, 5, R.color.textColorHint));
        tv_start_address.setText(orderItem.getStartLoc());
        tv_end_address.setText(orderItem.getEndLoc());
        if (MTApplication.selectedId == 1){
            tv_price_detail.setVisibility(View.GONE);
        }else {
            tv_price_detail.setVisibility(View.VISIBLE);
        }
        // Locale.CHINA fixes the decimal separator. An amount of 12.5 becomes "12.50元", and the
        // span from length-1 to length resizes only the final 元 to 14sp.
        String price = String.format(Locale.CHINA, "%.2f元", orderItem.getOrderMoney());
        tv_price.setText(SpanUtil.colorSizeSpan(context, price, price.length() - 1, price.length(), R.color.textColor, DensityUtil.sp2px(context, 14.0F)));
        rb_score.setRating(data.getScore());
        rb_score.setIsIndicator(true);
        userId = data.getUserId();
        // Only a rated order shows the passenger's comment. The text box stays disabled, so the
        // driver can only read the rating and comment.
        if (data.getIsEvaluate() != 1) {//未评价
            et_appraise.setEnabled(false);
        } else {//已评价
            rb_score.setIsIndicator(true);
            et_appraise.setVisibility(View.VISIBLE);
            et_appraise.setText(data.getContent());
            et_appraise.setEnabled(false);
        }
    }

    @OnCheckedChanged({R.id.icon_ali_pay, R.id.icon_weChat_pay})
    void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Unchecked events are ignored, including the one fired when the other button is unchecked
        // below.
        if (isChecked) {
            // Each button's tag must be a numeric String; a missing or non-numeric tag throws
            // here.
            payType = Integer.parseInt((String) button.getTag());
            LogUtil.d(button.getId());
            // The two buttons are kept mutually exclusive by hand: checking one unchecks the
            // other.
            if (button.getId() == R.id.icon_weChat_pay) {
                icon_ali_pay.setChecked(false);
            } else {
                icon_weChat_pay.setChecked(false);
            }

        }
    }

    @OnClick({R.id.tv_action, R.id.tv_call_phone, R.id.tv_price_detail})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_action:
                if (payType == -1) {
                    showToast("请先选择一种支付方式。");
                    return;
                }
                showLoading();
                // startPayment runs only when the matching app is installed. Otherwise the loading
                // dialog closes and a toast is shown.
                if (payType == 1) {
                    if (PayUtils.isAliPayInstalled(this))
                        startPayment();
                    else {
                        dismissLoading();
                        showToast("请先安装支付宝！");
                    }
                } else if (payType == 2) {
                    if (PayUtils.isWeChatInstalled(this))
                        startPayment();
                    else {
                        dismissLoading();
                        showToast("请先安装微信！");
                    }
                }
                break;
            case R.id.tv_call_phone:
                AppUtil.callPhone(context, orderItem.getUserPhone());
                break;
            case R.id.tv_price_detail:
                ActivityUtil.with(context).to(ChargeDetailActivity.class)
                        .put("info", orderInfo)
                        .put("money", orderItem.getOrderMoney())
                        .start();
                break;
        }
    }

    /**
     * payType is read again inside onSuccess, so the branch follows the selection at the moment
     * the reply arrives. Alipay gets the handler so its result comes back to handleMessage; WeChat
     * gets the whole PayInfo.
     */
    private void startPayment() {

        // The payType at request time decides which payment parameters the server returns; the
        // amount is the order's.
        DriverApi.getPayInfo(payType, orderItem.getOrderNum(), "司机代付", "坐标网司机代付", orderItem.getOrderMoney())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultDataSubscriber<PayInfo>(this) {
                    @Override
                    public void onSuccess(String message, PayInfo data) {
                        if (payType == 1) {
                            //支付宝支付
                            PayUtils.aliPay(OrderDetailActivity.this.context, data.getOrderInfo(), OrderDetailActivity.this.handler);
                        } else if (payType == 2) {
                            //微信支付
                            PayUtils.weChatPay(data);
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The same payObservable instance registered in initViews is passed back, so the bus can
        // remove this exact subscriber.
        PayUtils.release();
        RxBus.getInstance().unregister("user_pay_action", payObservable);
    }

    @Override
    public void finish() {
        // With no reported payment, no result is set here. With one, the caller receives RESULT_OK
        // and the position of the paid item.
        if (resultPending) {
            Intent intent = new Intent();
            intent.putExtra("position", position);
            setResult(RESULT_OK, intent);
        }
        super.finish();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // what == 1 is the only case, and obj is parsed as a PayResult string; true is returned
        // for every message, marking it handled.
        switch (msg.what) {
            case 1: {
                PayResult payResult = new PayResult((String) msg.obj);

                String resultInfo = payResult.getResultStatus();

                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultInfo, "9000")) {
                    showToast("支付成功");
                    // The post reaches this activity's own subscriber, which sets resultPending,
                    // so a later finish reports the payment.
                    RxBus.getInstance().post("user_pay_action","");
                } else {
                    // Any status other than 9000 or 8000 gets the failure toast, and only 9000
                    // posts the bus event.
                    if (TextUtils.equals(resultInfo, "8000")) {
                        showToast("支付结果确认中");
                    } else {
                        // 其他值判断为支付失败
                        showToast("支付失败");
                    }
                }
                break;
            }
        }
        return true;
    }
}
