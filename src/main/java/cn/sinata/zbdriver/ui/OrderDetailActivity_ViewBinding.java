/*
 * Attaches OrderDetailActivity to its layout. The constructor finds twelve views by ID, writes
 * them into the activity's fields, and wires click and checked-change listeners that forward to
 * the activity's onClick and onCheckedChanged. Views that carry a listener are also kept here so
 * unbind can remove it; tv_call_phone is only a click target and has no activity field. unbind
 * clears all twelve fields and five listeners and drops target, after which a second call throws.
 */
package cn.sinata.zbdriver.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.sinata.zbdriver.R;

public class OrderDetailActivity_ViewBinding<T extends OrderDetailActivity> implements Unbinder {
    /**
     * Null after unbind, which is how a repeated unbind is detected.
     */
    protected T target;

    /**
     * Only views with a listener are kept here; the field-only views need no cleanup beyond
     * clearing the activity's fields.
     */
    private View tvActionView;
    private View tvPriceDetailView;
    private View iconAliPayView;
    private View iconWeChatPayView;
    private View tvCallPhoneView;

    @UiThread
    public OrderDetailActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // findRequiredViewAsType looks up and type-checks in one step and throws if the ID is
        // missing or the view has another type; these views get no listener.
        target.rl_pay = Utils.findRequiredViewAsType(source, R.id.rl_pay, "field 'rl_pay'", RelativeLayout.class);
        target.et_appraise = Utils.findRequiredViewAsType(source, R.id.et_appraise, "field 'et_appraise'", EditText.class);
        target.tv_start_address = Utils.findRequiredViewAsType(source, R.id.tv_start_address, "field 'tv_start_address'", TextView.class);
        target.tv_end_address = Utils.findRequiredViewAsType(source, R.id.tv_end_address, "field 'tv_end_address'", TextView.class);
        target.tv_order_status = Utils.findRequiredViewAsType(source, R.id.tv_order_status, "field 'tv_order_status'", TextView.class);
        target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
        target.rb_score = Utils.findRequiredViewAsType(source, R.id.rb_score, "field 'rb_score'", RatingBar.class);
        View view;
        // Views that need both a field and a listener are found once, cast, stored, and then given
        // the listener.
        view = Utils.findRequiredView(source, R.id.tv_action, "field 'tv_action' and method 'onClick'");
        target.tv_action = Utils.castView(view, R.id.tv_action, "field 'tv_action'", TextView.class);
        tvActionView = view;
        // DebouncingOnClickListener suppresses rapid repeat clicks, so a double tap on tv_action
        // is not delivered twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_price_detail, "field 'tv_price_detail' and method 'onClick'");
        target.tv_price_detail = Utils.castView(view, R.id.tv_price_detail, "field 'tv_price_detail'", TextView.class);
        tvPriceDetailView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.ll_appraise = Utils.findRequiredViewAsType(source, R.id.ll_appraise, "field 'll_appraise'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.icon_ali_pay, "field 'icon_ali_pay' and method 'onCheckedChanged'");
        target.icon_ali_pay = Utils.castView(view, R.id.icon_ali_pay, "field 'icon_ali_pay'", RadioButton.class);
        iconAliPayView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.onCheckedChanged(p0, p1);
            }
        });
        view = Utils.findRequiredView(source, R.id.icon_weChat_pay, "field 'icon_weChat_pay' and method 'onCheckedChanged'");
        target.icon_weChat_pay = Utils.castView(view, R.id.icon_weChat_pay, "field 'icon_weChat_pay'", RadioButton.class);
        iconWeChatPayView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.onCheckedChanged(p0, p1);
            }
        });
        // tv_call_phone is found only for its click; the activity keeps no reference to it.
        view = Utils.findRequiredView(source, R.id.tv_call_phone, "method 'onClick'");
        tvCallPhoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // All twelve activity fields are nulled, so any later access to them from the activity
        // sees null.
        target.rl_pay = null;
        target.et_appraise = null;
        target.tv_start_address = null;
        target.tv_end_address = null;
        target.tv_order_status = null;
        target.tv_price = null;
        target.rb_score = null;
        target.tv_action = null;
        target.tv_price_detail = null;
        target.ll_appraise = null;
        target.icon_ali_pay = null;
        target.icon_weChat_pay = null;

        tvActionView.setOnClickListener(null);
        tvActionView = null;
        tvPriceDetailView.setOnClickListener(null);
        tvPriceDetailView = null;
        ((CompoundButton) iconAliPayView).setOnCheckedChangeListener(null);
        iconAliPayView = null;
        ((CompoundButton) iconWeChatPayView).setOnCheckedChangeListener(null);
        iconWeChatPayView = null;
        tvCallPhoneView.setOnClickListener(null);
        tvCallPhoneView = null;

        // Clearing target last makes a second unbind fail at the null check.
        this.target = null;
    }
}
