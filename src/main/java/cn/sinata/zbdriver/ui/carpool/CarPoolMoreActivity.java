/*
 * Extends the shared More screen with its own layout and shows the service phone that
 * CarPoolMainActivity stored on the platform-service row. A click on the income row opens the
 * wallet, and every other click goes to MoreActivity's handler.
 */
package cn.sinata.zbdriver.ui.carpool;

import android.view.View;

import cn.sinata.zbdriver.R;
import cn.sinata.zbdriver.application.MTApplication;
import cn.sinata.zbdriver.ui.MoreActivity;
import cn.sinata.zbdriver.ui.wallet.MineWalletActivity;

import com.dralalia.xldutils.util.ActivityUtil;

/**
 * The More menu of the carpool and charter-bus homes: MoreActivity's rows with "my income", which
 * opens the wallet. Sign-out answers the home with result 11.
 */
public class CarPoolMoreActivity extends MoreActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_car_pool_more;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Runs after super.initViews, so tv_platform_service is already bound.
        tv_platform_service.setRightText(MTApplication.servicePhone);
    }

    @Override
    protected void onClick(View view) {
        // Only the income row is handled here; sign-out and the other rows keep MoreActivity's
        // behaviour.
        if (view.getId() == R.id.tv_mine_income) {
            ActivityUtil.with(context).to(MineWalletActivity.class).start();
        } else {
            super.onClick(view);
        }
    }
}
