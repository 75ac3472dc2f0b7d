/*
 * Checks a single runtime permission and asks for it when it is missing. If the system says a
 * rationale is due, a toast with the reason is shown first.
 */
package com.dralalia.xldutils.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class PermissionUtil {

    /**
     * 已有权限时返回true；否则申请权限（结果回到onRequestPermissionsResult的requestCode），返回false。
     * 用户曾拒绝过时先用toast提示reason。
     */
    public static boolean checkPermission(Activity activity, String permission, String reason, int requestCode) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            ToastUtils.getInstance(activity).show(reason);
        }
        // The request is asynchronous: false only means the answer is pending, and the caller must
        // act on it in the activity's result callback.
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        return false;
    }
}
