/*
 * Finds tv_action in OtherLoginActivity's layout, gives it a debounced click listener that calls
 * the activity's no-argument onClick, and keeps the view so unbind can remove that listener; a
 * second unbind throws because target is already null.
 */
package cn.sinata.zbdriver.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.sinata.zbdriver.R;

public class OtherLoginActivity_ViewBinding<T extends OtherLoginActivity> implements Unbinder {
    protected T target;

    private View tvActionView;

    @UiThread
    public OtherLoginActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.tv_action, "method 'onClick'");
        tvActionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked View is dropped because the activity's onClick takes no parameters.
                target.onClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        tvActionView.setOnClickListener(null);
        tvActionView = null;

        this.target = null;
    }
}
