/*
 * Provides shared helpers for the app's fragments. onAttach keeps the host as context and records
 * the screen width, and the preference, progress-dialog and toast helpers all work through that
 * context. Preferences open on first use and are cached in prefs. A single LoadingDialog is
 * created on demand and reused, and onDestroy closes it if it is still showing.
 */
package com.dralalia.xldutils.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.dralalia.xldutils.AppConfig;
import com.dralalia.xldutils.R;
import com.dralalia.xldutils.util.DensityUtil;
import com.dralalia.xldutils.util.StringUtils;
import com.dralalia.xldutils.util.ToastUtils;
import com.dralalia.xldutils.widget.LoadingDialog;

public class BaseFragment extends Fragment {
    /**
     * Null until onAttach. showProgress and showToast skip their work while it is null, but
     * getSharedPrefs needs it to be set.
     */
    protected Context context;
    protected SharedPreferences prefs;
    private LoadingDialog progressDialog;
    protected int screenWidth;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
        // Measured on each attach so subclasses can size content from it, as ImageGridFragment
        // does with its quarter-width cells.
        screenWidth = DensityUtil.getScreenWidth(context);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * 获取SharedPreferences，名称为配置的名称，未配置时使用包名
     *
     * @return SharedPreferences
     */
    public SharedPreferences getSharedPrefs() {
        if (prefs == null) {
            // An empty configured name falls back to the package name, so these fragments share
            // one store unless AppConfig.prefsName is set.
            String prefsName = StringUtils.isEmpty(AppConfig.prefsName) ? context.getPackageName() : AppConfig.prefsName;
            prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        }
        return prefs;
    }

    /**
     * 在Fragment中获取其它findViewById
     *
     * @param id 值
     * @param <T> 泛型
     * @return View<T>
     */
    @SuppressWarnings("unchecked")
    public final <T extends View> T findView(int id) {
        // Returns null before the view is created or after it is destroyed. The unchecked cast
        // fails at the caller if T does not match the view's class.
        return getView() == null ? null : (T) getView().findViewById(id);
    }

    protected String getPrefString(String key) {
        return getSharedPrefs().getString(key, "");
    }

    protected boolean getPrefBoolean(String key) {
        return getSharedPrefs().getBoolean(key, false);
    }

    protected void clearPrefs() {
        getSharedPrefs().edit().clear().apply();
    }

    protected void showEmptyProgress() {
        showProgress("");
    }

    protected void showProgress(final CharSequence message) {
        showProgress(message, false);
    }

    protected void showProgress(CharSequence message, boolean cancelable) {
        if (context != null) {
            if (progressDialog == null) {
                // Built on the first call and kept. The isShowing check below stops show() from
                // being called again on a dialog that is already visible.
                progressDialog = new LoadingDialog(context, R.style.Theme_ProgressDialog);
            }
            progressDialog.setCanceledOnTouchOutside(cancelable);
            progressDialog.setMessage(message);
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
    }

    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissProgress();
    }

    public void showToast(final String message) {
        if (context != null) {
            ToastUtils.getInstance(context).show(message);
        }
    }
}
