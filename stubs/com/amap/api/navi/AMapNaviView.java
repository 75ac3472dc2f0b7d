// Stand-in for the map SDK's navigation view: the SDK draws it with its native renderer, which
// can't run here, so this is a plain view that shows nothing.
package com.amap.api.navi;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AMapNaviView extends FrameLayout {

    public AMapNaviView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
