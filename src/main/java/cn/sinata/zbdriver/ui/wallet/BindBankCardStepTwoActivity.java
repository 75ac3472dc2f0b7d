/*
 * Second step of binding a card. It shows the bank label received from the first step, checks the
 * reserved phone number as it is typed, sends an SMS code with a 60-second resend cooldown, and on
 * submit chains three requests. submitBankCard verifies name, ID number, card number and phone,
 * then checks the SMS code, then binds the card for the stored userId. A failed stage becomes an
 * ApiException that skips the remaining stages and goes to the ResultDataSubscriber. The counting
 * flag is shared by the phone handler, the timer and sendCode, so the get-code button is enabled
 * only when the phone is valid and no countdown runs.
 */
package cn.sinata.zbdriver.ui.wallet;

import android.os.CountDownTimer;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import cn.sinata.zbdriver.R;
import cn.sinata.zbdriver.network.DriverApi;

import com.google.gson.JsonObject;
import com.dralalia.xldutils.activitys.TemplateActivity;
import com.dralalia.xldutils.bean.ResultData;
import com.dralalia.xldutils.network.rx.ApiException;
import com.dralalia.xldutils.rx.subscribers.ResultDataSubscriber;
import com.dralalia.xldutils.util.JsonHelper;
import com.dralalia.xldutils.util.LogUtil;
import com.dralalia.xldutils.util.SharedPreferencesUtils;
import com.dralalia.xldutils.util.ValidateUtils;
import com.dralalia.xldutils.view.TwoTextLinearView;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class BindBankCardStepTwoActivity extends TemplateActivity {
    @BindView(R.id.ttlv_carType) TwoTextLinearView ttlv_carType;
    @BindView(R.id.tl_phone) TextInputLayout tl_phone;
    @BindView(R.id.tl_code) TextInputLayout tl_code;
    @BindView(R.id.tv_getCode) TextView tv_getCode;
    /**
     * userId is read from shared preferences in initViews and is used only by bindBankCard.
     */
    private String userId;
    private String bankName;
    private String phone;
    private String bankCardNum;
    private String cardUserName;
    private String idCard;
    /**
     * counting is true from a successful send until onFinish; while it is true, a valid phone does
     * not re-enable tv_getCode.
     */
    private boolean counting = false;
    /**
     * 60000 ms with 1000 ms ticks counts down about 60 s. Dividing by 1000 truncates, so 59400 shows 59.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // The destroyed check keeps a tick that arrives around teardown from writing to
            // tv_getCode.
            if (!hasBeenDestroyed())
                tv_getCode.setText(String.format("重新获取(%s)", millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            tv_getCode.setText("获取验证码");
            counting = false;
            // onFinish reapplies the phone rule from onPhoneChanged, so when the countdown ends
            // the button matches whatever phone was typed during it.
            if (!TextUtils.isEmpty(phone) && phone.length() == 11 && ValidateUtils.isMobile(phone))
                tv_getCode.setEnabled(true);
            else
                tv_getCode.setEnabled(false);
        }
    };
    /**
     * The trimmed SMS code, null until the code field is edited.
     */
    private String code;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_bank_card_step_two;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTitleText("绑定银行卡");
        userId = SharedPreferencesUtils.getString("userId");
        idCard = getIntent().getStringExtra("idCard");
        bankName = getIntent().getStringExtra("bankName");
        bankCardNum = getIntent().getStringExtra("bankCardNum");
        cardUserName = getIntent().getStringExtra("cardUserName");
        // The row shows bankName exactly as passed, which is the bank and type joined by the first
        // step.
        ttlv_carType.setRightText(bankName);
    }

    @OnTextChanged(R.id.et_phone)
    void onPhoneChanged(Editable editable) {
        phone = editable.toString().trim();
        // A valid phone is non-empty, exactly 11 characters after trimming, and accepted by
        // ValidateUtils.isMobile.
        if (TextUtils.isEmpty(phone) || phone.length() != 11 || !ValidateUtils.isMobile(phone)) {
            tl_phone.setError("请输入正确的手机号");
            tl_phone.setErrorEnabled(true);
            tv_getCode.setEnabled(false);
        } else {
            tl_phone.setError(null);
            tl_phone.setErrorEnabled(false);
            // During a countdown, a corrected phone clears the error but leaves the button
            // disabled, and onFinish decides later.
            if (!counting)
                tv_getCode.setEnabled(true);
        }
    }

    @OnTextChanged(R.id.et_code)
    void onCodeChanged(Editable editable) {
        code = editable.toString().trim();
        // Emptying the field shows an inline error, and any non-empty text clears it.
        if (!TextUtils.isEmpty(code)) {
            tl_code.setErrorEnabled(false);
            tl_code.setError(null);
        } else {
            tl_code.setErrorEnabled(true);
            tl_code.setError("验证码不能为空！");
        }
    }

    @OnClick({R.id.tv_getCode, R.id.action_upload})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_getCode:
                // An invalid phone gets a toast and returns before any request is made.
                if (!ValidateUtils.isMobile(phone)) {
                    showToast("银行卡预留手机号格式不正确");
                    return;
                }
                sendCode();
                break;
            case R.id.action_upload:
                // The phone is checked before the code, so each tap shows at most one toast, phone
                // first.
                if (!ValidateUtils.isMobile(phone)) {
                    showToast("银行卡预留手机号格式不正确");
                } else if (TextUtils.isEmpty(code)) {
                    showToast("验证码不能为空");
                } else {
                    // The first flatMap dismisses the loading indicator when verifyBankCard
                    // answers, and the second dismisses it again if the code check fails.
                    showLoading();
                    submitBankCard();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks and onFinish once the activity is gone.
        countDownTimer.cancel();
    }

    private void sendCode() {
        // The request runs on the io scheduler and delivers on the main thread, and the loading
        // indicator appears when it is subscribed.
        DriverApi.sendSmsCode(phone, 1, 4)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(() -> showLoading())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultDataSubscriber<JsonObject>(this) {
                    @Override
                    public void onSuccess(String msg, JsonObject result) {
                        showToast(msg);
                        // The countdown starts only after the server accepts the send, so a failed
                        // send leaves the button usable.
                        countDownTimer.start();
                        counting = true;
                        tv_getCode.setEnabled(false);
                    }
                });
    }

    // Verifies the card details, then checks the SMS code, then binds the card.
    private void submitBankCard() {
        DriverApi.verifyBankCard(cardUserName, idCard, bankCardNum, phone).flatMap(new Func1<JsonObject, Observable<ResultData<JsonObject>>>() {
            @Override
            public Observable<ResultData<JsonObject>> call(JsonObject s) {
                LogUtil.d(s);
                dismissLoading();
                JsonHelper json = new JsonHelper(s);
                // A missing error_code becomes -1 and goes to the reason branch.
                int errorCode = json.getInt("error_code", -1);
                Observable<ResultData<JsonObject>> observable;
                JsonObject result = json.getJsonObject("result");
                if (errorCode == 0) {
                    JsonHelper resultJson = new JsonHelper(result);
                    // res 1 moves on to checkSmsCode. Values 2, 3 and 4 pick specific messages,
                    // and any other value keeps the general failure message; for example res 3
                    // becomes ApiException(-1, the third message).
                    int res = resultJson.getInt("res");
                    if (res == 1) {
                        observable = DriverApi.checkSmsCode(phone, code);
                    } else {
                        String msg = "银行卡验证失败！";
                        if (res == 2) msg = "银行卡信息不匹配！";
                        else if (res == 3) msg = "无法认证！";
                        else if (res == 4) msg = "服务商超时！";
                        observable = Observable.error(new ApiException(-1, msg));
                    }
                } else {
                    // Observable.error makes the next flatMap skip, so the reason goes straight to
                    // the subscriber's failure handling.
                    observable = Observable.error(new ApiException(-1, json.getString("reason")));
                }
                return observable;
            }
        }).flatMap(new Func1<ResultData<JsonObject>, Observable<ResultData<JsonObject>>>() {
            @Override
            public Observable<ResultData<JsonObject>> call(ResultData<JsonObject> jsonObjectResultData) {
                // result_code 0 means the code check passed, and any other value turns the server
                // message into an ApiException.
                if (jsonObjectResultData.getResult_code() == 0)
                    return DriverApi.bindBankCard(userId, bankName, bankCardNum, phone, cardUserName);
                else {
                    dismissLoading();
                    return Observable.error(new ApiException(-1, jsonObjectResultData.getMessage()));
                }
            }
        }).subscribe(new ResultDataSubscriber<JsonObject>(this) {
            @Override
            public void onSuccess(String msg, JsonObject result) {
                showToast(msg);
                // RESULT_OK here is what lets BindBankCardActivity close as well.
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
