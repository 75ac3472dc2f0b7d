/*
 * Draws one translucent black rectangle up from the bottom; setProgress stores the value and
 * requests a redraw.
 */
package com.dralalia.xldutils.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A bar filled from the bottom up to progress percent of its height.
 */
public class VerticalProgressBar extends View {
    private static final int MAX = 100;
    private final Paint paint = new Paint();
    private int progress;

    public VerticalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0x99000000);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The top edge is height*(100-progress)/100. At height 200 and progress 30 that is 140, so
        // the bottom 60 pixels are filled. Progress is used as given, so values outside 0 to 100
        // move the edge outside the view.
        canvas.drawRect(0, getHeight() * (MAX - progress) / (float) MAX, getWidth(), getHeight(), paint);
    }
}
