// Stand-in for the map SDK's BitmapDescriptor: the view, asset or drawable resource that the SDK
// would turn into a bitmap, kept as it is since nothing is drawn.
package com.amap.api.maps.model;

import android.view.View;

public final class BitmapDescriptor {

    private View view;
    private String asset;
    private int resourceId;

    BitmapDescriptor(View view, String asset) {
        this.view = view;
        this.asset = asset;
    }

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    public void recycle() {
        view = null;
        asset = null;
        resourceId = 0;
    }
}
