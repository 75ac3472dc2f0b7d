/*
 * Binds EditDriverImagesActivity's RecyclerView field from the given root view, and nulls it on
 * unbind; no click handlers are attached.
 */
package cn.sinata.zbdriver.ui.charterBus;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.sinata.zbdriver.R;

public class EditDriverImagesActivity_ViewBinding<T extends EditDriverImagesActivity> implements Unbinder {
  protected T target;

  @UiThread
  public EditDriverImagesActivity_ViewBinding(T target, View source) {
    this.target = target;

    // This throws if the view is missing or is not a RecyclerView, so the field is non-null after
    // binding.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;

    this.target = null;
  }
}
