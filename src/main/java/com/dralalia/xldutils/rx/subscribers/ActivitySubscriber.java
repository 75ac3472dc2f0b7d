/*
 * Exactly one of boundActivity and boundFragment is non-null, depending on which constructor was
 * used, and every helper checks the activity first. Both terminal events, onCompleted and onError,
 * lead to closeLoading, while onNext does nothing here. toastOnScreen is package-private so that
 * ResultDataSubscriber can show messages on the bound screen.
 */
package com.dralalia.xldutils.rx.subscribers;

import com.dralalia.xldutils.activitys.BaseActivity;
import com.dralalia.xldutils.fragment.LazyFragment;
import com.dralalia.xldutils.util.ToastUtils;

import rx.Subscriber;

/**
 * 绑定到界面的Subscriber：加入界面的订阅管理，界面销毁时一并取消；请求结束（完成或出错）时关闭界面的加载框。
 */
public class ActivitySubscriber<T> extends Subscriber<T> {
    private final BaseActivity boundActivity;
    private final LazyFragment boundFragment;

    public ActivitySubscriber(BaseActivity activity) {
        boundActivity = activity;
        boundFragment = null;
        // Registration happens in the constructor, so a subscriber is tracked by its screen before
        // it is subscribed.
        activity.subscriptions.add(this);
    }

    public ActivitySubscriber(LazyFragment fragment) {
        boundActivity = null;
        boundFragment = fragment;
        fragment.addSubscription(this);
    }

    @Override
    public void onCompleted() {
        closeLoading();
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        closeLoading();
    }

    @Override
    public void onNext(T t) {
    }

    /**
     * 为false时不去关闭加载框，用于不显示加载框的后台请求
     */
    protected boolean isShowLoading() {
        return true;
    }

    void toastOnScreen(String message) {
        if (boundActivity != null) {
            ToastUtils.getInstance(boundActivity).show(message);
        } else {
            boundFragment.showToast(message);
        }
    }

    private void closeLoading() {
        if (!isShowLoading()) {
            return;
        }
        if (boundActivity != null) {
            boundActivity.dismissLoading();
        } else {
            boundFragment.dismissProgress();
        }
    }
}
