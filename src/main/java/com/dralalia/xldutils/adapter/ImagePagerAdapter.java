/*
 * Each page is a new ImageFragment for the URL at its position. The pager calls getItem only when
 * that page's fragment is not already held, and the page count follows the list's current size.
 */
package com.dralalia.xldutils.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dralalia.xldutils.fragment.ImageFragment;

import java.util.List;

/**
 * One ImageFragment page for each image URL.
 */
public class ImagePagerAdapter extends FragmentPagerAdapter {
    private final List<String> urls;

    public ImagePagerAdapter(FragmentManager fm, List<String> urls) {
        super(fm);
        this.urls = urls;
    }

    @Override
    public Fragment getItem(int position) {
        return ImageFragment.newInstance(urls.get(position));
    }

    @Override
    public int getCount() {
        return urls.size();
    }
}
