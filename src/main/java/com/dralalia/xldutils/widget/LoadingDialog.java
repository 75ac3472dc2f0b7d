/*
 * A dialog whose content is built in code: a horizontal row of a spinner and a white message text,
 * padded by 16 dp. The theme passed in sets the rest of its look.
 */
package com.dralalia.xldutils.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dralalia.xldutils.util.DensityUtil;

/**
 * A spinner with an optional message, shown while a screen waits.
 */
public class LoadingDialog extends Dialog {
    private final TextView messageView;

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
        LinearLayout layout = new LinearLayout(context);
        int padding = DensityUtil.dp2px(context, 16.0F);
        layout.setPadding(padding, padding, padding, padding);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.addView(new ProgressBar(context));
        messageView = new TextView(context);
        // Only left padding separates the text from the spinner.
        messageView.setPadding(padding, 0, 0, 0);
        messageView.setTextColor(Color.WHITE);
        layout.addView(messageView);
        setContentView(layout);
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
        // An empty or null message removes the text view, so no padded empty gap sits beside the
        // spinner. Until setMessage is first called, the view is visible but empty.
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }
}
