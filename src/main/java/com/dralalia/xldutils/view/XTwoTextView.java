/*
 * A vertical, centred pair of text views. The top text is read once from the XML attribute during
 * construction and cannot change afterwards, while setBottomText updates the lower one.
 */
package com.dralalia.xldutils.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralalia.xldutils.R;

/**
 * Two centred lines: a label (the topText attribute) over a value set with setBottomText.
 */
public class XTwoTextView extends LinearLayout {
    private final TextView bottomTextView;

    /**
     * Only this two-argument constructor exists, the one that layout inflation uses.
     */
    public XTwoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        TextView topTextView = new TextView(context);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.XTwoTextView);
        topTextView.setText(a.getText(R.styleable.XTwoTextView_topText));
        // The TypedArray is recycled right after its one read, as the framework requires.
        a.recycle();
        bottomTextView = new TextView(context);
        addView(topTextView);
        addView(bottomTextView);
    }

    public void setBottomText(CharSequence text) {
        bottomTextView.setText(text);
    }
}
