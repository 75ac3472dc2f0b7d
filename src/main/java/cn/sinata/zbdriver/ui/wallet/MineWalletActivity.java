/*
 * Shows the driver's wallet. On start it reads the stored user id and requests the income summary,
 * then fills the income, the withdrawable amount and the bank-card state from the JSON reply. The
 * loaded amounts and the bank flag stay in fields. Row clicks pass the amounts on to the finance
 * and settlement lists, and open card binding only while no card is bound. Any activity that
 * returns RESULT_OK triggers the same load again.
 */
package cn.sinata.zbdriver.ui.wallet;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sinata.zbdriver.R;
import cn.sinata.zbdriver.network.DriverApi;

import com.google.gson.JsonObject;
import com.dralalia.xldutils.activitys.TemplateActivity;
import com.dralalia.xldutils.rx.subscribers.ResultDataSubscriber;
import com.dralalia.xldutils.util.ActivityUtil;
import com.dralalia.xldutils.util.SharedPreferencesUtils;
import com.dralalia.xldutils.view.TwoTextLinearView;

import java.util.Locale;

/**
 * Desc:     我的钱包
 */

public class MineWalletActivity extends TemplateActivity {
    @BindView(R.id.tv_money)
    TextView tv_money;
    @BindView(R.id.tv_balance)
    TextView tv_balance;
    @BindView(R.id.tlv_bind_bank)
    TwoTextLinearView tlv_bind_bank;

    /**
     * These hold values from the last successful reply. Each starts at 0.0 or false and keeps its
     * previous value when its key is missing from a later reply.
     */
    private double income;
    private double withdrawable;
    private boolean isBankBound;

    private String userId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_wallet;
    }


    @Override
    protected void initViews() {
        super.initViews();
        setTitleText("我的钱包");
        userId = SharedPreferencesUtils.getString("userId");
        showLoading();
        loadBalance();
    }

    private void loadBalance() {
        // Only the success path is overridden here, so on a failed request the views keep their
        // previous text.
        DriverApi.getMyIncome(userId).subscribe(new ResultDataSubscriber<JsonObject>(this) {
            @Override
            public void onSuccess(String msg, JsonObject jsonObject) {
                if (jsonObject.has("balance")) {
                    income = jsonObject.get("balance").getAsDouble();
                }

                if (jsonObject.has("diff")) {
                    withdrawable = jsonObject.get("diff").getAsDouble();
                }

                // Both amounts use two decimals with a fixed locale, so 12.5 shows as "12.50".
                tv_money.setText(String.format(Locale.CHINA, "%.2f", income));
                tv_balance.setText(String.format(Locale.CHINA, "%.2f", withdrawable));

                if (jsonObject.has("isbank")) {
                    // A JSON null under "isbank" maps to -1, so only an exact 1 counts as bound; 0
                    // and null both end up showing "未绑定".
                    int bankState = jsonObject.get("isbank").isJsonNull() ? -1 : jsonObject.get("isbank").getAsInt();
                    isBankBound = (bankState == 1);
                }
                tlv_bind_bank.setRightText(isBankBound ? "已绑定" : "未绑定");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //绑定银行卡成功
        if (resultCode == RESULT_OK) {
            // Any returning activity that reports RESULT_OK causes the reload, whatever its
            // request code.
            showLoading();
            loadBalance();
        }
    }

    @OnClick({R.id.tlv_bind_bank, R.id.tlv_finance, R.id.tlv_withdrawals_record})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.tlv_finance:
                ActivityUtil.with(context).to(FinanceListActivity.class)
                        .put("income", income)
                        .start();
                break;
            case R.id.tlv_withdrawals_record:
                ActivityUtil.with(context).to(WithdrawalsListActivity.class)
                        .put("withdrawals", withdrawable)
                        .start();
                break;
            case R.id.tlv_bind_bank:
                // With a card already bound this click does nothing. Otherwise the binding screen
                // is started for a result, so onActivityResult can refresh the wallet.
                if (!isBankBound)
                    ActivityUtil.with(context).to(BindBankCardActivity.class)
                            .startForResult(1);
                break;

        }

    }
}
