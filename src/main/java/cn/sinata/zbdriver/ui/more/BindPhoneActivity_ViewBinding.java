/*
 * Connects BindPhoneActivity's fields and handlers to the views of its layout and later
 * disconnects them. The constructor finds each view by id and casts it into the target's field. It
 * attaches a text watcher to each of the three inputs and a debouncing click listener to the two
 * buttons, while the three TextInputLayouts are only assigned. unbind reverses all of this once:
 * it clears the target's fields, removes each watcher and listener, and drops the held references.
 */
package cn.sinata.zbdriver.ui.more;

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

public class BindPhoneActivity_ViewBinding<T extends BindPhoneActivity> implements Unbinder {
    protected T target;
    /**
     * Each watched or clicked view is kept together with its watcher, so unbind can remove exactly
     * the listener that was added.
     */
    private View oldPhoneView;
    private TextWatcher oldPhoneWatcher;
    private View newPhoneView;
    private TextWatcher newPhoneWatcher;
    private View codeView;
    private TextWatcher codeWatcher;
    private View getCodeView;
    private View actionView;

    @UiThread
    public BindPhoneActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // The description text appears in the failure message if the id is missing or the view has
        // the wrong type.
        view = Utils.findRequiredView(source, R.id.et_old_phone, "field 'et_old_phone' and method 'onOldPhoneTextChange'");
        target.et_old_phone = Utils.castView(view, R.id.et_old_phone, "field 'et_old_phone'", EditText.class);
        oldPhoneView = view;
        // Only onTextChanged forwards to the activity, because the handler rereads the whole
        // field; the before and after callbacks stay empty.
        oldPhoneWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.onOldPhoneTextChange();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        ((TextView) view).addTextChangedListener(oldPhoneWatcher);
        view = Utils.findRequiredView(source, R.id.et_new_phone, "field 'et_new_phone' and method 'onNewPhoneTextChange'");
        target.et_new_phone = Utils.castView(view, R.id.et_new_phone, "field 'et_new_phone'", EditText.class);
        newPhoneView = view;
        newPhoneWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.onNewPhoneTextChange();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        ((TextView) view).addTextChangedListener(newPhoneWatcher);
        view = Utils.findRequiredView(source, R.id.et_code, "field 'et_code' and method 'onCodeChanged'");
        target.et_code = Utils.castView(view, R.id.et_code, "field 'et_code'", EditText.class);
        codeView = view;
        codeWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // castParam turns the CharSequence into the Editable that onCodeChanged declares.
                // If it is not one, it fails with a message built from these method names and
                // argument positions.
                target.onCodeChanged(Utils.castParam(s, "onTextChanged", 0, "onCodeChanged", 0, Editable.class));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        ((TextView) view).addTextChangedListener(codeWatcher);
        view = Utils.findRequiredView(source, R.id.tv_getCode, "field 'tv_getCode' and method 'onClick'");
        target.tv_getCode = Utils.castView(view, R.id.tv_getCode, "field 'tv_getCode'", TextView.class);
        getCodeView = view;
        // DebouncingOnClickListener ignores a second click in quick succession, so a fast double
        // tap on get-code does not reach onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // The layouts need no listener, so each is found and cast in one call.
        target.tl_old_phone = Utils.findRequiredViewAsType(source, R.id.tl_old_phone, "field 'tl_old_phone'", TextInputLayout.class);
        target.tl_new_phone = Utils.findRequiredViewAsType(source, R.id.tl_new_phone, "field 'tl_new_phone'", TextInputLayout.class);
        target.tl_code = Utils.findRequiredViewAsType(source, R.id.tl_code, "field 'tl_code'", TextInputLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_action, "method 'onClick'");
        actionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A local copy lets the null check and the field clearing use the same reference.
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        // The activity's references to the views are released before the listeners are detached.
        target.et_old_phone = null;
        target.et_new_phone = null;
        target.et_code = null;
        target.tv_getCode = null;
        target.tl_old_phone = null;
        target.tl_new_phone = null;
        target.tl_code = null;

        ((TextView) oldPhoneView).removeTextChangedListener(oldPhoneWatcher);
        // The watcher is removed before it is dropped; otherwise the EditText would keep calling
        // into the activity.
        oldPhoneWatcher = null;
        oldPhoneView = null;
        ((TextView) newPhoneView).removeTextChangedListener(newPhoneWatcher);
        newPhoneWatcher = null;
        newPhoneView = null;
        ((TextView) codeView).removeTextChangedListener(codeWatcher);
        codeWatcher = null;
        codeView = null;
        getCodeView.setOnClickListener(null);
        getCodeView = null;
        actionView.setOnClickListener(null);
        actionView = null;

        // Clearing target last is what makes a second unbind throw at the check above.
        this.target = null;
    }
}
