/*
 * Connects MainActivity to its layout. The constructor puts seventeen required views into the
 * activity's fields and adds a debounced click listener to five views, each of which calls the
 * same target.onClick. unbind nulls those fields and detaches the listeners. The five clicked
 * views are also kept in this binding's own fields so that unbind can clear their listeners,
 * including two that have no field on the activity.
 */
package cn.sinata.zbdriver.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.sinata.zbdriver.R;

import com.dralalia.xldutils.view.XTwoTextView;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
    /**
     * Null after unbind, and a second unbind throws.
     */
    protected T target;
    /**
     * These views carry the click listeners and are cleared only by unbind.
     */
    private View llWalletView;
    private View tvWorkStatusView;
    private View tvOrderStatusView;
    private View tvOrderView;
    private View closeOrderView;

    @UiThread
    public MainActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mSwipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.bottomView = Utils.findRequiredViewAsType(source, R.id.bottom, "field 'bottomView'", RelativeLayout.class);
        // Each clickable view is looked up once, cast into the activity field where one exists,
        // and remembered here. A missing id throws during construction with the field and method
        // named in the message.
        View view = Utils.findRequiredView(source, R.id.ll_wallet, "field 'll_wallet' and method 'onClick'");
        target.ll_wallet = Utils.castView(view, R.id.ll_wallet, "field 'll_wallet'", LinearLayout.class);
        llWalletView = view;
        // All five listeners go to the same onClick, so the activity has to tell them apart by
        // view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_work_status, "field 'tv_work_status' and method 'onClick'");
        target.tv_work_status = Utils.castView(view, R.id.tv_work_status, "field 'tv_work_status'", TextView.class);
        tvWorkStatusView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_order_status, "field 'tv_order_status' and method 'onClick'");
        target.tv_order_status = Utils.castView(view, R.id.tv_order_status, "field 'tv_order_status'", TextView.class);
        tvOrderStatusView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // These views only display data. They are bound as fields with no listeners, so unbind
        // just nulls them.
        target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
        target.ll_new_order = Utils.findRequiredViewAsType(source, R.id.ll_new_order, "field 'll_new_order'", FrameLayout.class);
        target.ll_normal_status = Utils.findRequiredViewAsType(source, R.id.ll_normal_status, "field 'll_normal_status'", LinearLayout.class);
        target.tv_start_address = Utils.findRequiredViewAsType(source, R.id.tv_start_address, "field 'tv_start_address'", TextView.class);
        target.tv_distance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'tv_distance'", TextView.class);
        target.tv_car_pool = Utils.findRequiredViewAsType(source, R.id.tv_car_pool, "field 'tv_car_pool'", TextView.class);
        target.tv_end_address = Utils.findRequiredViewAsType(source, R.id.tv_end_address, "field 'tv_end_address'", TextView.class);
        target.xttv_orderTotalCount = Utils.findRequiredViewAsType(source, R.id.xttv_orderTotalCount, "field 'xttv_orderTotalCount'", XTwoTextView.class);
        target.xttv_score = Utils.findRequiredViewAsType(source, R.id.xttv_score, "field 'xttv_score'", XTwoTextView.class);
        target.xttv_orderCancelScale = Utils.findRequiredViewAsType(source, R.id.xttv_orderCancelScale, "field 'xttv_orderCancelScale'", XTwoTextView.class);
        target.tv_orderTotalMoney = Utils.findRequiredViewAsType(source, R.id.tv_orderTotalMoney, "field 'tv_orderTotalMoney'", TextView.class);
        target.tv_status = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tv_status'", TextView.class);
        // tv_order and tv_closeOrderView only receive clicks and have no activity field to assign.
        view = Utils.findRequiredView(source, R.id.tv_order, "method 'onClick'");
        tvOrderView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_closeOrderView, "method 'onClick'");
        closeOrderView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // The activity fields are nulled first. Removing listeners below uses the views stored in
        // this binding, so it still works after these fields are cleared.
        target.mSwipeRefreshLayout = null;
        target.bottomView = null;
        target.ll_wallet = null;
        target.tv_work_status = null;
        target.tv_order_status = null;
        target.tv_time = null;
        target.ll_new_order = null;
        target.ll_normal_status = null;
        target.tv_start_address = null;
        target.tv_distance = null;
        target.tv_car_pool = null;
        target.tv_end_address = null;
        target.xttv_orderTotalCount = null;
        target.xttv_score = null;
        target.xttv_orderCancelScale = null;
        target.tv_orderTotalMoney = null;
        target.tv_status = null;

        // Removing each click listener stops onClick from reaching the activity after the bindings
        // are released.
        llWalletView.setOnClickListener(null);
        llWalletView = null;
        tvWorkStatusView.setOnClickListener(null);
        tvWorkStatusView = null;
        tvOrderStatusView.setOnClickListener(null);
        tvOrderStatusView = null;
        tvOrderView.setOnClickListener(null);
        tvOrderView = null;
        closeOrderView.setOnClickListener(null);
        closeOrderView = null;

        this.target = null;
    }
}
