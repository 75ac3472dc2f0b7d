/*
 * Connects BindBankCardActivity's annotated fields and handlers to views under the given root. The
 * two TextInputLayouts are looked up by id and cast, the Next button gets a debouncing click
 * listener that calls onClick, and the three EditTexts each get a TextWatcher that forwards text
 * changes to the matching handler. Each view that got a listener is kept with its watcher, so
 * unbind can detach exactly what was attached. Construction is marked for the UI thread, and
 * unbind works once: a second call throws.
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

public class BindBankCardActivity_ViewBinding<T extends BindBankCardActivity> implements Unbinder {
    /**
     * The listeners call back into this activity through target, and unbind sets it to null, which
     * is also how a repeated unbind is detected.
     */
    protected T target;

    private View nextButton;
    private View nameView;
    private TextWatcher nameWatcher;
    private View cardNumberView;
    private TextWatcher cardNumberWatcher;
    private View idCardView;
    private TextWatcher idCardWatcher;

    @UiThread
    public BindBankCardActivity_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if the id is missing or the view has another type, and the
        // quoted text names the field in that error.
        target.tl_name = Utils.findRequiredViewAsType(source, R.id.tl_name, "field 'tl_name'", TextInputLayout.class);
        target.tl_card_number = Utils.findRequiredViewAsType(source, R.id.tl_card_number, "field 'tl_card_number'", TextInputLayout.class);
        View view;
        // One local variable is reused for every lookup, so each view is also copied into its own
        // field for unbind to clear later.
        view = Utils.findRequiredView(source, R.id.action_next, "method 'onClick'");
        nextButton = view;
        // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap does not start
        // two card checks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.et_name, "method 'onNameChanged'");
        nameView = view;
        // Only onTextChanged forwards anything: castParam casts the CharSequence to the Editable
        // that onNameChanged takes, and the before and after callbacks stay empty.
        nameWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
                target.onNameChanged(Utils.castParam(p0, "onTextChanged", 0, "onNameChanged", 0, Editable.class));
            }

            @Override
            public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {

            }

            @Override
            public void afterTextChanged(Editable p0) {

            }
        };
        ((TextView) view).addTextChangedListener(nameWatcher);
        // Same pattern as the name field: the card-number watcher passes every change to
        // onCardNumberChanged.
        view = Utils.findRequiredView(source, R.id.et_card_number, "method 'onCardNumberChanged'");
        cardNumberView = view;
        cardNumberWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
                target.onCardNumberChanged(Utils.castParam(p0, "onTextChanged", 0, "onCardNumberChanged", 0, Editable.class));
            }

            @Override
            public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {

            }

            @Override
            public void afterTextChanged(Editable p0) {

            }
        };
        ((TextView) view).addTextChangedListener(cardNumberWatcher);
        // The ID-number watcher follows the same pattern and feeds onIdCardChanged.
        view = Utils.findRequiredView(source, R.id.et_idCard, "method 'onIdCardChanged'");
        idCardView = view;
        idCardWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
                target.onIdCardChanged(Utils.castParam(p0, "onTextChanged", 0, "onIdCardChanged", 0, Editable.class));
            }

            @Override
            public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {

            }

            @Override
            public void afterTextChanged(Editable p0) {

            }
        };
        ((TextView) view).addTextChangedListener(idCardWatcher);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran, so a second call fails here instead of clearing
        // views twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tl_name = null;
        target.tl_card_number = null;

        // Listeners are removed before the references are dropped, so these views stop calling
        // into the activity after unbinding.
        nextButton.setOnClickListener(null);
        nextButton = null;
        ((TextView) nameView).removeTextChangedListener(nameWatcher);
        nameWatcher = null;
        nameView = null;
        ((TextView) cardNumberView).removeTextChangedListener(cardNumberWatcher);
        cardNumberWatcher = null;
        cardNumberView = null;
        ((TextView) idCardView).removeTextChangedListener(idCardWatcher);
        idCardWatcher = null;
        idCardView = null;

        // Clearing target last is what makes the guard above reject any later unbind call.
        this.target = null;
    }
}
