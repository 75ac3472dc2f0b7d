/*
 * Builds a white, padded horizontal row that holds two single-line labels created in code: a left
 * label sized to its text, and a right label that fills the remaining width and is cut off with an
 * ellipsis at its end. Every constructor calls initViews after super, and all configuration
 * happens there. It reads optional XML attributes for text, color, size, gravity and drawables,
 * and falls back to fixed defaults when attrs is null or an attribute is absent. After that, the
 * public setters act directly on the two child labels.
 */
package com.dralalia.xldutils.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralalia.xldutils.R;
import com.dralalia.xldutils.util.DensityUtil;

public class TwoTextLinearView extends LinearLayout {

    private TextView       leftTextView;
    private TextView       rightTextView;
    /**
     * These are filled only from XML attributes and stay null otherwise, in which case initViews
     * substitutes a fixed default color.
     */
    private ColorStateList leftTextColor;
    private ColorStateList rightTextColor;

    public TwoTextLinearView(Context context) {
        super(context);
        initViews(context, null);
    }

    public TwoTextLinearView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public TwoTextLinearView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context, attrs);
    }

    void initViews(Context context, AttributeSet attrs) {
        // This one 16dp pixel value is reused for all four paddings, for the right label's left
        // margin and, divided by 8, as the default drawable padding (48px at density 3 gives 6px).
        int padding = DensityUtil.dp2px(getContext(), 16.0F);
        setPadding(padding, padding, padding, padding);
        setBackgroundColor(Color.WHITE);
        setOrientation(HORIZONTAL);
        leftTextView = new TextView(getContext());
        leftTextView.setLayoutParams(new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT));
        leftTextView.setSingleLine(true);
        leftTextView.setGravity(Gravity.CENTER_VERTICAL);

        rightTextView = new TextView(getContext());
        // MATCH_PARENT width lets the right label take whatever horizontal space the left label
        // leaves, because it is added second.
        LayoutParams right = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        right.leftMargin = padding;
        rightTextView.setLayoutParams(right);
        rightTextView.setMaxLines(1);
        rightTextView.setEllipsize(TextUtils.TruncateAt.END);//尾部省略
        rightTextView.setHorizontallyScrolling(true);
        rightTextView.setGravity(Gravity.CENTER);

        Resources resources = getResources();
        int leftDefaultColor = Color.parseColor("#333333");
        int rightDefaultColor = Color.parseColor("#ABABAB");
        int leftTextSize = resources.getDimensionPixelSize(R.dimen.textSize);
        int rightTextSize = resources.getDimensionPixelSize(R.dimen.textSize);

        int rightGravity = Gravity.LEFT;
        CharSequence leftText = null;
        CharSequence rightText = null;
        boolean showArrow = false;
        int leftDrawableRes = 0;
        int rightDrawableRes = 0;
        // This stays 0 when attrs is null; with attrs, a missing drawablePadding attribute
        // defaults to padding / 8 instead.
        int drawablePadding = 0;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TwoTextLinearView);
            leftTextColor = a.getColorStateList(R.styleable.TwoTextLinearView_leftTextColor);
            rightTextColor = a.getColorStateList(R.styleable.TwoTextLinearView_rightTextColor);
            leftText = a.getText(R.styleable.TwoTextLinearView_leftText);
            rightText = a.getText(R.styleable.TwoTextLinearView_rightText);
            leftTextSize = a.getDimensionPixelSize(R.styleable.TwoTextLinearView_leftTextSize, leftTextSize);
            rightTextSize = a.getDimensionPixelSize(R.styleable.TwoTextLinearView_rightTextSize, rightTextSize);
            // The raw integer is passed straight to setGravity, so the attribute value must be a
            // Gravity flag combination.
            rightGravity = a.getInteger(R.styleable.TwoTextLinearView_rightGravity, Gravity.LEFT);
            showArrow = a.getBoolean(R.styleable.TwoTextLinearView_showArrow, showArrow);
            leftDrawableRes = a.getResourceId(R.styleable.TwoTextLinearView_leftDrawable, leftDrawableRes);
            rightDrawableRes = a.getResourceId(R.styleable.TwoTextLinearView_rightDrawable, rightDrawableRes);
            drawablePadding = a.getDimensionPixelSize(R.styleable.TwoTextLinearView_drawablePadding, padding / 8);
            a.recycle();
        }
        leftTextView.setTextColor(leftTextColor != null ? leftTextColor : ColorStateList.valueOf(leftDefaultColor));
        rightTextView.setTextColor(rightTextColor != null ? rightTextColor : ColorStateList.valueOf(rightDefaultColor));
        // This replaces the CENTER gravity set earlier, so without the attribute the right text
        // aligns left.
        rightTextView.setGravity(rightGravity);

        if (leftText != null) {
            leftTextView.setText(leftText);
        }

        // When showArrow is true, the built-in arrow takes precedence and any rightDrawable
        // attribute is ignored.
        if (showArrow) {
            rightTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.right_arrow, 0);
        } else {
            // A resource id of 0 sets no drawable, which is the result when the attribute is
            // absent.
            rightTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, rightDrawableRes, 0);
        }
        rightTextView.setCompoundDrawablePadding(drawablePadding);

        leftTextView.setCompoundDrawablesWithIntrinsicBounds(leftDrawableRes, 0, 0, 0);
        leftTextView.setCompoundDrawablePadding(drawablePadding);

        if (rightText != null) {
            rightTextView.setText(rightText);
        }
        // Both sizes are already pixel values from dimension resources, so the PX unit keeps them
        // from being scaled a second time.
        leftTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, leftTextSize);
        rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, rightTextSize);

        // The order of adding fixes the left label first and the right label second in the
        // horizontal row.
        addView(leftTextView);
        addView(rightTextView);
    }

    public void setLeftTextSize(int size) {
        // Unlike the XML sizes, this value is read as dp, so 14 means 14dp and is scaled by
        // density.
        leftTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
    }

    public void setRightTextSize(int size) {
        rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
    }

    public void setLeftText(CharSequence text) {
        leftTextView.setText(text);
    }

    public void setRightText(CharSequence text) {
        rightTextView.setText(text);
    }

    public void setLeftTextColor(int color) {
        // A single color int replaces any state-dependent ColorStateList from XML, and the
        // leftTextColor field is left unchanged.
        leftTextView.setTextColor(color);
    }

    public void setRightTextColor(int color) {
        rightTextView.setTextColor(color);
    }
}
