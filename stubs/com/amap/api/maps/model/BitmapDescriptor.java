// Stand-in for the map SDK's BitmapDescriptor: the view or asset that the SDK would turn into a
// bitmap, kept as it is since nothing is drawn.
package com.amap.api.maps.model;

import android.view.View;

public final class BitmapDescriptor {

    private View view;
    private String asset;

    BitmapDescriptor(View view, String asset) {
        this.view = view;
        this.asset = asset;
    }

    public void recycle() {
        view = null;
        asset = null;
    }
}
