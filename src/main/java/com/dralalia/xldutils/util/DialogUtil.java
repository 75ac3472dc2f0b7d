/*
 * Builds and shows platform dialogs at once: an alert with up to two buttons, a confirm variant,
 * and a date picker. showConfirmDialog supplies the platform's localised cancel text and no cancel
 * listener, then delegates to showAlertDialog. None of the methods return the dialog, so callers
 * cannot dismiss it themselves.
 */
package com.dralalia.xldutils.util;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.Calendar;

public class DialogUtil {

    /**
     * 确认对话框：确定按钮执行listener，取消按钮（系统文字）只关闭
     */
    public static void showConfirmDialog(Context context, String title, String message, String positive,
                                         DialogInterface.OnClickListener listener) {
        // cancelable is true here, so the back key also closes the dialog without calling
        // listener.
        showAlertDialog(context, title, message, true, positive, context.getString(android.R.string.cancel), listener, null);
    }

    /**
     * negative为null时不显示取消按钮
     */
    public static void showAlertDialog(Context context, String title, String message, boolean cancelable,
                                       String positive, String negative,
                                       DialogInterface.OnClickListener positiveListener,
                                       DialogInterface.OnClickListener negativeListener) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(positive, positiveListener)
                .setNegativeButton(negative, negativeListener)
                .show();
    }

    /**
     * 日期选择，初始为今天
     */
    public static void showDatePickerDialog(Context context, DatePickerDialog.OnDateSetListener listener) {
        Calendar today = Calendar.getInstance();
        // Calendar.MONTH is zero-based, as DatePickerDialog expects, so it passes unchanged. The
        // listener also receives the chosen month zero-based.
        new DatePickerDialog(context, listener, today.get(Calendar.YEAR), today.get(Calendar.MONTH),
                today.get(Calendar.DAY_OF_MONTH)).show();
    }
}
