/*
 * Builds the "more" screen. initViews fills the version row from the installed app's version name
 * and the service row from MTApplication.platformServicePhone, and one click handler routes every
 * row by view ID. Most rows open another screen through ActivityUtil, two of them passing a page
 * address under the "url" key. Share hands text, a title and a download link to ShareUtil, and the
 * service row dials the number it shows. Sign-out asks for confirmation before it stops
 * CoreService, sets result code 11 and finishes.
 */
package cn.sinata.zbdriver.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sinata.zbdriver.R;
import cn.sinata.zbdriver.application.MTApplication;
import cn.sinata.zbdriver.network.ApiPaths;
import cn.sinata.zbdriver.network.netty.service.CoreService;
import cn.sinata.zbdriver.ui.more.AboutUsActivity;
import cn.sinata.zbdriver.ui.more.AccountSafeActivity;
import cn.sinata.zbdriver.ui.more.FeedBackActivity;
import cn.sinata.zbdriver.ui.more.MessageCenterActivity;
import cn.sinata.zbdriver.ui.more.PlatformAgreementActivity;

import com.dralalia.xldutils.activitys.TemplateActivity;
import com.dralalia.xldutils.util.ActivityUtil;
import com.dralalia.xldutils.util.AppUtil;
import com.dralalia.xldutils.util.DialogUtil;
import com.dralalia.xldutils.view.TwoTextLinearView;
import com.share.util.ShareUtil;

public class MoreActivity extends TemplateActivity {

    /**
     * Only these two rows are bound as fields, because initViews writes their right-hand text; the
     * other rows are click targets only.
     */
    @BindView(R.id.tv_version)
    public TwoTextLinearView ttlv_version;
    @BindView(R.id.tv_platform_service)
    public TwoTextLinearView tv_platform_service;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_more;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTitleText("更多");

        ttlv_version.setRightText(AppUtil.getVersionName(this));
        // The number shown here and the number dialled in the tv_platform_service case both read
        // this static field, so the two stay identical.
        tv_platform_service.setRightText(MTApplication.platformServicePhone);
    }

    @OnClick({R.id.tv_version, R.id.tv_messages, R.id.tv_account, R.id.tv_feedback, R.id.tv_share, R.id.tv_platform_agreement,
            R.id.tv_about_us,R.id.tv_platform_service , R.id.action_sign_out})
    protected void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_messages:
                ActivityUtil.with(this.context).to(MessageCenterActivity.class).start();
                break;
            case R.id.tv_account:
                ActivityUtil.with(this.context).to(AccountSafeActivity.class).start();
                break;
            case R.id.tv_feedback:
                ActivityUtil.with(this.context).to(FeedBackActivity.class).start();
                break;
            case R.id.tv_share:
                ShareUtil.share(this,
                        "我已加入91坐标司机，你也快来吧，兼职外快把钱赚，轻轻松松月入万！",
                        "91坐标司机",
                        ApiPaths.WEB_URL + "/app/resources/91share/down.html");
                break;
            case R.id.tv_platform_agreement:
                // PlatformAgreementActivity and AboutUsActivity get the page to load as the "url"
                // extra, built on ApiPaths.WEB_URL.
                ActivityUtil.with(this.context).to(PlatformAgreementActivity.class)
                        .put("url",ApiPaths.WEB_URL + "/app/resources/platform/user/1477548159575.html")
                        .start();
                break;
            case R.id.tv_about_us:
                ActivityUtil.with(this.context).to(AboutUsActivity.class)
                        .put("url",ApiPaths.WEB_URL + "/app/resources/91share/car_about.html ")
                        .start();
                break;
            case R.id.tv_platform_service:
                AppUtil.callPhone(this,MTApplication.platformServicePhone);
                break;
            case R.id.action_sign_out:
                // The stop, result and finish steps run only inside the confirm listener, not when
                // the dialog opens.
                DialogUtil.showConfirmDialog(this, "请注意", "确定退出登录？", "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // CoreService is stopped here, before setResult and finish; the caller
                        // learns of the sign-out only through result code 11.
                        stopService(new Intent(MoreActivity.this, CoreService.class));
                        setResult(11);
                        finish();
                    }
                });
                break;
        }
    }
}
