/*
 * Tracks the vector between two touch points across successive motion events for two-finger
 * gesture subclasses. updateSpanVectors reads the base class's previousEvent together with the new
 * event. It fills the previous and current span components only when both events carry exactly two
 * pointers. getSpan then derives the current span length lazily from those components, and
 * isEdgeTouch reports whether either pointer lies within the system edge slop of the screen.
 */
package com.amap.api.gesture;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 双点手势
 */
public abstract class TwoPointerGestureDetector extends BaseGestureDetector {
	// 当前两触点的x距离
	protected float currSpanX;
	// 当前两触点的y距离
	protected float currSpanY;

	// 先前两触点的x距离
	protected float prevSpanX;

	// 先前两触点的y距离
	protected float prevSpanY;

	/**
	 * Length of the current span, or -1 when it must be recomputed; reset on every two-pointer
	 * update.
	 */
	private float cachedSpan;
	private float cachedSpanAlt;

	/**
	 * Screen width and height minus edgeSlop, refreshed on each isEdgeTouch call.
	 */
	private float maxBoundX;
	private float maxBoundY;

	// 触摸事件边界值
	private final float edgeSlop;

	/**
	 * @param context
	 *            上下文
	 */
	public TwoPointerGestureDetector(Context context) {
		super(context);
		ViewConfiguration config = ViewConfiguration.get(context);
		// Edge slop in pixels scaled for the display, used as the margin on all four sides of the
		// screen.
		this.edgeSlop = config.getScaledEdgeSlop(); //赋值边界值
	}

	/**
	 * 更新向量
	 * 
	 * @param event
	 */
	@Override
	protected void updateSpanVectors(MotionEvent event) {
		// 执行父类的updateSpanVectors(event)方法。
		super.updateSpanVectors(event);

		// 取得先前的事件
		MotionEvent prev = this.previousEvent;
		if (prev == null) {
			return;
		}

		int prevPointerCount = prev.getPointerCount();
		int currPointerCount = event.getPointerCount();
		// 双指按下操作
		if (currPointerCount != 2 || currPointerCount != prevPointerCount) {
			// Spans are measured only when both events have exactly two pointers; otherwise the
			// span fields keep their earlier values.
			return;
		}

		// Clears the cached length so the next getSpan call recomputes it from the new components.
		cachedSpan = -1.0f;
		cachedSpanAlt = -1.0f;

		final float p0x1 = prev.getX(0);
		final float p0y1 = prev.getY(0);
		final float p1x1 = prev.getX(1);
		final float p1y1 = prev.getY(1);

		// Components run from pointer 0 to pointer 1, so they are signed.
		prevSpanX = p1x1 - p0x1;
		prevSpanY = p1y1 - p0y1;

		final float p0x2 = event.getX(0);
		final float p0y2 = event.getY(0);
		final float p1x2 = event.getX(1);
		final float p1y2 = event.getY(1);

		currSpanX = p1x2 - p0x2;
		currSpanY = p1y2 - p0y2;
	}

	/**
	 * @return 距离.
	 */
	public float getSpan() {
		// Example: a span of (3, 4) gives a length of 5, which is kept until the next update
		// clears it.
		if (cachedSpan == -1.0f) {
			cachedSpan = (float) Math.sqrt(currSpanX * currSpanX + currSpanY
					* currSpanY);
		}

		return cachedSpan;
	}

	/**
	 * @param event
	 *            MotionEvent
	 * @param pointerIndex
	 *            index
	 * @return X
	 */
	protected static float getAbsoluteX(MotionEvent event, int pointerIndex) {
		// rawX is in screen coordinates and getX in view coordinates for pointer 0, so their
		// difference shifts any pointer into screen coordinates; e.g. rawX 500, getX 400 and
		// pointer X 150 give 250.
		float offset = event.getRawX() - event.getX(); //获取实际X值与当前X值的偏移量
		if (pointerIndex < event.getPointerCount()) { //若应用的指针数小于当前总指针数
			return offset + event.getX(pointerIndex); //返回偏移量与当前X值之和
		}
		// An index beyond the event's pointers yields 0.
		return 0; //返回0
	}

	/**
	 * @param event
	 *            MotionEvent
	 * @param pointerIndex
	 *            index
	 * @return Y
	 */
	protected static float getAbsoluteY(MotionEvent event, int pointerIndex) {
		float offset = event.getRawY() - event.getY(); //获取实际Y值与当前Y值的偏移量
		if (pointerIndex < event.getPointerCount()) { //若应用的指针数小于当前总指针数
			return offset + event.getY(pointerIndex); //返回偏移量与当前Y之和
		}
		return 0; //返回0
	}

	/**
	 * @param event
	 *            MotionEvent
	 * @return 是否为边缘事件
	 */
	protected boolean isEdgeTouch(MotionEvent event) {
		DisplayMetrics metrics = this.context.getResources().getDisplayMetrics();
		this.maxBoundX = metrics.widthPixels - edgeSlop;
		this.maxBoundY = metrics.heightPixels - edgeSlop;
		
		float minX = edgeSlop;
		float minY = edgeSlop;
		float maxX = maxBoundX;
		float maxY = maxBoundY;
		
		float currX = event.getRawX();
		float currY = event.getRawY();

		// Check the first pointer
		boolean result = (currX < minX || currY < minY || currX > maxX || currY > maxY);
		
		// The second pointer is mapped to screen coordinates the same way; with a single pointer
		// this gives (0, 0).
		currX = getAbsoluteX(event, 1);
		currY = getAbsoluteY(event, 1);

		// Check the second pointer
		return result || (currX < minX || currY < minY || currX > maxX || currY > maxY);
	}
}
