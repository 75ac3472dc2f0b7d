package cn.sinata.zbdriver.ui.carpool;

import android.content.DialogInterface;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sinata.zbdriver.R;
import cn.sinata.zbdriver.application.MTApplication;
import cn.sinata.zbdriver.ui.more.AboutUsActivity;
import cn.sinata.zbdriver.ui.more.AccountSafeActivity;
import cn.sinata.zbdriver.ui.more.FeedBackActivity;
import cn.sinata.zbdriver.ui.more.MessageCenterActivity;
import cn.sinata.zbdriver.ui.more.PlatformAgreementActivity;
import cn.sinata.zbdriver.ui.wallet.MineWalletActivity;

import com.dralalia.xldutils.activitys.TemplateActivity;
import com.dralalia.xldutils.util.ActivityUtil;
import com.dralalia.xldutils.util.AppUtil;
import com.dralalia.xldutils.util.DialogUtil;
import com.dralalia.xldutils.view.TwoTextLinearView;

/**
 * The More menu of the carpool and charter-bus homes: MoreActivity's rows with "my income", which
 * opens the wallet. Sign-out answers the home with result 11.
 */
public class CarPoolMoreActivity extends TemplateActivity {

    @BindView(R.id.tv_version)
    TwoTextLinearView ttlv_version;
    @BindView(R.id.tv_platform_service)
    TwoTextLinearView tv_platform_service;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_car_pool_more;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTitleText("更多");
        ttlv_version.setRightText(AppUtil.getVersionName(this));
        tv_platform_service.setRightText(MTApplication.servicePhone);
    }

    @OnClick({R.id.tv_version, R.id.tv_mine_income, R.id.tv_messages, R.id.tv_account, R.id.tv_feedback, R.id.tv_share,
            R.id.tv_platform_agreement, R.id.tv_about_us, R.id.action_sign_out})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_mine_income:
                ActivityUtil.with(context).to(MineWalletActivity.class).start();
                break;
            case R.id.tv_messages:
                ActivityUtil.with(context).to(MessageCenterActivity.class).start();
                break;
            case R.id.tv_account:
                ActivityUtil.with(context).to(AccountSafeActivity.class).start();
                break;
            case R.id.tv_feedback:
                ActivityUtil.with(context).to(FeedBackActivity.class).start();
                break;
            case R.id.tv_share:
                com.share.util.ShareUtil.share(this,
                        "我已加入91坐标司机，你也快来吧，兼职外快把钱赚，轻轻松松月入万！",
                        "91坐标司机",
                        cn.sinata.zbdriver.network.ApiPaths.WEB_URL + "/app/resources/91share/down.html");
                break;
            case R.id.tv_platform_agreement:
                ActivityUtil.with(context).to(PlatformAgreementActivity.class)
                        .put("url", cn.sinata.zbdriver.network.ApiPaths.WEB_URL + "/app/resources/platform/user/1477548159575.html")
                        .start();
                break;
            case R.id.tv_about_us:
                ActivityUtil.with(context).to(AboutUsActivity.class)
                        .put("url", cn.sinata.zbdriver.network.ApiPaths.WEB_URL + "/app/resources/91share/car_about.html ")
                        .start();
                break;
            case R.id.action_sign_out:
                DialogUtil.showConfirmDialog(this, "请注意", "确定退出登录？", "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        setResult(11);
                        finish();
                    }
                });
                break;
        }
    }
}
