/*
 * Turns an activity into a dialog-like window. onCreate sets the layout from getLayoutId, makes
 * the window full width with wrapped height, lets outside touches finish it, then calls initViews.
 * finish plays an exit animation chosen by getExitAnim.
 */
package com.dralalia.xldutils.activitys;

import android.os.Build;
import android.os.Bundle;
import android.view.ViewGroup;

import com.dralalia.xldutils.R;

public abstract class DialogActivity extends BaseActivity {
    //扩展使用
    protected int getExitAnim() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setOutsideTouchFinish(true);
        setContentView(getLayoutId());
        setDialogWindowLayout();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            setFinishOnTouchOutside(true);
        initViews();
    }

    protected abstract int getLayoutId();

    protected void setDialogWindowLayout() {
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    protected abstract void initViews();

    protected void setOutsideTouchFinish(boolean finish) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) return;
        setFinishOnTouchOutside(finish);
    }

    @Override
    public void finish() {
        super.finish();
        // A zero from getExitAnim selects the default popup_out resource; the enter animation
        // passed is 0, meaning none.
        int exitAnim = getExitAnim();
        if (exitAnim == 0)
            exitAnim = R.anim.popup_out;
        overridePendingTransition(0, exitAnim);
    }

}
