/*
 * Shows the platform agreement in the shared web view screen and sets a fixed title after the base
 * views are initialised.
 */
package cn.sinata.zbdriver.ui.more;

import com.dralalia.xldutils.activitys.WebViewActivity;

public class PlatformAgreementActivity extends WebViewActivity {


    @Override
    protected void initViews() {
        super.initViews();
        setTitleText("平台协议");
    }

    @Override
    protected boolean shouldUpdateTitle() {
        return false;
    }
}
