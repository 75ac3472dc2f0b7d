/*
 * Connects SignInActivity's annotated fields and handlers to views found in a source view, and
 * undoes that in unbind. The constructor looks up each required id and assigns the three layout
 * fields. It routes clicks on the sign-in, forgot-password and sign-up views to the single
 * target.onClick, and forwards onTextChanged from the phone and password boxes to their handlers.
 * It keeps every view and listener it attaches so unbind can detach them; calling unbind a second
 * time throws IllegalStateException.
 */
package cn.sinata.zbdriver.ui;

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

public class SignInActivity_ViewBinding<T extends SignInActivity> implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  protected T target;

  private View actionSignInView;

  private View actionForgetPasswordView;

  private View actionSignUpView;

  private TextWatcher etPhoneTextWatcher;
  private View etPhoneView;

  private TextWatcher etPasswordTextWatcher;
  private View etPasswordView;

  @UiThread
  public SignInActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tl_phone = Utils.findRequiredViewAsType(source, R.id.tl_phone, "field 'tl_phone'", TextInputLayout.class);
    target.tl_password = Utils.findRequiredViewAsType(source, R.id.tl_password, "field 'tl_password'", TextInputLayout.class);
    // The sign-in view is both a field and a click source, so it is looked up once, cast to
    // TextView for the field, and kept for unbinding.
    view = Utils.findRequiredView(source, R.id.action_sign_in, "field 'action_sign_in' and method 'onClick'");
    target.action_sign_in = Utils.castView(view, R.id.action_sign_in, "field 'action_sign_in'", TextView.class);
    actionSignInView = view;
    // Each button gets a DebouncingOnClickListener, which ignores rapid repeat clicks before
    // passing the view to target.onClick for dispatch by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.action_forget_password, "method 'onClick'");
    actionForgetPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.action_sign_up, "method 'onClick'");
    actionSignUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_phone, "method 'onPhoneTextChanged'");
    etPhoneView = view;
    etPhoneTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // Only onTextChanged is forwarded. castParam converts the CharSequence to the Editable the
        // handler declares, so every change, typed or set in code, reruns validation.
        target.onPhoneTextChanged(Utils.castParam(p0, "onTextChanged", 0, "onPhoneTextChanged", 0, Editable.class));
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(etPhoneTextWatcher);
    view = Utils.findRequiredView(source, R.id.et_password, "method 'onPasswordTextChanged'");
    etPasswordView = view;
    etPasswordTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onPasswordTextChanged(Utils.castParam(p0, "onTextChanged", 0, "onPasswordTextChanged", 0, Editable.class));
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(etPasswordTextWatcher);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tl_phone = null;
    target.tl_password = null;
    target.action_sign_in = null;

    // The listeners capture target, so they are removed from the views before the references are
    // dropped.
    actionSignInView.setOnClickListener(null);
    actionSignInView = null;
    actionForgetPasswordView.setOnClickListener(null);
    actionForgetPasswordView = null;
    actionSignUpView.setOnClickListener(null);
    actionSignUpView = null;
    ((TextView) etPhoneView).removeTextChangedListener(etPhoneTextWatcher);
    etPhoneTextWatcher = null;
    etPhoneView = null;
    ((TextView) etPasswordView).removeTextChangedListener(etPasswordTextWatcher);
    etPasswordTextWatcher = null;
    etPasswordView = null;

    // Cleared last, after every listener is detached, so a second unbind fails at the guard above.
    this.target = null;
  }
}
