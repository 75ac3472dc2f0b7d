/*
 * Connects SettlementOrderActivity to its layout. The constructor finds each required view, fills
 * the activity's view fields, and hooks the other-money input, the remark input and the action
 * view to the activity's handlers. The money watcher forwards from afterTextChanged with the
 * Editable, while the remark watcher forwards from onTextChanged with no arguments, matching the
 * two handler signatures. Views that carry listeners, and their watchers, are held so unbind can
 * detach them. unbind then clears the activity's fields and nulls target, after which a second
 * unbind throws.
 */
package cn.sinata.zbdriver.ui.trip;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.sinata.zbdriver.R;

public class SettlementOrderActivity_ViewBinding<T extends SettlementOrderActivity> implements Unbinder {
  protected T target;

  private View viewAction;

  private View viewOtherMoney;

  /**
   * Held so unbind removes the same instance it added.
   */
  private TextWatcher viewOtherMoneyTextWatcher;

  private View viewRemark;

  private TextWatcher viewRemarkTextWatcher;

  @UiThread
  public SettlementOrderActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tv_total_money = Utils.findRequiredViewAsType(source, R.id.tv_total_money, "field 'tv_total_money'", TextView.class);
    target.tv_start_money = Utils.findRequiredViewAsType(source, R.id.tv_start_money, "field 'tv_start_money'", TextView.class);
    target.tv_waiting_time = Utils.findRequiredViewAsType(source, R.id.tv_waiting_time, "field 'tv_waiting_time'", TextView.class);
    target.tv_waiting_cost = Utils.findRequiredViewAsType(source, R.id.tv_waiting_cost, "field 'tv_waiting_cost'", TextView.class);
    // Fetched untyped first because the view serves both as an activity field and as the watcher
    // host; castView then checks that it is an EditText.
    view = Utils.findRequiredView(source, R.id.et_other_money, "field 'et_other_money' and method 'onMoneyChanged'");
    target.et_other_money = Utils.castView(view, R.id.et_other_money, "field 'et_other_money'", EditText.class);
    viewOtherMoney = view;
    viewOtherMoneyTextWatcher = new TextWatcher() {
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
    ((TextView) view).addTextChangedListener(viewOtherMoneyTextWatcher);
    target.tv_driving_distance = Utils.findRequiredViewAsType(source, R.id.tv_driving_distance, "field 'tv_driving_distance'", TextView.class);
    target.tv_driving_price = Utils.findRequiredViewAsType(source, R.id.tv_driving_price, "field 'tv_driving_price'", TextView.class);
    view = Utils.findRequiredView(source, R.id.et_remark, "field 'et_remark' and method 'onTextChanged'");
    target.et_remark = Utils.castView(view, R.id.et_remark, "field 'et_remark'", EditText.class);
    viewRemark = view;
    viewRemarkTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(viewRemarkTextWatcher);
    target.tv_serverMoney = Utils.findRequiredViewAsType(source, R.id.tv_serverMoney, "field 'tv_serverMoney'", TextView.class);
    // tv_action has no activity field; it is looked up only to attach the click listener.
    view = Utils.findRequiredView(source, R.id.tv_action, "method 'onFinishOrder'");
    viewAction = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The debounce filters rapid repeated taps before onFinishOrder runs.
        target.onFinishOrder();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, since the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_total_money = null;
    target.tv_start_money = null;
    target.tv_waiting_time = null;
    target.tv_waiting_cost = null;
    target.et_other_money = null;
    target.tv_driving_distance = null;
    target.tv_driving_price = null;
    target.et_remark = null;
    target.tv_serverMoney = null;

    ((TextView) viewOtherMoney).removeTextChangedListener(viewOtherMoneyTextWatcher);
    // Each watcher is removed from its view before the references are dropped.
    viewOtherMoneyTextWatcher = null;
    viewOtherMoney = null;
    ((TextView) viewRemark).removeTextChangedListener(viewRemarkTextWatcher);
    viewRemarkTextWatcher = null;
    viewRemark = null;
    viewAction.setOnClickListener(null);
    viewAction = null;

    // Nulled last, which marks the binding as cleared for the guard above.
    this.target = null;
  }
}
