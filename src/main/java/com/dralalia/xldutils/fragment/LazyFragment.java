/*
 * Loads a fragment's data lazily and reports visibility changes. initLazyLoad is called from
 * onActivityCreated and from the first true setUserVisibleHint. Its first call only marks the
 * fragment initialized and each later call runs loadData, so loading waits until the view exists
 * and the page has been shown. onResume, onPause and later visibility hints drive onVisible and
 * onInvisible. Subscriptions are collected per created view and unsubscribed in onDetach.
 */
package com.dralalia.xldutils.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import java.lang.reflect.Field;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

import com.dralalia.xldutils.view.helper.ViewFinder;

/**
 * 主要功能：
 * 1、延迟加载；
 * 2、维护CompositeSubscription；
 * 3、使用butterknife初始化view。
 *
 * 重要方法：
 * 1.loadData()，页面初始化时调用
 * 2.onVisible()，页面可见时调用
 * 3.onInvisible()，页面不可见时调用
 **/
public abstract class LazyFragment extends BaseFragment {
    //跳过第一次onResume
    private boolean skipFirstResume = true;
    //是否第一次可见
    private boolean firstVisible = true;
    //跳过第一次不可见回调
    private boolean skipFirstHide = true; 
    //是否已调用过一次initLazyLoad
    private boolean initialized;

    protected ViewFinder viewHolder;
    private CompositeSubscription subscriptions;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //初始化订阅管理
        if (subscriptions != null && !subscriptions.isUnsubscribed()) {
            subscriptions.unsubscribe();
        }
        subscriptions = new CompositeSubscription();
        //初始化界面
        initLazyLoad();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //绑定视图
        return getLayoutId() != 0 ? inflater.inflate(getLayoutId(), null)
                : super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        viewHolder = new ViewFinder(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume comes with initial creation and is skipped. Later resumes report
        // onVisible only for the page the user can see.
        if (skipFirstResume) {
            skipFirstResume = false;
            return;
        }
        if (getUserVisibleHint()) {
            onVisible();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getUserVisibleHint()) {
            onInvisible();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        //对用户可见的时候
        if (isVisibleToUser) {
            //如果从来没有执行过第一次可见的初始化，现在需要初始化
            if (firstVisible) {
                firstVisible = false;
                initLazyLoad();
            } else {
                onVisible();
            }
        } else {
            // The first false hint arrives before the page has ever been shown, so it is not
            // reported as hiding.
            if (skipFirstHide) {
                skipFirstHide = false;
                return;
            }
            onInvisible();
        }
    }

    /**
     * 只有view被创建后,才能获取ViewHolder，否则抛出空指针
     */
    protected <T extends View> T findViewInHolder(int viewId) {
        return viewHolder.findView(viewId);
    }

    /**
     * 页面可见时调用
     */
    protected abstract void onVisible();

    /**
     * 页面不可见时调用
     */
    protected abstract void onInvisible();


    protected abstract int getLayoutId();

    @Override
    public void onDetach() {
        super.onDetach();
        if (!subscriptions.isUnsubscribed()) {
            subscriptions.unsubscribe();
        }
        //通过反射重置mChildFragmentManager
        try {
            // Clearing the private child manager makes the next attach build a new one. If the
            // field does not exist, the lookup fails and the error is rethrown unchecked.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewHolder.release();
    }

    /**
     * 加入订阅管理，在onDetach或视图重建时统一取消
     * @param subscription 订阅
     */
    public void addSubscription(Subscription subscription) {
        // Requires onActivityCreated to have run, since subscriptions is created there.
        this.subscriptions.add(subscription);
    }

    /**
     * 第二次调用initLazyLoad()时执行的初始化
     */
    protected abstract void loadData();

    private synchronized void initLazyLoad() {
        // Example: a true hint before onActivityCreated sets initialized, then onActivityCreated
        // runs loadData. A fragment that never gets a true hint reaches this only once for its
        // first view, so it does not load for that view.
        if (initialized)
            loadData();
        else
            initialized = true;
    }
}
