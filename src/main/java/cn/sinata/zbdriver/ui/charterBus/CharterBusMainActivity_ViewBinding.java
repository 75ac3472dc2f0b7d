/*
 * Binds CharterBusMainActivity's tab layout and view pager fields from the given root view. It
 * routes clicks on the more, history-orders and refresh views to the activity's onClick, keeping
 * each view so that unbind can detach its listener. unbind reverses all of this and clears the
 * target, so it works only once.
 */
package cn.sinata.zbdriver.ui.charterBus;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.sinata.zbdriver.R;

public class CharterBusMainActivity_ViewBinding<T extends CharterBusMainActivity> implements Unbinder {
  /**
   * This is null after unbind, which is how a second unbind is detected.
   */
  protected T target;

  private View viewActionMore;

  private View viewActionHistoryOrders;

  private View viewActionRefresh;

  @UiThread
  public CharterBusMainActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // This throws if the view is missing from the layout or has a different type, so the activity
    // never sees a null field after binding.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.mTabLayout, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.mViewPager, "field 'mViewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.action_more, "method 'onClick'");
    viewActionMore = view;
    // DebouncingOnClickListener turns rapid repeat taps into one call, so a double tap does not
    // open the same screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.action_history_orders, "method 'onClick'");
    viewActionHistoryOrders = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.action_refresh, "method 'onClick'");
    viewActionRefresh = view;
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
    // Calling unbind a second time throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTabLayout = null;
    target.mViewPager = null;

    // Detaching the listeners drops the views' references to the activity through the anonymous
    // handlers.
    viewActionMore.setOnClickListener(null);
    viewActionMore = null;
    viewActionHistoryOrders.setOnClickListener(null);
    viewActionHistoryOrders = null;
    viewActionRefresh.setOnClickListener(null);
    viewActionRefresh = null;

    this.target = null;
  }
}
