/*
 * Base for gesture detectors that keeps a two-event history: each updateSpanVectors call shifts
 * the current event into previous and stores a private copy of the new one.
 */
package com.amap.api.gesture;

import android.content.Context;
import android.view.MotionEvent;

/**
 * 手势检测基类：保存先前和当前的触摸事件。
 */
public abstract class BaseGestureDetector {
	protected final Context context;
	// 先前的事件
	protected MotionEvent previousEvent;
	// 当前的事件
	protected MotionEvent currentEvent;

	public BaseGestureDetector(Context context) {
		this.context = context;
	}

	/**
	 * The current event becomes the previous one and a copy of the new event the current one, so
	 * a subclass compares previousEvent against the event it is given.
	 */
	protected void updateSpanVectors(MotionEvent event) {
		if (previousEvent != null) {
			// The oldest event is recycled because this class obtained it and is about to drop it.
			previousEvent.recycle();
		}
		previousEvent = currentEvent;
		// obtain makes a copy, since the system reuses the event it delivers once dispatch ends.
		currentEvent = MotionEvent.obtain(event);
	}
}
