/*
 * Connects the calendar activity's grid to its mRecyclerView field by id, and clears that field
 * again on unbind.
 */
package cn.sinata.zbdriver.ui.charterBus;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.sinata.zbdriver.R;

public class CharterBusCalendarActivity_ViewBinding<T extends CharterBusCalendarActivity> implements Unbinder {
    protected T target;

    @UiThread
    public CharterBusCalendarActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // unbind may run only once; after the target is cleared, any later call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mRecyclerView = null;

        this.target = null;
    }
}
