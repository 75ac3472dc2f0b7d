/*
 * Lets the driver enter a fare for a taxi order and submit it, or call the number stored on the
 * order. initViews takes an Order parcel from the intent and shows its start and end addresses.
 * onMoneyChanged keeps moneyInput in step with the amount field. A tap on the action view checks
 * for an empty amount; submitSettlement then parses it and sends it with the order number through
 * DriverApi.renewConfirm. On success the screen shows the server message, sets RESULT_OK and
 * finishes.
 */
package cn.sinata.zbdriver.ui.trip;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import cn.sinata.zbdriver.R;
import cn.sinata.zbdriver.bean.Order;
import cn.sinata.zbdriver.network.DriverApi;

import com.google.gson.JsonObject;
import com.dralalia.xldutils.activitys.TemplateActivity;
import com.dralalia.xldutils.rx.subscribers.ResultDataSubscriber;
import com.dralalia.xldutils.util.AppUtil;
import com.dralalia.xldutils.util.CommonUtil;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TaxiSettlementActivity extends TemplateActivity {

    @BindView(R.id.tv_start_address)
    TextView tv_start_address;

    @BindView(R.id.tv_end_address)
    TextView tv_end_address;

    /**
     * Must be present in the intent under "order"; initViews and the call button read it without a
     * null check.
     */
    private Order order;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_taxi_settlement;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTitleText("确认费用");
        order = getIntent().getParcelableExtra("order");

        tv_start_address.setText(order.getStartLoc());
        tv_end_address.setText(order.getEndLoc());
    }

    /**
     * Raw amount text. It is null until the first edit, and TextUtils.isEmpty treats null like an
     * empty string.
     */
    private String moneyInput;

    @OnTextChanged(value = R.id.et_money, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onMoneyChanged(Editable s){
        // Called from the binding's afterTextChanged, where s holds the text after the change and
        // may be edited.
        CommonUtil.limitInput(this,s,2,99999);
        moneyInput = s.toString();
    }

    private void submitSettlement(){
        // Text that does not parse, such as ".", is no amount, and nothing is submitted.
        double money = 0;
        try {
            money = Double.parseDouble(moneyInput);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            showToast("金额不能为空！");
            return;
        }
        // Loading starts only after the amount parses, so an invalid amount leaves no loading
        // state showing.
        showLoading();
        DriverApi.renewConfirm(order.getOrderNum(),money)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultDataSubscriber<JsonObject>(this) {
                    @Override
                    public void onSuccess(String msg, JsonObject data) {
                        TaxiSettlementActivity.this.showToast(msg);
                        TaxiSettlementActivity.this.setResult(RESULT_OK);
                        TaxiSettlementActivity.this.finish();
                    }
                });
    }

    @OnClick({R.id.tv_action, R.id.tv_call_phone})
    void onClick(View view){
        switch (view.getId()){
            case R.id.tv_action:
                // Null or empty input stops here; other text that fails to parse is caught in
                // submitSettlement with the same message.
                if(TextUtils.isEmpty(moneyInput)) {
                    showToast("金额不能为空！");
                    return;
                }
                submitSettlement();
                break;
            case R.id.tv_call_phone:
                AppUtil.callPhone(this,order.getuPhone());
                break;
        }
    }
}
