/*
 * Abstract base whose view comes from getLayoutId(), where -1 means none. Subclasses free
 * resources in release(), which runs in onDestroy before BaseFragment dismisses its progress
 * dialog.
 */
package com.dralalia.xldutils.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * <li/>本基类作用是：增加一个界面释放资源的方法release()
 */
public abstract class LayoutFragment extends BaseFragment {

    protected abstract void initData();

    protected abstract void release();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent skips the container's layout parameters.
        return getLayoutId() != -1 ? inflater.inflate(getLayoutId(), null)
                : super.onCreateView(inflater, container, savedInstanceState);
    }

    protected abstract int getLayoutId();

    @Override
    public void onDestroy() {
        release();
        super.onDestroy();
    }
}
