/*
 * Connects the more-options screen's layout to a CarPoolMoreActivity instance. The constructor
 * looks each view up in the given root by id, stores two of them in the activity's fields and
 * gives nine of them a debounced click listener, and every listener forwards to the activity's
 * single onClick. unbind reverses this by nulling the activity's fields, detaching each listener
 * and dropping the stored views, and it may run only once per binding.
 */
package cn.sinata.zbdriver.ui.carpool;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.sinata.zbdriver.R;

import com.dralalia.xldutils.view.TwoTextLinearView;

public class CarPoolMoreActivity_ViewBinding<T extends CarPoolMoreActivity> implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind relies on a null here to detect a second
     * call.
     */
    protected T target;
    /**
     * Each clickable view is kept in its own field only so unbind can later detach its listener.
     */
    private View versionView;
    private View mineIncomeView;
    private View messagesView;
    private View accountView;
    private View feedbackView;
    private View shareView;
    private View platformAgreementView;
    private View aboutUsView;
    private View signOutView;

    @UiThread
    public CarPoolMoreActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // The description string is used only in the exception thrown when no view with this id
        // exists under source.
        view = Utils.findRequiredView(source, R.id.tv_version, "field 'ttlv_version' and method 'onClick'");
        // The version row is both a field on the activity and a click source, so the same lookup
        // feeds both.
        target.ttlv_version = Utils.castView(view, R.id.tv_version, "field 'ttlv_version'", TwoTextLinearView.class);
        versionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Bound as a field only, with no click listener, so no view reference is kept here for
        // unbind.
        target.tv_platform_service = Utils.findRequiredViewAsType(source, R.id.tv_platform_service, "field 'tv_platform_service'", TwoTextLinearView.class);
        // From here on the rows are click-only: nothing is written into the activity, and each
        // view is kept just for unbind.
        view = Utils.findRequiredView(source, R.id.tv_mine_income, "method 'onClick'");
        mineIncomeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_messages, "method 'onClick'");
        messagesView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_account, "method 'onClick'");
        accountView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_feedback, "method 'onClick'");
        feedbackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_share, "method 'onClick'");
        shareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_platform_agreement, "method 'onClick'");
        platformAgreementView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_about_us, "method 'onClick'");
        aboutUsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.action_sign_out, "method 'onClick'");
        signOutView = view;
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
        // A second unbind, or one on a binding whose target was already cleared, fails here before
        // anything else is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ttlv_version = null;
        target.tv_platform_service = null;

        // Detaching the listener drops the anonymous listener, which holds the activity, before
        // the view reference itself is cleared.
        versionView.setOnClickListener(null);
        versionView = null;
        mineIncomeView.setOnClickListener(null);
        mineIncomeView = null;
        messagesView.setOnClickListener(null);
        messagesView = null;
        accountView.setOnClickListener(null);
        accountView = null;
        feedbackView.setOnClickListener(null);
        feedbackView = null;
        shareView.setOnClickListener(null);
        shareView = null;
        platformAgreementView.setOnClickListener(null);
        platformAgreementView = null;
        aboutUsView.setOnClickListener(null);
        aboutUsView = null;
        signOutView.setOnClickListener(null);
        signOutView = null;

        // Clearing the target last makes any further unbind call fail at the check above.
        this.target = null;
    }
}
