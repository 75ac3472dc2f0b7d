/*
 * Keeps one shared instance that shows short toasts. Each getInstance call replaces its context
 * with the application context, so the static instance never holds an activity.
 */
package com.dralalia.xldutils.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    private static ToastUtils instance;
    private Context context;

    public static ToastUtils getInstance(Context context) {
        if (instance == null) {
            instance = new ToastUtils();
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    public void show(CharSequence message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
