/*
 * Shows a dialog-style notice sized to 80% of the screen width that the user leaves only through
 * its tv_action button, which finishes with RESULT_OK. The back key does not close it, and neither
 * do touches outside it on Honeycomb and later.
 */
package cn.sinata.zbdriver.ui;

import android.os.Build;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sinata.zbdriver.R;

import com.dralalia.xldutils.activitys.DialogActivity;

public class OtherLoginActivity  extends DialogActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_other_login;
    }
    @Override
    protected void initViews() {
        ButterKnife.bind(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setFinishOnTouchOutside(false);
        }
    }
    @Override
    protected int getExitAnim() {
        return R.anim.fade_out;
    }
    @Override
    protected void setDialogWindowLayout() {
        super.setDialogWindowLayout();
        // On a screen 1080 pixels wide the window is 864 pixels wide, and its height wraps the
        // content.
        getWindow().setLayout((int) (screenWidth*0.8), WindowManager.LayoutParams.WRAP_CONTENT);
    }
   @OnClick(R.id.tv_action)
    void onClick(){
       setResult(RESULT_OK);
       finish();
    }
    @Override
    public void onBackPressed() {
        // 屏蔽返回键
    }
}
