/*
 * Collects the card holder's name, card number and ID number from three text fields, checks on the
 * Next tap that none is empty, then asks DriverApi.detectBankCard to identify the card. On
 * error_code 0 it passes the three values and a bank label built from the response's bank and type
 * to BindBankCardStepTwoActivity with request code 0. Any other code shows the response's reason.
 * When that step returns RESULT_OK for request code 0, this screen also reports RESULT_OK and
 * closes, so its caller sees one result for the whole flow.
 */
package cn.sinata.zbdriver.ui.wallet;

import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextUtils;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import cn.sinata.zbdriver.R;
import cn.sinata.zbdriver.network.DriverApi;

import com.google.gson.JsonObject;
import com.dralalia.xldutils.activitys.TemplateActivity;
import com.dralalia.xldutils.util.JsonHelper;
import com.dralalia.xldutils.util.ActivityUtil;
import com.dralalia.xldutils.util.LogUtil;

public class BindBankCardActivity extends TemplateActivity {
    @BindView(R.id.tl_name) TextInputLayout tl_name;
    @BindView(R.id.tl_card_number) TextInputLayout tl_card_number;
    /**
     * The text-changed handlers overwrite these on every edit, and each stays null until its field
     * is typed in; TextUtils.isEmpty treats null and "" alike.
     */
    private String holderName;
    private String cardNumber;
    private String idCardNumber;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_bank_card;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTitleText("绑定银行卡");
    }

    @OnTextChanged(R.id.et_name)
    void onNameChanged(Editable editable){
        holderName = editable.toString();
    }

    @OnTextChanged(R.id.et_card_number)
    void onCardNumberChanged(Editable editable){
        cardNumber = editable.toString();
    }

    @OnTextChanged(R.id.et_idCard)
    void onIdCardChanged(Editable editable){
        idCardNumber = editable.toString();
    }

    @OnClick(R.id.action_next)
    void onClick(){
        // The checks run in the order name, card number, ID number, so only the first empty field
        // gets a toast per tap.
        if (TextUtils.isEmpty(holderName)) {
            showToast("持卡人姓名不能为空");
        } else if (TextUtils.isEmpty(cardNumber)) {
            showToast("银行卡号不能为空");
        } else if (TextUtils.isEmpty(idCardNumber)) {
            showToast("身份证号不能为空");
        }else
            verifyBankCard();
    }

    private void verifyBankCard(){
        showLoading();
        DriverApi.detectBankCard(cardNumber).subscribe(s -> {
            dismissLoading();
            LogUtil.d(s);
            JsonHelper json = new JsonHelper(s);
            // error_code falls back to -1 when absent, so a response without it takes the reason
            // branch.
            int errorCode = json.getInt("error_code", -1);
            if(errorCode == 0){
                JsonObject result = json.getJsonObject("result");
                JsonHelper resultJson = new JsonHelper(result);
                String bankName = resultJson.getString("bank");
                String bankType = resultJson.getString("type");
                // The bank label is bank and type joined with no separator, and request code 0 is
                // the value onActivityResult matches.
                ActivityUtil.with(this).to(BindBankCardStepTwoActivity.class)
                        .put("cardUserName", holderName)
                        .put("bankCardNum", cardNumber)
                        .put("idCard", idCardNumber)
                        .put("bankName", bankName + bankType)
                        .startForResult(0);
            }else {
                String reason = json.getString("reason");
                showToast(reason);
            }
        }, throwable -> {
            // The error path also dismisses the loading indicator, so it is not left on screen
            // after a failed request.
            dismissLoading();
            throwable.printStackTrace();
            showToast("验证银行卡失败！");
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed step two leaves this screen open with its typed values kept, so
        // the user can retry.
        if(requestCode==0&&resultCode==RESULT_OK){
            setResult(RESULT_OK);
            finish();
        }
    }
}
