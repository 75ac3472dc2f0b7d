/*
 * Connects TripStateActivity to its layout and fills its fields for the sliding panel, map view,
 * address and fare texts, head image and tips text. The action view calls onActionClick. The
 * driving-state row, guide, request-location and call-phone views all route to onClick, which
 * receives the tapped view. Each clickable view is also kept in a binder field so unbind can clear
 * its listener. unbind then nulls the activity's fields and target, and a second call throws.
 */
package cn.sinata.zbdriver.ui.trip;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.sinata.zbdriver.R;

import com.amap.api.maps.MapView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

public class TripStateActivity_ViewBinding<T extends TripStateActivity> implements Unbinder {
  protected T target;

  private View viewAction;

  private View viewDrivingState;

  private View viewGuide;

  private View viewRequestLocation;

  private View viewCallPhone;

  @UiThread
  public TripStateActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.sliding_layout = Utils.findRequiredViewAsType(source, R.id.sliding_layout, "field 'sliding_layout'", SlidingUpPanelLayout.class);
    // The field is named mapView but its layout id is map; the description string names the field.
    target.mapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mapView'", MapView.class);
    // tv_action is both a field and a click target, so it is fetched untyped, kept for unbind and
    // then cast.
    view = Utils.findRequiredView(source, R.id.tv_action, "field 'tv_action' and method 'onActionClick'");
    target.tv_action = Utils.castView(view, R.id.tv_action, "field 'tv_action'", TextView.class);
    viewAction = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Unlike the other clickable views, onActionClick takes no view argument.
        target.onActionClick();
      }
    });
    // castView checks that the row is a LinearLayout and fails with the description if it is not.
    view = Utils.findRequiredView(source, R.id.ll_driving_state, "field 'll_driving_state' and method 'onClick'");
    target.ll_driving_state = Utils.castView(view, R.id.ll_driving_state, "field 'll_driving_state'", LinearLayout.class);
    viewDrivingState = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_guide, "field 'tv_guide' and method 'onClick'");
    target.tv_guide = Utils.castView(view, R.id.tv_guide, "field 'tv_guide'", TextView.class);
    viewGuide = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_start_address = Utils.findRequiredViewAsType(source, R.id.tv_start_address, "field 'tv_start_address'", TextView.class);
    target.tv_end_address = Utils.findRequiredViewAsType(source, R.id.tv_end_address, "field 'tv_end_address'", TextView.class);
    target.headImage = Utils.findRequiredViewAsType(source, R.id.headImage, "field 'headImage'", SimpleDraweeView.class);
    target.tv_driving_distance = Utils.findRequiredViewAsType(source, R.id.tv_driving_distance, "field 'tv_driving_distance'", TextView.class);
    target.tv_driving_price = Utils.findRequiredViewAsType(source, R.id.tv_driving_price, "field 'tv_driving_price'", TextView.class);
    target.tv_tips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tv_tips'", TextView.class);
    // The request-location and call-phone views have no activity fields; they are bound only for
    // clicks.
    view = Utils.findRequiredView(source, R.id.tv_request_location, "method 'onClick'");
    viewRequestLocation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_call_phone, "method 'onClick'");
    viewCallPhone = view;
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
    // Guards against a double unbind, since target is nulled at the end of the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the view fields leaves the activity no references into the released layout.
    target.sliding_layout = null;
    target.mapView = null;
    target.tv_action = null;
    target.ll_driving_state = null;
    target.tv_guide = null;
    target.tv_start_address = null;
    target.tv_end_address = null;
    target.headImage = null;
    target.tv_driving_distance = null;
    target.tv_driving_price = null;
    target.tv_tips = null;

    // The anonymous listeners capture target, so clearing them stops the views from keeping the
    // activity reachable.
    viewAction.setOnClickListener(null);
    viewAction = null;
    viewDrivingState.setOnClickListener(null);
    viewDrivingState = null;
    viewGuide.setOnClickListener(null);
    viewGuide = null;
    viewRequestLocation.setOnClickListener(null);
    viewRequestLocation = null;
    viewCallPhone.setOnClickListener(null);
    viewCallPhone = null;

    // Set null last, which makes the guard at the top reject any later call.
    this.target = null;
  }
}
