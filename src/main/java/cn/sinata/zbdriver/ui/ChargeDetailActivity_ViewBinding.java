/*
 * Connects a ChargeDetailActivity's annotated view fields to the views found under a root view,
 * and later clears them. The constructor looks up each id with findRequiredViewAsType, which fails
 * at once when a view is missing or has the wrong type. unbind nulls the same eight fields and
 * then drops the target, so it may be called only once after construction.
 */
package cn.sinata.zbdriver.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.sinata.zbdriver.R;

import com.dralalia.xldutils.view.TwoTextLinearView;

public class ChargeDetailActivity_ViewBinding<T extends ChargeDetailActivity> implements Unbinder {
  /**
   * Kept until unbind; a null value marks the bindings as already cleared.
   */
  protected T target;

  @UiThread
  public ChargeDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted description names the field in the error that is raised if this id is not in the
    // layout.
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
    target.ttlv_start_money = Utils.findRequiredViewAsType(source, R.id.ttlv_start_money, "field 'ttlv_start_money'", TwoTextLinearView.class);
    target.ttlv_wait_money = Utils.findRequiredViewAsType(source, R.id.ttlv_wait_money, "field 'ttlv_wait_money'", TwoTextLinearView.class);
    target.ttlv_mile_money = Utils.findRequiredViewAsType(source, R.id.ttlv_mile_money, "field 'ttlv_mile_money'", TwoTextLinearView.class);
    target.ttlv_discount_money = Utils.findRequiredViewAsType(source, R.id.ttlv_discount_money, "field 'ttlv_discount_money'", TwoTextLinearView.class);
    target.ttlv_platform_money = Utils.findRequiredViewAsType(source, R.id.ttlv_platform_money, "field 'ttlv_platform_money'", TwoTextLinearView.class);
    target.ttlv_other_money = Utils.findRequiredViewAsType(source, R.id.ttlv_other_money, "field 'ttlv_other_money'", TwoTextLinearView.class);
    target.tv_other_detail = Utils.findRequiredViewAsType(source, R.id.tv_other_detail, "field 'tv_other_detail'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call to unbind fails here instead of silently touching a detached activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields lets the activity's views be collected after unbinding.
    target.tv_price = null;
    target.ttlv_start_money = null;
    target.ttlv_wait_money = null;
    target.ttlv_mile_money = null;
    target.ttlv_discount_money = null;
    target.ttlv_platform_money = null;
    target.ttlv_other_money = null;
    target.tv_other_detail = null;

    // Clearing the target is what makes any later unbind call hit the check above.
    this.target = null;
  }
}
