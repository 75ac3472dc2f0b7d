/*
 * Wires ForgetPasswordActivity to its layout. The constructor looks up each required view by id,
 * assigns it to the activity's fields, adds a text watcher to each of the four inputs and adds a
 * click listener to the two buttons. unbind undoes all of this. The extra view and watcher fields
 * here exist so that unbind can detach exactly the listeners the constructor added. unbind can run
 * only once after construction, and a second call throws.
 */
package cn.sinata.zbdriver.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.sinata.zbdriver.R;

public class ForgetPasswordActivity_ViewBinding<T extends ForgetPasswordActivity> implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind. A null value marks the bindings as already
     * released.
     */
    protected T target;
    /**
     * Each input view is kept together with its watcher so that unbind can pass the same instance
     * to removeTextChangedListener.
     */
    private View etPhoneView;
    private TextWatcher etPhoneTextWatcher;
    private View etCodeView;
    private TextWatcher etCodeTextWatcher;
    private View etNewPasswordView;
    private TextWatcher etNewPasswordTextWatcher;
    private View etConformPasswordView;
    private TextWatcher etConformPasswordTextWatcher;
    private View tvGetCodeView;
    private View tvActionView;

    @UiThread
    public ForgetPasswordActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // If the id is missing from the layout, this fails with a message naming both the field
        // and the method. A renamed id therefore shows up during binding rather than as a later
        // null.
        view = Utils.findRequiredView(source, R.id.et_phone, "field 'et_phone' and method 'onPhoneTextChanged'");
        target.et_phone = Utils.castView(view, R.id.et_phone, "field 'et_phone'", EditText.class);
        etPhoneView = view;
        // Only onTextChanged forwards to the activity, so its handler runs on every edit and reads
        // the field's current text itself. The other two callbacks do nothing.
        etPhoneTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.onPhoneTextChanged();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        ((TextView) view).addTextChangedListener(etPhoneTextWatcher);
        target.tl_phone = Utils.findRequiredViewAsType(source, R.id.tl_phone, "field 'tl_phone'", TextInputLayout.class);
        view = Utils.findRequiredView(source, R.id.et_code, "field 'et_code' and method 'onCodeChanged'");
        target.et_code = Utils.castView(view, R.id.et_code, "field 'et_code'", EditText.class);
        etCodeView = view;
        etCodeTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.onCodeChanged();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        ((TextView) view).addTextChangedListener(etCodeTextWatcher);
        target.tl_code = Utils.findRequiredViewAsType(source, R.id.tl_code, "field 'tl_code'", TextInputLayout.class);
        view = Utils.findRequiredView(source, R.id.et_new_password, "field 'et_new_password' and method 'onNewPasswordChanged'");
        target.et_new_password = Utils.castView(view, R.id.et_new_password, "field 'et_new_password'", EditText.class);
        etNewPasswordView = view;
        etNewPasswordTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.onNewPasswordChanged();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        ((TextView) view).addTextChangedListener(etNewPasswordTextWatcher);
        target.tl_password = Utils.findRequiredViewAsType(source, R.id.tl_password, "field 'tl_password'", TextInputLayout.class);
        view = Utils.findRequiredView(source, R.id.et_conform_password, "field 'et_conform_password' and method 'onConformPasswordChanged'");
        target.et_conform_password = Utils.castView(view, R.id.et_conform_password, "field 'et_conform_password'", EditText.class);
        etConformPasswordView = view;
        etConformPasswordTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.onConformPasswordChanged();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        ((TextView) view).addTextChangedListener(etConformPasswordTextWatcher);
        target.tl_conform_password = Utils.findRequiredViewAsType(source, R.id.tl_conform_password, "field 'tl_conform_password'", TextInputLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_getCode, "field 'tv_getCode' and method 'onClick'");
        target.tv_getCode = Utils.castView(view, R.id.tv_getCode, "field 'tv_getCode'", TextView.class);
        tvGetCodeView = view;
        // DebouncingOnClickListener ignores extra clicks that arrive before it resets on the next
        // frame, so a quick double tap calls onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // tv_action has no field on the activity, so only its view is kept here, for use by
        // unbind.
        view = Utils.findRequiredView(source, R.id.tv_action, "method 'onClick'");
        tvActionView = view;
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
        // Guards against a second unbind, because target and the stored views are nulled below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // The activity's fields are cleared first. Removing listeners below uses this binding's
        // own copies of the views, not the activity fields that were just nulled.
        target.et_phone = null;
        target.tl_phone = null;
        target.et_code = null;
        target.tl_code = null;
        target.et_new_password = null;
        target.tl_password = null;
        target.et_conform_password = null;
        target.tl_conform_password = null;
        target.tv_getCode = null;

        ((TextView) etPhoneView).removeTextChangedListener(etPhoneTextWatcher);
        etPhoneTextWatcher = null;
        etPhoneView = null;
        ((TextView) etCodeView).removeTextChangedListener(etCodeTextWatcher);
        etCodeTextWatcher = null;
        etCodeView = null;
        ((TextView) etNewPasswordView).removeTextChangedListener(etNewPasswordTextWatcher);
        etNewPasswordTextWatcher = null;
        etNewPasswordView = null;
        ((TextView) etConformPasswordView).removeTextChangedListener(etConformPasswordTextWatcher);
        etConformPasswordTextWatcher = null;
        etConformPasswordView = null;

        // Clearing the click listeners stops any further onClick calls into the released activity.
        tvGetCodeView.setOnClickListener(null);
        tvGetCodeView = null;
        tvActionView.setOnClickListener(null);
        tvActionView = null;

        this.target = null;
    }
}
