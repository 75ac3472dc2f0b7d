/*
 * Shows the fare breakdown for an order and lets the driver add an extra charge with a remark
 * before confirming. initViews reads the order number, type and an OrderExpense from the launching
 * intent and fills the text views. The two text-change handlers keep otherMoney and remark in step
 * with the inputs. Tapping the action view validates the input, asks for confirmation and then
 * submits through DriverApi.confirmCost. The back key is swallowed, and the success callback is
 * the only place in this class that finishes the activity.
 */
package cn.sinata.zbdriver.ui.trip;

import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import cn.sinata.zbdriver.R;
import cn.sinata.zbdriver.bean.OrderExpense;
import cn.sinata.zbdriver.network.DriverApi;

import com.google.gson.JsonObject;
import com.dralalia.xldutils.activitys.TemplateActivity;
import com.dralalia.xldutils.rx.subscribers.ResultDataSubscriber;
import com.dralalia.xldutils.util.CommonUtil;
import com.dralalia.xldutils.util.DensityUtil;
import com.dralalia.xldutils.util.DialogUtil;
import com.dralalia.xldutils.util.SharedPreferencesUtils;
import com.dralalia.xldutils.util.SpanUtil;

import java.util.Locale;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 结算金额界面
 */

public class SettlementOrderActivity extends TemplateActivity {

    @BindView(R.id.tv_total_money)
    TextView tv_total_money;

    @BindView(R.id.tv_driving_distance)
    TextView tv_driving_distance;

    @BindView(R.id.tv_driving_price)
    TextView tv_driving_price;

    @BindView(R.id.tv_waiting_time)
    TextView tv_waiting_time;

    @BindView(R.id.tv_waiting_cost)
    TextView tv_waiting_cost;

    @BindView(R.id.et_other_money)
    EditText et_other_money;

    @BindView(R.id.et_remark)
    EditText et_remark;

    @BindView(R.id.tv_serverMoney)
    TextView tv_serverMoney;
    @BindView(R.id.tv_start_money)
    TextView tv_start_money;

    /**
     * Copied from the expense and shown as the total; it is not part of what submitOrder sends.
     */
    private double orderMoney;

    private OrderExpense orderExpense;

    private int typeId;

    private String orderNum;

    private int userRole;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_settlement_order;
    }

    @Override
    protected boolean showBackButton() {
        return false;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTitleText("确认费用");

        userRole = SharedPreferencesUtils.getInt("userRole");

        typeId = getIntent().getIntExtra("typeId",-1);
        orderNum = getIntent().getStringExtra("orderNum");
        // The intent must carry a Serializable OrderExpense under "total"; without it, the next
        // line throws.
        orderExpense = (OrderExpense) getIntent().getSerializableExtra("total");


        orderMoney = orderExpense.getOrderMoney();
        // Locale.CHINA fixes the decimal point, so 12.5 becomes "12.50元".
        String money = String.format(Locale.CHINA, "%.2f元", orderMoney);
        // The span runs from 0 to length minus one, which leaves out the trailing 元 unit; for
        // "12.50元" it covers "12.50".
        CharSequence totalMoney = SpanUtil.colorSizeSpan(this,money,0,money.length()-1,R.color.textColor, DensityUtil.sp2px(this,30f));
        tv_total_money.setText(totalMoney);

        tv_start_money.setText(String.format(Locale.CHINA, "起步价:%.2f元", orderExpense.getStartPrice()));

        // The duration is divided by 60 to give the minute figure; no Locale is passed, so the
        // default locale formats it.
        tv_waiting_time.setText(String.format("%s分钟", orderExpense.getDuration()/60));
        tv_waiting_cost.setText(String.format(Locale.CHINA, "%.2f元", orderExpense.getDurationMoney()));

        tv_driving_distance.setText(String.format(Locale.CHINA, "%.2f公里", orderExpense.getMileage()));
        tv_driving_price.setText(String.format(Locale.CHINA, "%.2f元", orderExpense.getMileageMoney()));

        tv_serverMoney.setText(String.format(Locale.CHINA, "平台费:%.2f元", orderExpense.getServerMoney()));
    }

    /**
     * The extra charge parsed from et_other_money. It stays 0 until a number is typed.
     */
    private double otherMoney;

    @OnTextChanged(value = R.id.et_other_money, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onMoneyChanged(Editable editable){
        // limitInput runs before the text is read back, so the parsed value reflects whatever it
        // leaves in the field.
        CommonUtil.limitInput(this,editable,2, 999999);
        String otherMoneyStr = et_other_money.getText().toString().trim();
        try {
            // Empty or partial text such as "" or "." throws NumberFormatException and resets
            // otherMoney to 0, so a cleared field counts as no extra charge.
            otherMoney = Double.parseDouble(otherMoneyStr);
        } catch (NumberFormatException e) {
            otherMoney = 0;
        }
    }

    /**
     * Starts empty so the remark check in onFinishOrder works before any typing.
     */
    private String remark = "";

    @OnTextChanged(R.id.et_remark)
    void onTextChanged(){
        remark = et_remark.getText().toString().trim();

    }

    // Back navigation is ignored on this screen.
    @Override
    public void onBackPressed() {
    }

    @Override
    public void finish() {
        super.finish();
    }

    private void submitOrder(){
        // Sends only the order number, the extra charge and the remark, not the fare figures shown
        // on screen. The request runs on the io scheduler, and the result is delivered on the main
        // thread so the callback can touch views.
        DriverApi.confirmCost(orderNum, otherMoney, remark)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultDataSubscriber<JsonObject>(this) {
                    @Override
                    public void onSuccess(String msg, JsonObject data) {
                        SettlementOrderActivity.this.showToast(msg);
                        SettlementOrderActivity.this.setResult(RESULT_OK);
                        SettlementOrderActivity.this.finish();
                    }
                });

    }

    @OnClick(R.id.tv_action)
    void onFinishOrder(){


        // An extra charge needs a remark: 20 with an empty remark is rejected, while 0 with no
        // remark passes.
        if(otherMoney > 0 && TextUtils.isEmpty(remark)){
            showToast("请输入其他费用的说明！");
            return;
        }

        DialogUtil.showConfirmDialog(this, "提示", "请您确认费用无误，并提示乘客先付款后下车！","确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // RESULT_OK is set as soon as the driver confirms, before the request starts.
                setResult(RESULT_OK);
                showLoading();
                submitOrder();
            }
        });



    }



}
