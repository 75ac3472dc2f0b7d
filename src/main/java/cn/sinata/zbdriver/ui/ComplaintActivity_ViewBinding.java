/*
 * Wires ComplaintActivity's fields and event methods to the views under a root view. Changes to
 * the text field call onTextChanged, a change on any of the eight reason buttons calls
 * onCheckedChanged, and a click on the action view calls complaint. It keeps each view it gave a
 * listener to, plus the text watcher, so that unbind can detach exactly those listeners, null the
 * two fields and drop the target. unbind may run only once after construction.
 */
package cn.sinata.zbdriver.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.sinata.zbdriver.R;

public class ComplaintActivity_ViewBinding<T extends ComplaintActivity> implements Unbinder {
  /**
   * Held until unbind; null means the bindings have been cleared.
   */
  protected T target;

  /**
   * The field and its watcher are both stored because removeTextChangedListener needs the same
   * watcher instance that was added.
   */
  private View contentView;
  private TextWatcher contentWatcher;
  /**
   * One stored view per reason button lets unbind clear each button's listener separately.
   */
  private View rbtnOtherView;
  private View rbtn0View;
  private View rbtn1View;
  private View rbtn2View;
  private View rbtn3View;
  private View rbtn4View;
  private View rbtn5View;
  private View rbtn6View;
  private View actionView;

  @UiThread
  public ComplaintActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // This view serves both as the field and as the listener source, so the error description
    // names both.
    view = Utils.findRequiredView(source, R.id.et_content, "field 'et_content' and method 'onTextChanged'");
    target.et_content = Utils.castView(view, R.id.et_content, "field 'et_content'", EditText.class);
    contentView = view;
    // Only the during-change callback forwards; the activity reads the text from the field itself
    // and ignores the arguments.
    contentWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onTextChanged();
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(contentWatcher);
    // The "other" button is the only reason button that is also stored in a field, because
    // complaint() checks whether it is checked.
    view = Utils.findRequiredView(source, R.id.rbtn_other, "field 'rbtn_other' and method 'onCheckedChanged'");
    target.rbtn_other = Utils.castView(view, R.id.rbtn_other, "field 'rbtn_other'", RadioButton.class);
    rbtnOtherView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // All eight buttons forward to the same method, which tells them apart by the
        // CompoundButton passed in.
        target.onCheckedChanged(p0, p1);
      }
    });
    // Buttons 0 to 6 need no field, only a listener.
    view = Utils.findRequiredView(source, R.id.rbtn_0, "method 'onCheckedChanged'");
    rbtn0View = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.rbtn_1, "method 'onCheckedChanged'");
    rbtn1View = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.rbtn_2, "method 'onCheckedChanged'");
    rbtn2View = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.rbtn_3, "method 'onCheckedChanged'");
    rbtn3View = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.rbtn_4, "method 'onCheckedChanged'");
    rbtn4View = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.rbtn_5, "method 'onCheckedChanged'");
    rbtn5View = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.rbtn_6, "method 'onCheckedChanged'");
    rbtn6View = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_action, "method 'complaint'");
    actionView = view;
    // ButterKnife's debouncing listener ignores further clicks until a re-enable that is posted
    // after the first click runs, so a quick double tap calls complaint() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.complaint();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeated unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Fields are nulled first, and then each listener is detached from the views saved in the
    // constructor.
    target.et_content = null;
    target.rbtn_other = null;

    ((TextView) contentView).removeTextChangedListener(contentWatcher);
    // The watcher is dropped only after it has been removed from the view.
    contentWatcher = null;
    contentView = null;
    ((CompoundButton) rbtnOtherView).setOnCheckedChangeListener(null);
    rbtnOtherView = null;
    ((CompoundButton) rbtn0View).setOnCheckedChangeListener(null);
    rbtn0View = null;
    ((CompoundButton) rbtn1View).setOnCheckedChangeListener(null);
    rbtn1View = null;
    ((CompoundButton) rbtn2View).setOnCheckedChangeListener(null);
    rbtn2View = null;
    ((CompoundButton) rbtn3View).setOnCheckedChangeListener(null);
    rbtn3View = null;
    ((CompoundButton) rbtn4View).setOnCheckedChangeListener(null);
    rbtn4View = null;
    ((CompoundButton) rbtn5View).setOnCheckedChangeListener(null);
    rbtn5View = null;
    ((CompoundButton) rbtn6View).setOnCheckedChangeListener(null);
    rbtn6View = null;
    // Removing the click listener stops a late tap from reaching an activity that is already
    // unbound.
    actionView.setOnClickListener(null);
    actionView = null;

    // Clearing the target makes any later unbind call hit the check above.
    this.target = null;
  }
}
