/*
 * Binds every detail row and the action TextView of CharterBusOrderDetailActivity from the given
 * root view. It sends clicks on the start-address row and on the action view to the activity's
 * onClick. Both clickable views are kept so that unbind can detach their listeners. unbind nulls
 * every bound field, removes the listeners and clears the target, so it can run only once.
 */
package cn.sinata.zbdriver.ui.charterBus;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.sinata.zbdriver.R;

import com.dralalia.xldutils.view.TwoTextLinearView;

public class CharterBusOrderDetailActivity_ViewBinding<T extends CharterBusOrderDetailActivity> implements Unbinder {
  /**
   * This is null after unbind, which is how a second unbind is detected.
   */
  protected T target;

  private View viewStartAddress;

  private View viewAction;

  @UiThread
  public CharterBusOrderDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // This throws if the row is missing or is not a TwoTextLinearView, so every field is non-null
    // once the constructor returns.
    target.ttlv_state = Utils.findRequiredViewAsType(source, R.id.ttlv_state, "field 'ttlv_state'", TwoTextLinearView.class);
    target.ttlv_contact_people = Utils.findRequiredViewAsType(source, R.id.ttlv_contact_people, "field 'ttlv_contact_people'", TwoTextLinearView.class);
    // The start-address view is looked up once and used for both its field and its click handler,
    // so the field and the listener always refer to the same view.
    view = Utils.findRequiredView(source, R.id.ttlv_start_address, "field 'ttlv_start_address' and method 'onClick'");
    target.ttlv_start_address = Utils.castView(view, R.id.ttlv_start_address, "field 'ttlv_start_address'", TwoTextLinearView.class);
    viewStartAddress = view;
    // The debouncing listener turns rapid repeat taps into one onClick call, so one tap does not
    // start navigation twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ttlv_people_count = Utils.findRequiredViewAsType(source, R.id.ttlv_people_count, "field 'ttlv_people_count'", TwoTextLinearView.class);
    target.ttlv_luggage_count = Utils.findRequiredViewAsType(source, R.id.ttlv_luggage_count, "field 'ttlv_luggage_count'", TwoTextLinearView.class);
    target.ttlv_start_time = Utils.findRequiredViewAsType(source, R.id.ttlv_start_time, "field 'ttlv_start_time'", TwoTextLinearView.class);
    target.ttlv_end_time = Utils.findRequiredViewAsType(source, R.id.ttlv_end_time, "field 'ttlv_end_time'", TwoTextLinearView.class);
    target.ttlv_order_number = Utils.findRequiredViewAsType(source, R.id.ttlv_order_number, "field 'ttlv_order_number'", TwoTextLinearView.class);
    target.ttlv_order_time = Utils.findRequiredViewAsType(source, R.id.ttlv_order_time, "field 'ttlv_order_time'", TwoTextLinearView.class);
    target.ttlv_order_money = Utils.findRequiredViewAsType(source, R.id.ttlv_order_money, "field 'ttlv_order_money'", TwoTextLinearView.class);
    // The action view is handled like the start address: one lookup feeds both the TextView field
    // and the click handler that drives state changes and deletes.
    view = Utils.findRequiredView(source, R.id.action, "field 'action' and method 'onClick'");
    target.action = Utils.castView(view, R.id.action, "field 'action'", TextView.class);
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
    // A second unbind throws instead of running the clearing steps again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // All bound fields are nulled so the activity stops holding its views after unbind.
    target.ttlv_state = null;
    target.ttlv_contact_people = null;
    target.ttlv_start_address = null;
    target.ttlv_people_count = null;
    target.ttlv_luggage_count = null;
    target.ttlv_start_time = null;
    target.ttlv_end_time = null;
    target.ttlv_order_number = null;
    target.ttlv_order_time = null;
    target.ttlv_order_money = null;
    target.action = null;

    // The listeners are removed before the references are dropped, so the views no longer call
    // back into the activity.
    viewStartAddress.setOnClickListener(null);
    viewStartAddress = null;
    viewAction.setOnClickListener(null);
    viewAction = null;

    this.target = null;
  }
}
