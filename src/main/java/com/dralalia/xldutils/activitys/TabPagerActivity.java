/*
 * Builds a ViewPager with one page per title and links a TabLayout to it, which takes its tab
 * labels from getPageTitle. getTabTitles() is called once, in initViews, and the page count is
 * that array's length.
 */
package com.dralalia.xldutils.activitys;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.dralalia.xldutils.R;

/**
 * Tabs over pages: one tab and one createFragment(i) page for each of getTabTitles().
 */
public abstract class TabPagerActivity extends TemplateActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tab_pager;
    }

    @Override
    protected void initViews() {
        super.initViews();
        final String[] titles = getTabTitles();
        ViewPager viewPager = findView(R.id.viewPager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter calls this only for a position whose fragment the manager
                // does not already hold, so createFragment should return a new fragment each time.
                return createFragment(position);
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        ((TabLayout) findView(R.id.tabLayout)).setupWithViewPager(viewPager);
    }

    protected abstract String[] getTabTitles();

    protected abstract Fragment createFragment(int position);
}
