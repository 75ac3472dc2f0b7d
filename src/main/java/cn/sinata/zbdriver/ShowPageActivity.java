/*
 * Shows a swipeable three-page intro of bundled images. The last page carries an enter button that
 * stores isFirst as false in shared preferences and closes the activity. The pager is injected by
 * ButterKnife, so binding must finish before the adapter is attached.
 */
package cn.sinata.zbdriver;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dralalia.xldutils.activitys.BaseActivity;
import com.dralalia.xldutils.adapter.ViewPagerAdapter;
import com.dralalia.xldutils.util.SharedPreferencesUtils;
import com.dralalia.xldutils.view.helper.ViewFinder;

import java.util.ArrayList;
import java.util.List;

public class ShowPageActivity extends BaseActivity {

    @BindView(R.id.activity_show_page)
    ViewPager mViewPager;
    private ViewPagerAdapter<Integer> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_page);
        // Must follow setContentView, since binding looks the pager up in the inflated layout;
        // mViewPager stays null until then.
        ButterKnife.bind(this);
        List<Integer> integers = new ArrayList<>();
        integers.add(R.mipmap.page1);
        integers.add(R.mipmap.page2);
        integers.add(R.mipmap.page3);
        adapter = new ViewPagerAdapter<Integer>(this, integers, R.layout.item_show_page) {

            @Override
            protected void onBindPage(int position, Integer item, ViewFinder holder) {
                // the enter button is shown on the last page only
                if (position == integers.size() - 1) {
                    holder.setVisibility(R.id.action_enter, View.VISIBLE);
                } else {
                    holder.setVisibility(R.id.action_enter, View.GONE);
                }
                ImageView image = holder.findView(R.id.image);
                image.setBackgroundResource(item);

                // The listener is attached on every page, but it can only be tapped where the
                // button is visible.
                holder.setOnClickListener(R.id.action_enter, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SharedPreferencesUtils.putBoolean("isFirst", false);
                        ShowPageActivity.this.finish();
                    }
                });

            }
        };

        mViewPager.setAdapter(adapter);
    }
}
