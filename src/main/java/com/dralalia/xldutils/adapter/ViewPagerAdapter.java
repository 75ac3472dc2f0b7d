/*
 * Inflates a fresh page from layoutId each time the pager instantiates a position, binds it
 * through a ViewFinder over that page, and removes it when it is destroyed, so no page view is
 * reused. The page view itself is the key object, which is why isViewFromObject compares by
 * identity.
 */
package com.dralalia.xldutils.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dralalia.xldutils.view.helper.ViewFinder;

import java.util.List;

/**
 * Pages inflated from one layout, one for each item, bound through onBindPage.
 */
public abstract class ViewPagerAdapter<T> extends PagerAdapter {
    private final Context context;
    private final List<T> items;
    private final int layoutId;

    public ViewPagerAdapter(Context context, List<T> items, int layoutId) {
        this.context = context;
        this.items = items;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // With attachToRoot false, inflate returns the page view itself, which instantiateItem
        // must return as the key; addView below attaches it once.
        View page = LayoutInflater.from(context).inflate(layoutId, container, false);
        onBindPage(position, items.get(position), new ViewFinder(page));
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    protected abstract void onBindPage(int position, T item, ViewFinder holder);
}
