/*
 * Binds LauncherActivity's single image view by id in the constructor and clears it in unbind.
 * Calling unbind a second time throws.
 */
package cn.sinata.zbdriver.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.sinata.zbdriver.R;

import com.facebook.drawee.view.SimpleDraweeView;

public class LauncherActivity_ViewBinding<T extends LauncherActivity> implements Unbinder {
    protected T target;

    @UiThread
    public LauncherActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", SimpleDraweeView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // target also serves as the released marker: null means unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.image = null;

        this.target = null;
    }
}
