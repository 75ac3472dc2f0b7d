/*
 * Connects a ModifyPasswordActivity to its layout. The constructor looks up each required view
 * under the source view and stores the edit texts and input layouts in the activity's fields. It
 * then attaches text watchers and debounced click listeners that call back into the activity. The
 * binder keeps its own reference to every view it gave a listener, along with each watcher
 * instance, so unbind can detach exactly those listeners. Construction is marked for the UI
 * thread, and unbind works once; a second call throws because target is already null.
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

public class ModifyPasswordActivity_ViewBinding<T extends ModifyPasswordActivity> implements Unbinder {
  /**
   * Set by the constructor and cleared at the end of unbind; a null value marks the bindings as
   * gone.
   */
  protected T target;

  private View viewOldPassword;

  /**
   * Held so unbind can remove this exact instance, since removal needs the same object that was
   * added.
   */
  private TextWatcher viewOldPasswordTextWatcher;

  private View viewNewPassword;

  private TextWatcher viewNewPasswordTextWatcher;

  private View viewConformPassword;

  private TextWatcher viewConformPasswordTextWatcher;

  private View viewForgetPassword;

  private View viewAction;

  @UiThread
  public ModifyPasswordActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string is used in the error raised when no view with this id exists under
    // source.
    view = Utils.findRequiredView(source, R.id.et_old_password, "field 'et_old_password' and method 'onOldPasswordTextChanged'");
    target.et_old_password = Utils.castView(view, R.id.et_old_password, "field 'et_old_password'", EditText.class);
    viewOldPassword = view;
    viewOldPasswordTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onOldPasswordTextChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(viewOldPasswordTextWatcher);
    // The input layouts get no listeners, so they are stored only in the activity and not in
    // binder fields.
    target.tl_old_password = Utils.findRequiredViewAsType(source, R.id.tl_old_password, "field 'tl_old_password'", TextInputLayout.class);
    target.tl_password = Utils.findRequiredViewAsType(source, R.id.tl_password, "field 'tl_password'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.et_new_password, "field 'et_new_password' and method 'onNewPasswordTextChanged'");
    target.et_new_password = Utils.castView(view, R.id.et_new_password, "field 'et_new_password'", EditText.class);
    viewNewPassword = view;
    viewNewPasswordTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onNewPasswordTextChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(viewNewPasswordTextWatcher);
    target.tl_conform_password = Utils.findRequiredViewAsType(source, R.id.tl_conform_password, "field 'tl_conform_password'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.et_conform_password, "field 'et_conform_password' and method 'onConformPasswordTextChanged'");
    target.et_conform_password = Utils.castView(view, R.id.et_conform_password, "field 'et_conform_password'", EditText.class);
    viewConformPassword = view;
    viewConformPasswordTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onConformPasswordTextChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(viewConformPasswordTextWatcher);
    // The forget-password link has no activity field; it is kept here only so its click listener
    // can be cleared in unbind.
    view = Utils.findRequiredView(source, R.id.tv_forgetPassword, "method 'onClick'");
    viewForgetPassword = view;
    // The debouncing listener filters rapid repeated clicks before doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both clickable views share target.onClick, which receives the tapped view to tell them
        // apart.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_action, "method 'onClick'");
    viewAction = view;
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
    // A second unbind fails here because the first call nulls target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the activity's view fields leaves it no references into the released layout.
    target.et_old_password = null;
    target.tl_old_password = null;
    target.tl_password = null;
    target.et_new_password = null;
    target.tl_conform_password = null;
    target.et_conform_password = null;

    ((TextView) viewOldPassword).removeTextChangedListener(viewOldPasswordTextWatcher);
    // Each watcher is removed from its view before the references are dropped, because once nulled
    // it could no longer be removed.
    viewOldPasswordTextWatcher = null;
    viewOldPassword = null;
    ((TextView) viewNewPassword).removeTextChangedListener(viewNewPasswordTextWatcher);
    viewNewPasswordTextWatcher = null;
    viewNewPassword = null;
    ((TextView) viewConformPassword).removeTextChangedListener(viewConformPasswordTextWatcher);
    viewConformPasswordTextWatcher = null;
    viewConformPassword = null;
    // Clearing click listeners drops the anonymous listeners, which capture target and would
    // otherwise keep the activity reachable from the views.
    viewForgetPassword.setOnClickListener(null);
    viewForgetPassword = null;
    viewAction.setOnClickListener(null);
    viewAction = null;

    // Cleared last, so the guard at the top rejects any later call.
    this.target = null;
  }
}
