/*
 * Binds the driver's account to a new phone number in two server steps. Text watchers keep
 * oldPhone, newPhone and code current and show field errors. The get-code button asks for an SMS
 * to newPhone and starts a 60-second countdown, and codeSent keeps the button disabled while it
 * runs. The submit button checks all three fields, then changePhone verifies the code and, only
 * when that check returns result code 0, asks the server to replace the old number with the new
 * one. On success the screen closes with RESULT_OK.
 */
package cn.sinata.zbdriver.ui.more;

import android.os.CountDownTimer;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import cn.sinata.zbdriver.R;
import cn.sinata.zbdriver.network.DriverApi;

import com.google.gson.JsonObject;
import com.dralalia.xldutils.activitys.TemplateActivity;
import com.dralalia.xldutils.bean.ResultData;
import com.dralalia.xldutils.rx.subscribers.ResultDataSubscriber;
import com.dralalia.xldutils.util.SharedPreferencesUtils;
import com.dralalia.xldutils.util.ValidateUtils;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class BindPhoneActivity extends TemplateActivity {

    @BindView(R.id.et_old_phone)
    EditText et_old_phone;
    @BindView(R.id.et_new_phone)
    EditText et_new_phone;
    @BindView(R.id.et_code)
    EditText et_code;
    @BindView(R.id.tv_getCode)
    TextView tv_getCode;
    @BindView(R.id.tl_old_phone)
    TextInputLayout tl_old_phone;
    @BindView(R.id.tl_new_phone)
    TextInputLayout tl_new_phone;
    @BindView(R.id.tl_code)
    TextInputLayout tl_code;
    /**
     * Trimmed field contents are refreshed on every text change and read when the buttons are
     * pressed; each stays null until its field is edited.
     */
    private String newPhone;
    private String oldPhone;
    private String code;
    private String userId;
    /**
     * This is true from a successful SMS send until the countdown ends, and while it is true,
     * editing the new number does not re-enable the get-code button.
     */
    private boolean codeSent = false;
    /**
     * The timer ticks once per second for 60 seconds, and each tick shows the whole seconds left,
     * so 42,500 ms remaining displays 42.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60_000,1000){

        @Override
        public void onTick(long millisUntilFinished) {
            // The label is left alone once hasBeenDestroyed reports true, so a pending tick does
            // not write to the view of a finished screen.
            if (!hasBeenDestroyed())
            tv_getCode.setText(String.format("%s",millisUntilFinished/1000));
        }

        @Override
        public void onFinish() {
            tv_getCode.setText("获取验证码");
            codeSent = false;
            // The button is re-enabled only if the current new number is still an 11-digit mobile
            // number. Otherwise it stays off until a valid edit, which re-enables it now that
            // codeSent is false.
            if (!TextUtils.isEmpty(newPhone) && newPhone.length() == 11 && ValidateUtils.isMobile(newPhone)) {
                tv_getCode.setEnabled(true);
            }
            else {
                tv_getCode.setEnabled(false);
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_phone;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTitleText("绑定手机");
        userId = SharedPreferencesUtils.getString("userId");
    }

    private void sendVerifyCode() {
        // The request runs on the io scheduler, the loading indicator appears when subscription
        // starts, and results are delivered on the main thread so the views can be changed.
        DriverApi.sendSmsCode(newPhone,1,2)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        showLoading();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultDataSubscriber<JsonObject>(this) {
                    @Override
                    public void onSuccess(String message, JsonObject result) {
                        // The countdown starts only after the server accepts the send. Disabling
                        // the button here blocks a second request until onFinish.
                        showToast(message);
                        countDownTimer.start();
                        codeSent = true;
                        tv_getCode.setEnabled(false);
                    }
                });
    }

    private void changePhone() {
        // The phone update is chained after the code check, so the number is changed only when the
        // check returns result code 0.
        DriverApi.checkSmsCode(newPhone,code)
                .subscribeOn(Schedulers.io())
                .flatMap(new Func1<ResultData<JsonObject>, Observable<ResultData<JsonObject>>>() {
                             @Override
                             public Observable<ResultData<JsonObject>> call(ResultData<JsonObject> checkResult) {
                                 if (checkResult.getResult_code() == 0)
                                     return DriverApi.updatePhone(oldPhone,newPhone,userId);
                                 else {
                                     showToast(checkResult.getMessage());
                                     return null;
                                 }
                             }
                         },
                        new Func1<Throwable, Observable<? extends ResultData<JsonObject>>>() {
                            @Override
                            public Observable<? extends ResultData<JsonObject>> call(Throwable throwable) {
                                throwable.printStackTrace();
                                showToast("请求出错啦！");
                                return null;
                            }
                        }, new Func0<Observable<? extends ResultData<JsonObject>>>() {
                            @Override
                            public Observable<? extends ResultData<JsonObject>> call() {
                                return null;
                            }
                        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultDataSubscriber<JsonObject>(this) {
                    @Override
                    public void onSuccess(String message, JsonObject result) {
                        // RESULT_OK tells the caller that started this screen for a result that
                        // the number changed.
                        setResult(RESULT_OK);
                        finish();
                    }
                });
    }

    @OnTextChanged(R.id.et_new_phone)
    void onNewPhoneTextChange(){
        // Each edit re-validates the new number. A valid number clears the field error and enables
        // get-code unless a countdown is running; an invalid one disables the button.
        newPhone = et_new_phone.getText().toString().trim();
        if (ValidateUtils.isMobile(newPhone)){
            tl_new_phone.setErrorEnabled(false);
            tl_new_phone.setError(null);
            if (!codeSent)
                tv_getCode.setEnabled(true);
        }else{
            tl_new_phone.setErrorEnabled(true);
            tl_new_phone.setError("请输入正确手机号");
            tv_getCode.setEnabled(false);
        }
    }

    @OnTextChanged(R.id.et_old_phone)
    void onOldPhoneTextChange(){
        oldPhone = et_old_phone.getText().toString().trim();
        if (ValidateUtils.isMobile(oldPhone)){
            tl_old_phone.setErrorEnabled(false);
            tl_old_phone.setError(null);
        }else{
            tl_old_phone.setErrorEnabled(true);
            tl_old_phone.setError("请输入正确手机号");
        }
    }

    @OnTextChanged(R.id.et_code)
    void onCodeChanged(Editable editable){
        // code is read from the field, but the emptiness check uses the passed Editable.
        // Whitespace-only input therefore shows no error, yet code is left empty and submission is
        // still blocked.
        code = et_code.getText().toString().trim();
        if (TextUtils.isEmpty(editable)){
            tl_code.setErrorEnabled(true);
            tl_code.setError("验证码不能为空！");
        }else{
            tl_code.setErrorEnabled(false);
            tl_code.setError(null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks and onFinish after the screen is gone.
        countDownTimer.cancel();
    }

    @OnClick({R.id.tv_getCode,R.id.tv_action})
    void onClick(View view){
        switch (view.getId()){
            case R.id.tv_getCode:
                // Only emptiness is checked here, because the button is enabled only after a valid
                // number was typed.
                if (TextUtils.isEmpty(newPhone)){
                    showToast("请输入绑定手机号再获取验证码！");
                }else{
                    sendVerifyCode();
                }
                break;
            case R.id.tv_action:
                // The checks run in the order old number, new number, code, and only the first
                // failure is reported.
                if (!ValidateUtils.isMobile(oldPhone))
                    showToast("请输入正确的原手机号！");
                else if (!ValidateUtils.isMobile(newPhone))
                    showToast("请输入正确的绑定手机号！");
                else if (TextUtils.isEmpty(code))
                    showToast("请输入验证码");
                else
                    changePhone();
                break;
        }
    }
}
