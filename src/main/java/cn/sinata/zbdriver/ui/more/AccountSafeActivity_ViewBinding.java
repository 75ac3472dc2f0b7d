/*
 * Connects the two clickable rows of AccountSafeActivity to its onClick method and removes that
 * wiring on unbind. The constructor finds each view in the source layout, keeps a reference to it
 * and installs a debouncing listener. unbind clears the listeners and references and can run only
 * once.
 */
package cn.sinata.zbdriver.ui.more;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.sinata.zbdriver.R;

public class AccountSafeActivity_ViewBinding<T extends AccountSafeActivity> implements Unbinder {
    protected T target;
    private View bindPhoneView;
    private View passwordView;

    @UiThread
    public AccountSafeActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails if the layout lacks this id, and the failure message names the
        // method that needed the view.
        view = Utils.findRequiredView(source, R.id.ttlv_bind_phone, "method 'onClick'");
        bindPhoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_password, "method 'onClick'");
        passwordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A null target means unbind has already run, so a second call throws instead of touching
        // the cleared views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        bindPhoneView.setOnClickListener(null);
        bindPhoneView = null;
        passwordView.setOnClickListener(null);
        passwordView = null;

        this.target = null;
    }
}
