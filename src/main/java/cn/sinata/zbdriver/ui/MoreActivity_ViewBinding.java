/*
 * Connects MoreActivity to its inflated layout. The constructor looks up nine views by ID, stores
 * the two rows the activity writes to in its fields, and gives every one of the nine a debounced
 * click listener that forwards the clicked View to target.onClick, where the ID picks the action.
 * Each view is also kept in a private field here so unbind can detach its listener. unbind clears
 * the activity's fields and these references and then drops target, so a second unbind call
 * throws.
 */
package cn.sinata.zbdriver.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.sinata.zbdriver.R;

import com.dralalia.xldutils.view.TwoTextLinearView;

public class MoreActivity_ViewBinding<T extends MoreActivity> implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind uses a null here to detect a repeated call.
     */
    protected T target;

    /**
     * Kept only so unbind can remove the listeners; the activity never sees these references.
     */
    private View ttlvVersionView;
    private View tvPlatformServiceView;
    private View tvMessagesView;
    private View tvAccountView;
    private View tvFeedbackView;
    private View tvShareView;
    private View tvPlatformAgreementView;
    private View tvAboutUsView;
    private View actionSignOutView;

    @UiThread
    public MoreActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the ID is absent from the layout, naming the field and
        // method in its message; castView then checks that the view is a TwoTextLinearView before
        // it is assigned.
        view = Utils.findRequiredView(source, R.id.tv_version, "field 'ttlv_version' and method 'onClick'");
        target.ttlv_version = Utils.castView(view, R.id.tv_version, "field 'ttlv_version'", TwoTextLinearView.class);
        ttlvVersionView = view;
        // DebouncingOnClickListener suppresses rapid repeat clicks before they reach onClick, so a
        // double tap does not open a screen twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_platform_service, "field 'tv_platform_service' and method 'onClick'");
        target.tv_platform_service = Utils.castView(view, R.id.tv_platform_service, "field 'tv_platform_service'", TwoTextLinearView.class);
        tvPlatformServiceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // From here on the views are click targets only: the activity has no field for them, so
        // nothing is assigned to target.
        view = Utils.findRequiredView(source, R.id.tv_messages, "method 'onClick'");
        tvMessagesView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_account, "method 'onClick'");
        tvAccountView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_feedback, "method 'onClick'");
        tvFeedbackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_share, "method 'onClick'");
        tvShareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_platform_agreement, "method 'onClick'");
        tvPlatformAgreementView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_about_us, "method 'onClick'");
        tvAboutUsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.action_sign_out, "method 'onClick'");
        actionSignOutView = view;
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

        // The activity's view fields are cleared first; then each listener is removed before its
        // reference is dropped, because the listener objects hold the target.
        target.ttlv_version = null;
        target.tv_platform_service = null;

        ttlvVersionView.setOnClickListener(null);
        ttlvVersionView = null;
        tvPlatformServiceView.setOnClickListener(null);
        tvPlatformServiceView = null;
        tvMessagesView.setOnClickListener(null);
        tvMessagesView = null;
        tvAccountView.setOnClickListener(null);
        tvAccountView = null;
        tvFeedbackView.setOnClickListener(null);
        tvFeedbackView = null;
        tvShareView.setOnClickListener(null);
        tvShareView = null;
        tvPlatformAgreementView.setOnClickListener(null);
        tvPlatformAgreementView = null;
        tvAboutUsView.setOnClickListener(null);
        tvAboutUsView = null;
        actionSignOutView.setOnClickListener(null);
        actionSignOutView = null;

        // Clearing target last is what makes a second unbind fail at the null check above.
        this.target = null;
    }
}
