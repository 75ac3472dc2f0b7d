/*
 * Builds a SpannableString from plain text and applies colour and size spans through the shared
 * span helper, which sets every style on the same range.
 */
package com.dralalia.xldutils.util;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

/**
 * 给文字的[start, end)区间设置颜色和/或像素字号
 */
public class SpanUtil {

    public static SpannableString colorSizeSpan(Context context, String text, int start, int end, int colorRes, int px) {
        // colorRes is a colour resource id that ContextCompat resolves, not a colour value. px is
        // an absolute pixel size, so sp values need DensityUtil.sp2px first.
        return span(text, start, end, new ForegroundColorSpan(ContextCompat.getColor(context, colorRes)), new AbsoluteSizeSpan(px));
    }

    public static SpannableString colorSpan(Context context, String text, int start, int end, int colorRes) {
        return span(text, start, end, new ForegroundColorSpan(ContextCompat.getColor(context, colorRes)));
    }

    public static SpannableString sizeSpan(String text, int start, int end, int px) {
        return span(text, start, end, new AbsoluteSizeSpan(px));
    }

    private static SpannableString span(String text, int start, int end, Object... styles) {
        SpannableString span = new SpannableString(text);
        for (Object style : styles) {
            // With SPAN_EXCLUSIVE_EXCLUSIVE, text inserted later at either edge does not take the
            // style. start and end must lie within the text, or setSpan throws.
            span.setSpan(style, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }
}
