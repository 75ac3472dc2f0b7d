/*
 * Connects TaxiSettlementActivity to its layout. The two address views fill activity fields, and
 * the call and action views share the activity's onClick through debounced listeners. The amount
 * input forwards each finished edit to onMoneyChanged. The binder keeps those three views and the
 * watcher so unbind can detach them before clearing target.
 */
package cn.sinata.zbdriver.ui.trip;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.sinata.zbdriver.R;

public class TaxiSettlementActivity_ViewBinding<T extends TaxiSettlementActivity> implements Unbinder {
  protected T target;

  private View viewCallPhone;

  private View viewAction;

  private View viewMoney;

  private TextWatcher viewMoneyTextWatcher;

  @UiThread
  public TaxiSettlementActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tv_start_address = Utils.findRequiredViewAsType(source, R.id.tv_start_address, "field 'tv_start_address'", TextView.class);
    target.tv_end_address = Utils.findRequiredViewAsType(source, R.id.tv_end_address, "field 'tv_end_address'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_call_phone, "method 'onClick'");
    viewCallPhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // onClick branches on the tapped view's id, so both listeners can call the same method.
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
    // The amount input has no activity field; the activity sees its text only through the Editable
    // passed to onMoneyChanged.
    view = Utils.findRequiredView(source, R.id.et_money, "method 'onMoneyChanged'");
    viewMoney = view;
    viewMoneyTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.onMoneyChanged(p0);
      }
    };
    ((TextView) view).addTextChangedListener(viewMoneyTextWatcher);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Fails on a second call, because target is nulled at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_start_address = null;
    target.tv_end_address = null;

    viewCallPhone.setOnClickListener(null);
    viewCallPhone = null;
    viewAction.setOnClickListener(null);
    viewAction = null;
    ((TextView) viewMoney).removeTextChangedListener(viewMoneyTextWatcher);
    // The watcher is removed from the view before its reference is dropped.
    viewMoneyTextWatcher = null;
    viewMoney = null;

    this.target = null;
  }
}
