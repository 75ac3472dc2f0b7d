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

import com.a.a.o;
import com.dralalia.xldutils.activitys.TemplateActivity;
import com.dralalia.xldutils.util.JsonHelper;
import com.dralalia.xldutils.util.Launcher;
import com.dralalia.xldutils.util.LogUtils;

/**
 * First step of binding a bank card. It collects the holder name, card number and ID number,
 * checks the card number with the server, then passes all three to BindBankCardStepTwoActivity.
 */
public class BindBankCardActivity extends TemplateActivity {
    @BindView(R.id.tl_name) TextInputLayout tl_name;
    @BindView(R.id.tl_card_number) TextInputLayout tl_card_number;
    private String holderName;
    private String cardNumber;
    private String idCardNumber;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_bind_bank_card;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitleText("绑定银行卡");
    }

    /**
     * These fields stay null until the user first edits the field. TextUtils.isEmpty treats null
     * the same as empty.
     */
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
        // The checks run in field order, so only the first empty field is reported.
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
            hideLoading();
            LogUtils.print(s);
            JsonHelper json = new JsonHelper(s);
            // A missing error_code reads as -1. That counts as a failure and shows the server's
            // reason.
            int errorCode = json.optInt("error_code", -1);
            if(errorCode == 0){
                o result = json.getJsonObject("result");
                JsonHelper resultJson = new JsonHelper(result);
                String bankName = resultJson.getString("bank");
                String bankType = resultJson.getString("type");
                Launcher.with(this).to(BindBankCardStepTwoActivity.class)
                        .putString("cardUserName", holderName)
                        .putString("bankCardNum", cardNumber)
                        .putString("idCard", idCardNumber)
                        .putString("bankName", bankName + bankType)
                        .launchForResult(0);
            }else {
                String reason = json.getString("reason");
                showToast(reason);
            }
        }, throwable -> {
            hideLoading();
            throwable.printStackTrace();
            showToast("验证银行卡失败！");
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When step two reports success, this screen also returns RESULT_OK and closes, so the
        // whole flow ends together.
        if(requestCode==0&&resultCode==RESULT_OK){
            setResult(RESULT_OK);
            finish();
        }
    }
}
