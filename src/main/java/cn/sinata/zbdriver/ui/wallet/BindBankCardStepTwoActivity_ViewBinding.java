/*
 * Connects BindBankCardStepTwoActivity's fields and handlers to views under the given root. Four
 * fields are found by id and cast. The get-code text and the upload button share the activity's
 * onClick(View) through debouncing listeners, and the phone and code EditTexts get TextWatchers
 * that pass each change to onPhoneChanged and onCodeChanged. Each view that got a listener is
 * kept, so unbind can remove exactly those listeners. unbind clears the fields, then the
 * listeners, then target, and throws if called again.
 */
package cn.sinata.zbdriver.ui.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.sinata.zbdriver.R;

import com.dralalia.xldutils.view.TwoTextLinearView;

public class BindBankCardStepTwoActivity_ViewBinding<T extends BindBankCardStepTwoActivity> implements Unbinder {
    /**
     * target is null only after unbind, which the guard in unbind relies on.
     */
    protected T target;

    private View getCodeView;
    private View uploadButton;
    private View phoneView;
    private TextWatcher phoneWatcher;
    private View codeView;
    private TextWatcher codeWatcher;

    @UiThread
    public BindBankCardStepTwoActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.tl_phone = Utils.findRequiredViewAsType(source, R.id.tl_phone, "field 'tl_phone'", TextInputLayout.class);
        target.tl_code = Utils.findRequiredViewAsType(source, R.id.tl_code, "field 'tl_code'", TextInputLayout.class);
        View view;
        // tv_getCode is both a field and a click source, so it is found once, cast with castView
        // for the field, and kept raw for removing its listener.
        view = Utils.findRequiredView(source, R.id.tv_getCode, "field 'tv_getCode' and method 'onClick'");
        target.tv_getCode = Utils.castView(view, R.id.tv_getCode, "field 'tv_getCode'", TextView.class);
        getCodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Passing the clicked view lets onClick tell the two buttons apart by id.
                target.onClick(p0);
            }
        });
        // The activity writes bankName into this row, so the layout must contain it.
        target.ttlv_carType = Utils.findRequiredViewAsType(source, R.id.ttlv_carType, "field 'ttlv_carType'", TwoTextLinearView.class);
        view = Utils.findRequiredView(source, R.id.action_upload, "method 'onClick'");
        uploadButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.et_phone, "method 'onPhoneChanged'");
        phoneView = view;
        // Only onTextChanged forwards, so the handler sees the text after each edit; the before
        // and after callbacks do nothing.
        phoneWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
                target.onPhoneChanged(Utils.castParam(p0, "onTextChanged", 0, "onPhoneChanged", 0, Editable.class));
            }

            @Override
            public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {

            }

            @Override
            public void afterTextChanged(Editable p0) {

            }
        };
        ((TextView) view).addTextChangedListener(phoneWatcher);
        view = Utils.findRequiredView(source, R.id.et_code, "method 'onCodeChanged'");
        codeView = view;
        codeWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
                target.onCodeChanged(Utils.castParam(p0, "onTextChanged", 0, "onCodeChanged", 0, Editable.class));
            }

            @Override
            public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {

            }

            @Override
            public void afterTextChanged(Editable p0) {

            }
        };
        ((TextView) view).addTextChangedListener(codeWatcher);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling the fields stops the activity from reaching these views after unbind.
        target.tl_phone = null;
        target.tl_code = null;
        target.tv_getCode = null;
        target.ttlv_carType = null;

        // Listeners are detached before the references are dropped, so neither button calls into
        // the activity afterwards.
        getCodeView.setOnClickListener(null);
        getCodeView = null;
        uploadButton.setOnClickListener(null);
        uploadButton = null;
        ((TextView) phoneView).removeTextChangedListener(phoneWatcher);
        phoneWatcher = null;
        phoneView = null;
        ((TextView) codeView).removeTextChangedListener(codeWatcher);
        codeWatcher = null;
        codeView = null;

        this.target = null;
    }
}
