/*
 * Collects the old password, a new one and its confirmation, checks them as the user types and
 * again on submit, then sends the change request. Each watcher stores the trimmed text in a field
 * and toggles its TextInputLayout error. The submit button rechecks the lengths and the match in a
 * fixed order before calling the server. The forgot-password link opens ForgetPasswordActivity
 * instead.
 */
package cn.sinata.zbdriver.ui.more;

import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import cn.sinata.zbdriver.R;
import cn.sinata.zbdriver.network.DriverApi;
import cn.sinata.zbdriver.ui.ForgetPasswordActivity;

import com.google.gson.JsonObject;
import com.dralalia.xldutils.activitys.TemplateActivity;
import com.dralalia.xldutils.rx.subscribers.ResultDataSubscriber;
import com.dralalia.xldutils.util.ActivityUtil;
import com.dralalia.xldutils.util.HashUtils;
import com.dralalia.xldutils.util.SharedPreferencesUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

/**
 * Changes the login password. The old and new passwords pass through HashUtils.hash before
 * sending, and the confirmation is never sent.
 */
public class ModifyPasswordActivity extends TemplateActivity {

    @BindView(R.id.et_old_password)
    EditText et_old_password;
    @BindView(R.id.et_new_password)
    EditText et_new_password;
    @BindView(R.id.et_conform_password)
    EditText et_conform_password;
    @BindView(R.id.tl_password)
    TextInputLayout tl_password;
    @BindView(R.id.tl_conform_password)
    TextInputLayout tl_conform_password;
    @BindView(R.id.tl_old_password)
    TextInputLayout tl_old_password;
    /**
     * These are trimmed field values that stay null until their field is first edited, and the
     * submit checks treat null like empty.
     */
    private String oldPassword;
    private String newPassword;
    private String confirmPassword;
    private String userId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify_password;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTitleText("修改登录密码");
        userId = SharedPreferencesUtils.getString("userId");
    }

    @OnTextChanged(R.id.et_old_password)
    void onOldPasswordTextChanged(){
        oldPassword = et_old_password.getText().toString().trim();
        // Six characters is the minimum: "abcde" shows the error and "abcdef" clears it. Trimming
        // comes first, so " abcde " still fails.
        if (TextUtils.isEmpty(oldPassword)||oldPassword.length()<6){
            tl_old_password.setErrorEnabled(true);
            tl_old_password.setError("请输入至少6位密码");
        }else{
            tl_old_password.setErrorEnabled(false);
            tl_old_password.setError(null);
        }
    }

    @OnTextChanged(R.id.et_new_password)
    void onNewPasswordTextChanged(){
        newPassword = et_new_password.getText().toString().trim();
        if (TextUtils.isEmpty(newPassword)||newPassword.length()<6){
            tl_password.setErrorEnabled(true);
            tl_password.setError("请输入至少6位密码");
        }else{
            tl_password.setErrorEnabled(false);
            tl_password.setError(null);
        }
    }

    @OnTextChanged(R.id.et_conform_password)
    void onConformPasswordTextChanged(){
        confirmPassword = et_conform_password.getText().toString().trim();
        // This is re-evaluated only when the confirmation changes. Editing the new password
        // afterwards leaves this error as it was, which is why submit compares the two again.
        if (TextUtils.isEmpty(confirmPassword)||!TextUtils.equals(newPassword,confirmPassword)){
            tl_conform_password.setErrorEnabled(true);
            tl_conform_password.setError("两次密码不一致！");
        }else{
            tl_conform_password.setErrorEnabled(false);
            tl_conform_password.setError(null);
        }
    }

    private void submitPasswordChange(){
        // The loading indicator appears on subscription and the call runs on the io scheduler. On
        // success the server message is shown and the screen closes.
        DriverApi.updatePassword(userId, HashUtils.hash(oldPassword),HashUtils.hash(newPassword))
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
                        showToast(message);
                        finish();
                    }
                });
    }

    @OnClick({R.id.tv_forgetPassword,R.id.tv_action})
    void onClick(View view){
        switch (view.getId()){
            case R.id.tv_forgetPassword:
                //忘记密码
                ActivityUtil.with(context).to(ForgetPasswordActivity.class).startForResult(0);
                break;
            // The checks run in order and stop at the first failure, so a five-character old
            // password is reported before any problem with the new one. TextUtils.equals treats
            // two nulls as equal, but that case cannot reach the match check because a null new
            // password already fails the length check.
            case R.id.tv_action:
                //修改密码
                if (TextUtils.isEmpty(oldPassword)||oldPassword.length()<6)
                    showToast("请输入至少6位原密码");
                else if (TextUtils.isEmpty(newPassword)||newPassword.length()<6)
                    showToast("请输入至少6位新密码");
                else if (!TextUtils.equals(newPassword,confirmPassword))
                    showToast("两次密码不一致！");
                else
                    submitPasswordChange();
                break;
        }
    }

}
