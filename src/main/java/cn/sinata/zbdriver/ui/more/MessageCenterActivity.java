/*
 * Shows the message center as a two-tab pager. Each tab's fragment comes from
 * MessageFragment.newInstance with the tab index: 0 for platform messages and 1 for system
 * messages.
 */
package cn.sinata.zbdriver.ui.more;

import android.support.v4.app.Fragment;

import cn.sinata.zbdriver.ui.fragment.MessageFragment;

import com.dralalia.xldutils.activitys.TabPagerActivity;

/**
 * Describe: 消息中心
 */

public class MessageCenterActivity extends TabPagerActivity {
    @Override
    protected void initViews() {
        super.initViews();
        setTitleText("消息中心");
    }

    @Override
    protected Fragment createFragment(int position) {
        return MessageFragment.newInstance(position);
    }

    @Override
    protected String[] getTabTitles() {
        return new String[]{"平台消息","系统消息"};
    }
}
