/*
 * Drives a password-reset form. Four text watchers copy the phone, code, new-password and
 * confirmation inputs into fields and show inline errors. The get-code button asks for an SMS code
 * and starts a 60-second countdown. The submit button checks every field again, verifies the code,
 * and then sends the hashed new password. The codeSent flag is shared by the phone watcher, the
 * request callback and the timer, so after a send only the end of the countdown turns the button
 * back on.
 */
package cn.sinata.zbdriver.ui;

import android.os.CountDownTimer;
import android.support.design.widget.TextInputLayout;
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
import com.dralalia.xldutils.util.HashUtils;
import com.dralalia.xldutils.util.ValidateUtils;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ForgetPasswordActivity extends TemplateActivity {
    @BindView(R.id.et_phone)
    EditText et_phone;
    @BindView(R.id.tl_phone)
    TextInputLayout tl_phone;
    @BindView(R.id.et_code)
    EditText et_code;
    @BindView(R.id.tl_code)
    TextInputLayout tl_code;
    @BindView(R.id.et_new_password)
    EditText et_new_password;
    @BindView(R.id.tl_password)
    TextInputLayout tl_password;
    @BindView(R.id.et_conform_password)
    EditText et_conform_password;
    @BindView(R.id.tl_conform_password)
    TextInputLayout tl_conform_password;
    @BindView(R.id.tv_getCode)
    TextView tv_getCode;
    /**
     * These hold the latest trimmed values copied from the inputs by the watchers. Each stays null
     * until its field is first edited. onClick and the requests read these values, not the views.
     */
    private String phone;
    private String code;
    private String newPassword;
    private String confirmPassword;

    /**
     * Set by a successful code request and cleared when the countdown finishes. While it is true,
     * typing a valid phone number does not turn the get-code button back on.
     */
    private boolean codeSent = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forget_password;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTitleText("忘记密码");
    }

    /***手机判断***/
    @OnTextChanged(R.id.et_phone)
    void onPhoneTextChanged() {
        phone = et_phone.getText().toString().trim();
        // The number must be exactly 11 characters and also pass ValidateUtils.isMobile. Any
        // failure disables the get-code button.
        if (TextUtils.isEmpty(phone) || phone.length() != 11 || !ValidateUtils.isMobile(phone)) {
            tl_phone.setError("请输入正确的手机号");
            tl_phone.setErrorEnabled(true);
            tv_getCode.setEnabled(false);
        } else {
            tl_phone.setError(null);
            tl_phone.setErrorEnabled(false);
            if (!codeSent) {
                tv_getCode.setEnabled(true);
            }
        }
    }

    /***验证码***/
    @OnTextChanged(R.id.et_code)
    void onCodeChanged() {
        code = et_code.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            tl_code.setErrorEnabled(true);
            tl_code.setError("验证码不能为空！");
        } else {
            tl_code.setErrorEnabled(false);
            tl_code.setError(null);
        }
    }

    /***新密码***/
    @OnTextChanged(R.id.et_new_password)
    void onNewPasswordChanged() {
        newPassword = et_new_password.getText().toString().trim();
        // Only a length below 6 is rejected here, measured after trimming. For example, "abc12" (5
        // characters) shows the error and "abc123" clears it.
        if (TextUtils.isEmpty(newPassword) || newPassword.length() < 6) {
            tl_password.setErrorEnabled(true);
            tl_password.setError("请输入6-18位密码！");
        } else {
            tl_password.setErrorEnabled(false);
            tl_password.setError(null);
        }
    }

    /***确认新密码***/
    @OnTextChanged(R.id.et_conform_password)
    void onConformPasswordChanged() {
        confirmPassword = et_conform_password.getText().toString().trim();
        // The value is compared with newPassword as it was last captured. Changing the new
        // password later does not run this check again, but onClick compares the two again before
        // submitting.
        if (TextUtils.isEmpty(confirmPassword) || !TextUtils.equals(newPassword, confirmPassword)) {
            tl_conform_password.setErrorEnabled(true);
            tl_conform_password.setError("两次密码不一致！");
        } else {
            tl_conform_password.setErrorEnabled(false);
            tl_conform_password.setError(null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so that its callbacks stop updating the bound views once the screen
        // is destroyed.
        countDownTimer.cancel();
    }

    /**
     * Counts down 60 seconds in 1-second steps and shows the whole seconds left on the get-code
     * button. For example, with 45300 ms left the integer division gives 45, so the button shows
     * "45".
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            if (!hasBeenDestroyed()) {
                tv_getCode.setText(String.format("%s", millisUntilFinished / 1000));
            }
        }

        @Override
        public void onFinish() {
            // Restores the button label and clears codeSent. The button is turned back on only if
            // the stored phone still passes the same 11-digit and isMobile rules that the phone
            // watcher uses.
            tv_getCode.setText("获取验证码");
            codeSent = false;
            if (TextUtils.isEmpty(phone) || phone.length() != 11 || !ValidateUtils.isMobile(phone)) {
                tv_getCode.setEnabled(false);
            } else {
                tv_getCode.setEnabled(true);
            }
        }
    };

    /**
     * Verifies the SMS code first. Only a result_code of 0 chains into forgotPassword with the
     * hashed new password. For any other code, the server message is shown and loading is
     * dismissed inside flatMap. The final success toast shows the reset response's message and
     * closes the screen.
     */
    private void submitPasswordReset() {
        DriverApi.checkSmsCode(phone, code)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        showLoading();
                    }
                })
                .flatMap(new Func1<ResultData<JsonObject>, Observable<ResultData<JsonObject>>>() {
                    @Override
                    public Observable<ResultData<JsonObject>> call(ResultData<JsonObject> data) {
                        Observable<ResultData<JsonObject>> observable = null;
                        if (data.getResult_code() == 0) {
                            observable = DriverApi.forgotPassword(phone, HashUtils.hash(newPassword));
                        } else {
                            showToast(data.getMessage());
                            dismissLoading();
                        }
                        return observable;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultDataSubscriber<JsonObject>(this) {
                    @Override
                    public void onSuccess(String message, JsonObject data) {
                        showToast(message);
                        finish();
                    }
                });
    }

    /**
     * Requests a code for the stored phone. On success it starts the countdown, sets codeSent and
     * turns the button off, so another send has to wait for onFinish.
     */
    private void requestVerifyCode() {
        DriverApi.sendSmsCode(phone, 1, 1)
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
                    public void onSuccess(String message, JsonObject data) {
                        showToast(message);
                        countDownTimer.start();
                        codeSent = true;
                        tv_getCode.setEnabled(false);
                    }
                });
    }

    /**
     * A single handler serves both clickable views and picks the branch by view id.
     */
    @OnClick({R.id.tv_getCode, R.id.tv_action})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_getCode:
                requestVerifyCode();
                break;
            case R.id.tv_action:
                // Checks run in order and only the first failing rule's message is shown. The
                // phone check here uses isMobile alone, without the length test.
                if (!ValidateUtils.isMobile(phone)) {
                    showToast("不是有效的手机号码！");
                } else if (TextUtils.isEmpty(code)) {
                    showToast("验证码不能为空！");
                } else if (TextUtils.isEmpty(newPassword) || newPassword.length() < 6) {
                    showToast("请输入6-18位密码！");
                } else if (!TextUtils.equals(newPassword, confirmPassword)) {
                    showToast("两次密码不一致！");
                } else {
                    submitPasswordReset();
                }
                break;
        }
    }
}
