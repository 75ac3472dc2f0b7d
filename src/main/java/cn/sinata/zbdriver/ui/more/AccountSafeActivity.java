/*
 * Shows the account security screen and sends its two rows to child screens: the bind-phone row
 * opens BindPhoneActivity and the password row opens ModifyPasswordActivity. Each child screen is
 * started for a result with its own request code.
 */
package cn.sinata.zbdriver.ui.more;

import android.view.View;

import butterknife.OnClick;

import cn.sinata.zbdriver.R;

import com.dralalia.xldutils.activitys.TemplateActivity;
import com.dralalia.xldutils.util.ActivityUtil;

public class AccountSafeActivity extends TemplateActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_safe;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTitleText("帐号安全");
    }


    @OnClick({R.id.ttlv_bind_phone, R.id.tv_password})
    void onClick(View view){
        switch (view.getId()){
            case R.id.ttlv_bind_phone:
                // Request codes 0 and 1 let a result handler tell the two child screens apart.
                ActivityUtil.with(context).to(BindPhoneActivity.class).startForResult(0);
                break;
            case R.id.tv_password:
                ActivityUtil.with(context).to(ModifyPasswordActivity.class).startForResult(1);
                break;
        }
    }
}
