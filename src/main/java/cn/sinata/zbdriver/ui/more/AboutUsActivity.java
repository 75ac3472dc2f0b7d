package cn.sinata.zbdriver.ui.more;

import com.dralalia.xldutils.activitys.WebViewActivity;

/**
 * Answers false, so the fixed title set in initViews is the one meant to stay.
 */
public class AboutUsActivity extends WebViewActivity {

    @Override
    protected void initViews() {
        super.initViews();
        setTitleText("关于我们");
    }

    @Override
    protected boolean shouldUpdateTitle() {
        return false;
    }
}
