/*
 * Receives WeChat payment results. The starting intent and any re-delivered intent go to the
 * WeChat API, which calls onResp. A pay response shows a toast for success, cancel or error, and
 * success also posts "user_pay_action" on RxBus. The activity finishes after any response.
 */
package cn.sinata.zbdriver.wxapi;

import android.content.Intent;
import android.os.Bundle;

import cn.sinata.zbdriver.rxbus.RxBus;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.dralalia.xldutils.activitys.BaseActivity;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {
	
	private IWXAPI api;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Updating the stored intent keeps getIntent in step with the newest delivery.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

    @Override
    public void onReq(BaseReq req) {}

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode == 0) {
                showToast("支付成功");
                RxBus.getInstance().post("user_pay_action", "");
            } else if (resp.errCode == -2) {
                showToast("取消支付");
            } else if (resp.errCode == -1) {
                showToast("支付出现错误！");
            }
        }
        // Finishing runs for every response, including non-pay types and error codes not listed
        // above.
        finish();
    }
}
