/*
 * Keeps a pinch scale in a field and applies it by scaling the canvas about the view centre before
 * Fresco draws. The gesture listener updates the scale and calls invalidate, and onDraw reads it,
 * so zooming has no pan and always centres on the middle of the view.
 */
package com.dralalia.xldutils.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.facebook.drawee.view.GenericDraweeView;

/**
 * A Drawee view that zooms its image between 1x and 4x with a two-finger pinch.
 */
public class ZoomableDraweeView extends GenericDraweeView {
    private static final float MAX_SCALE = 4.0F;
    private final ScaleGestureDetector scaleDetector;
    private float scale = 1.0F;

    public ZoomableDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Scale factors multiply: a pinch of 1.5 and then 2 gives 3, a further 2 is
                // clamped to 4, and zooming out stops at 1.
                scale = Math.max(1.0F, Math.min(scale * detector.getScaleFactor(), MAX_SCALE));
                invalidate();
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // While a pinch is in progress the event is consumed here, so the base class does not
        // handle it as a click; otherwise the base handling applies.
        return scaleDetector.isInProgress() || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int saveCount = canvas.save();
        canvas.scale(scale, scale, getWidth() / 2.0F, getHeight() / 2.0F);
        super.onDraw(canvas);
        // Restoring to saveCount keeps the scale from affecting later drawing on this canvas.
        canvas.restoreToCount(saveCount);
    }
}
