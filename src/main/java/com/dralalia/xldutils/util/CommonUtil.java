/*
 * Trims an amount while it is typed into an editable field so that it keeps a limit on decimal
 * places and a maximum value.
 */
package com.dralalia.xldutils.util;

import android.content.Context;
import android.text.Editable;

public class CommonUtil {

    /**
     * 限制金额输入：小数点后最多decimals位，数值不超过max。多出的小数位被删去，超过max时删去最后输入的字符。
     */
    public static void limitInput(Context context, Editable editable, int decimals, double max) {
        String text = editable.toString();
        int dot = text.indexOf('.');
        if (dot >= 0 && text.length() - dot - 1 > decimals) {
            // Example: with decimals 2 and text 12.345, dot is 2 and three digits follow, so
            // everything from index 5 is deleted, leaving 12.34. The return skips the max check on
            // this pass.
            editable.delete(dot + decimals + 1, text.length());
            return;
        }
        try {
            if (Double.parseDouble(text) > max) {
                // Only the last character is removed, so one pass can still leave a value above
                // max.
                editable.delete(text.length() - 1, text.length());
            }
        } catch (NumberFormatException e) {
            // 空或只有小数点，保持原样
        }
    }
}
