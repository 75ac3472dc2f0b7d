/*
 * Provides a common base for screens. On creation it locks portrait orientation, finishes a
 * duplicate launcher start, registers a close receiver for an action built from the package name,
 * and optionally registers with ActivityHelper. It also caches the screen size and hooks an
 * EventCallback that forwards to the overridable onEvent and onUpdateEvent. onDestroy undoes these
 * registrations, sets the destroyed flag, dismisses any loading dialog and unsubscribes the shared
 * CompositeSubscription. isCloseReceiverEnabled and isEventBusEnabled are read in both onCreate
 * and onDestroy, so an override must return the same value for the whole lifetime.
 */
package com.dralalia.xldutils.activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;

import com.dralalia.xldutils.R;
import com.dralalia.xldutils.event.ActivityHelper;
import com.dralalia.xldutils.event.EventCallback;
import com.dralalia.xldutils.event.model.AppEvent;
import com.dralalia.xldutils.util.DensityUtil;
import com.dralalia.xldutils.util.ToastUtils;
import com.dralalia.xldutils.view.helper.ViewFinder;
import com.dralalia.xldutils.widget.LoadingDialog;

public abstract class BaseActivity extends AppCompatActivity {
    protected Context context;
    protected int screenWidth, screenHeight;
    protected EventCallback eventCallback = null;
    protected ViewFinder viewFinder;
    /**
     * Created in onCreate and unsubscribed in onDestroy, so subscriptions added here end with the
     * activity.
     */
    public rx.subscriptions.CompositeSubscription subscriptions;

    private String closeAction;
    private LoadingDialog loadingDialog;
    /**
     * Set to true in onDestroy; showLoadingDialog checks it so no dialog is shown on a torn-down
     * activity.
     */
    private boolean destroyed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        subscriptions = new rx.subscriptions.CompositeSubscription();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // A launcher start while this task already has a different root finishes at once,
        // returning the user to the existing task. The early return skips all later setup.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }

        // Every activity of the same package builds the same action string, so one
        // sendCloseBroadcast reaches each one whose close receiver is enabled.
        closeAction = String.format("com.example.base.%s.all.close", getPackageName());
        //注册关闭广播
        if (isCloseReceiverEnabled()) {
            registerReceiver(closeReceiver, new IntentFilter(closeAction));
        }
        if (isEventBusEnabled()) {
            ActivityHelper.register(this);
        }

        screenHeight = DensityUtil.getScreenHeight(this);
        screenWidth = DensityUtil.getScreenWidth(this);

        context = this;
        destroyed = false;

        viewFinder = new ViewFinder(this);

        // Forwards to the instance hooks. It is added to ActivityHelper here and removed in
        // onDestroy, so subclasses override onEvent or onUpdateEvent instead of registering
        // themselves.
        eventCallback = new EventCallback() {
            @Override
            public void onEvent(AppEvent msg) {
                super.onEvent(msg);
                BaseActivity.this.onEvent(msg);
            }

            @Override
            public void onUpdate() {
                super.onUpdate();
                BaseActivity.this.onUpdateEvent();
            }
        };
        ActivityHelper.addCallback(eventCallback);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Wrapped so that a failed unregister, for example a receiver never registered after the
        // early finish in onCreate, does not stop the remaining cleanup.
        try {
            if (isEventBusEnabled()) {
                ActivityHelper.unregister(this);
            }

            if (isCloseReceiverEnabled()) {
                unregisterReceiver(closeReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (viewFinder != null)
            viewFinder.release();

        destroyed = true;

        ActivityHelper.removeCallback(eventCallback);

        dismissLoading();

        if (!subscriptions.isUnsubscribed()) {
            subscriptions.unsubscribe();
        }
    }

    private BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && TextUtils.equals(intent.getAction(), closeAction)) {
                finish();
            }
        }
    };

    //关闭广播
    protected boolean isCloseReceiverEnabled() {
        return true;
    }

    protected boolean isEventBusEnabled() {
        return false;
    }

    protected void showToast(String msg) {
        ToastUtils.getInstance(this).show(msg);
    }

    protected void sendCloseBroadcast() {
        sendBroadcast(new Intent(closeAction));
    }

    protected void onEvent(AppEvent msg) {

    }

    protected void onUpdateEvent() {

    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int id) {
        return viewFinder.findView(id);
    }

    public void showLoading() {
        showLoadingDialog("");
    }

    protected void showLoadingDialog(CharSequence text) {
        showLoadingDialog(text, false);
    }

    /**
     * Reuses one LoadingDialog per activity, updating its message and touch-outside setting on
     * each call and showing it only if hidden, so repeated calls never stack dialogs.
     */
    protected void showLoadingDialog(CharSequence text, boolean cancelTouchOutside) {
        if (destroyed)
            return;
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, R.style.Theme_ProgressDialog);
        }
        loadingDialog.setCanceledOnTouchOutside(cancelTouchOutside);
        loadingDialog.setMessage(text);
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public boolean hasBeenDestroyed() {
        return destroyed;
    }

}
