/*
 * Serves the walking engine's IFrameForWTBT with the car frame's behaviour unchanged; all delivery
 * logic is inherited.
 */
package com.amap.api.gesture;

import android.content.Context;

import com.autonavi.wtbt.IFrameForWTBT;

/**
 * The walking engine's frame: it reports as the car engine's frame does.
 */
class WtbtFrameAdapter extends TbtFrameAdapter implements IFrameForWTBT {

	WtbtFrameAdapter(Context context, NaviController controller) {
		super(context, controller);
	}
}
