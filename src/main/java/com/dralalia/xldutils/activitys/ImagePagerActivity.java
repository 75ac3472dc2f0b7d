/*
 * Shows a swipeable pager of images whose URL list and starting index come from intent extras, and
 * keeps a page counter in step with the selected page. onCreate inflates the layout, and initViews
 * must run before initData because initData uses the pager.
 */
package com.dralalia.xldutils.activitys;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.dralalia.xldutils.R;
import com.dralalia.xldutils.adapter.ImagePagerAdapter;

import java.util.List;

public class ImagePagerActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    public static final String EXTRA_POSITION = "position";
    public static final String EXTRA_URLS = "urls";
    private ViewPager viewPager;

    private List<String> imageUrls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_pager);

        initViews();
        initData();
    }

    private void initViews() {
        viewPager = findView(R.id.mImageViewPager);
    }

    private void initData() {
        // Position defaults to 0 when the extra is absent. The counter is 1-based, so position 2
        // of 5 URLs reads as 3 and 5 through the pageAndSizes string.
        int pagerPosition = getIntent().getIntExtra(EXTRA_POSITION, 0);
        imageUrls = getIntent().getStringArrayListExtra(EXTRA_URLS);
        viewPager.setAdapter(new ImagePagerAdapter(getSupportFragmentManager(), imageUrls));
        viewPager.addOnPageChangeListener(this);
        viewPager.setCurrentItem(pagerPosition);

        TextView tvPages = findView(R.id.tv_pages);
        tvPages.setText(getString(R.string.pageAndSizes, pagerPosition + 1, imageUrls.size()));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        TextView tvPages = findView(R.id.tv_pages);
        tvPages.setText(getString(R.string.pageAndSizes, position + 1, imageUrls.size()));
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Removing the listener stops the pager from calling back into this finished activity.
        if (viewPager != null){
            viewPager.removeOnPageChangeListener(this);
        }
    }
}
