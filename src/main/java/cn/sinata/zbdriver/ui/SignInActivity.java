/*
 * Signs a driver in with phone and password, then opens a main screen chosen by the role the
 * server returns. Two text-change handlers keep the phone and password fields current and show
 * inline errors. They also enable the sign-in button only when isFormValid passes on both values
 * together. Clicks are dispatched by view id to sign-in, forgot-password or the sign-up web page.
 * On a successful login the user's details are saved to SharedPreferences in one call, the role
 * picks the next activity, and this activity finishes.
 */
package cn.sinata.zbdriver.ui;

import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import cn.sinata.zbdriver.R;
import cn.sinata.zbdriver.ShowPageActivity;
import cn.sinata.zbdriver.bean.LoginInfo;
import cn.sinata.zbdriver.network.ApiPaths;
import cn.sinata.zbdriver.network.DriverApi;
import cn.sinata.zbdriver.ui.carpool.CarPoolMainActivity;
import cn.sinata.zbdriver.ui.charterBus.CharterBusMainActivity;

import com.dralalia.xldutils.activitys.TemplateActivity;
import com.dralalia.xldutils.activitys.WebViewActivity;
import com.dralalia.xldutils.rx.subscribers.ResultDataSubscriber;
import com.dralalia.xldutils.util.ActivityUtil;
import com.dralalia.xldutils.util.ValidateUtils;
import com.dralalia.xldutils.util.HashUtils;
import com.dralalia.xldutils.util.SharedPreferencesUtils;

import java.util.HashMap;
import java.util.Map;

public class SignInActivity extends TemplateActivity {

    @BindView(R.id.tl_phone)
    TextInputLayout tl_phone;
    @BindView(R.id.tl_password)
    TextInputLayout tl_password;
    @BindView(R.id.action_sign_in)
    TextView action_sign_in;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sign_in;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTitleText("示例出行");
        setLeftButtonHidden(true);
        // The flag defaults to true, so when no value has been stored ShowPageActivity starts on
        // top of the sign-in screen; nothing here writes the flag.
        boolean isFirst = SharedPreferencesUtils.getBoolean("isFirst", true);
        if (isFirst) {
            ActivityUtil.with(this).to(ShowPageActivity.class).start();
        }
    }

    /**
     * Last text seen in the phone box; it is null until the first change event, and submitLogin
     * treats null as empty.
     */
    private String phone;
    @OnTextChanged(R.id.et_phone)
    void onPhoneTextChanged(Editable text) {
        phone = text == null ? "" : text.toString();
        if (TextUtils.isEmpty(text) || !ValidateUtils.isMobile(text.toString())) {
            tl_phone.setErrorEnabled(true);
            tl_phone.setError("请输入正确的手机号");
        } else {
            tl_phone.setErrorEnabled(false);
            tl_phone.setError(null);
        }

        // Recomputed from both stored values, so editing one field can enable or disable the
        // button depending on the other.
        action_sign_in.setEnabled(isFormValid());
    }
    private String password;

    @OnTextChanged(R.id.et_password)
    void onPasswordTextChanged(Editable text) {
        password = text == null ? "" : text.toString();
        // Only the lower bound is checked: "abc12" (5 chars) shows the error and keeps the button
        // off, while "abc123" (6 chars) clears it.
        if (TextUtils.isEmpty(text) || text.length() < 6) {
            tl_password.setErrorEnabled(true);
            tl_password.setError("请输入6-20位字符");
        } else {
            tl_password.setErrorEnabled(false);
            tl_password.setError(null);
        }

        action_sign_in.setEnabled(isFormValid());
    }

    boolean isFormValid() {
        // TextUtils.isEmpty runs before length(), so a null password returns false instead of
        // being dereferenced.
        return ValidateUtils.isMobile(phone) && !TextUtils.isEmpty(password) && password.length() >= 6;
    }

    @OnClick({R.id.action_forget_password, R.id.action_sign_in, R.id.action_sign_up})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_sign_in:
                submitLogin();
                break;
            case R.id.action_forget_password:
                ActivityUtil.with(this).to(ForgetPasswordActivity.class).start();
                break;
            case R.id.action_sign_up:
                // Sign-up opens a web page whose address is ApiPaths.WEB_URL plus a fixed path,
                // passed under the "url" extra.
                ActivityUtil.with(this).to(WebViewActivity.class).put("url", ApiPaths.WEB_URL + "/example/resources/docs/driverProtocol.html").start();
                break;
        }
    }

    private void submitLogin() {
        // Guards against null or empty values whatever the button state; each failure shows a
        // toast and returns before any request is made.
        if (TextUtils.isEmpty(phone)) {
            showToast("手机号不能为空");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            showToast("密码不能为空");
            return;
        }

        showLoading();
        // Only the HashUtils hash of the password is sent; the typed text is not passed to the API.
        DriverApi.login(phone, HashUtils.hash(password))
                .subscribe(new ResultDataSubscriber<LoginInfo>(this) {
                    @Override
                    public void onSuccess(String msg, LoginInfo data) {
                        SignInActivity.this.showToast(msg);
                        // All values are written together with one saveAll call; other screens
                        // read keys such as "userId" from the same store.
                        Map<String, Object> values = new HashMap<>();
                        values.put("userIsLogin", true);
                        values.put("userRole", data.getRole());
                        values.put("userId", data.getId());
                        values.put("isForeign", data.getIsForeign());
                        values.put("userPhone", data.getPhone());
                        values.put("servicePhone",data.getServicePhone());
                        SharedPreferencesUtils.saveAll(values);
                        // Role 4 opens CarPoolMainActivity, role 5 opens CharterBusMainActivity,
                        // and every other role opens MainActivity.
                        if (data.getRole() == 4) {
                            //拼车司机
                            ActivityUtil.with(SignInActivity.this.context).to(CarPoolMainActivity.class).start();

                        } else if (data.getRole() == 5) {
                            ActivityUtil.with(SignInActivity.this.context).to(CharterBusMainActivity.class).start();
                        } else {
                            ActivityUtil.with(SignInActivity.this.context).to(MainActivity.class).start();
                        }
                        // Finishing after starting the next screen removes sign-in from the back
                        // stack, so Back does not return to it.
                        finish();
                    }
                });

    }
}
