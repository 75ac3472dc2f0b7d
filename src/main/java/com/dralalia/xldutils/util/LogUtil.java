/*
 * Sends any object, null included, to the debug log under one fixed tag.
 */
package com.dralalia.xldutils.util;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "xldutils";

    public static void d(Object message) {
        Log.d(TAG, String.valueOf(message));
    }
}
