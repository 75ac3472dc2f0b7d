// Stand-in for the map SDK's Marker: a position and icon kept on the map stand-in.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Marker {

    private final List<Marker> owner;
    private LatLng position;
    private final ArrayList<BitmapDescriptor> icons = new ArrayList<>();

    public Marker(List<Marker> owner, MarkerOptions options) {
        this.owner = owner;
        this.position = options.position;
        // With no icon in the options, the icon list stays empty here, while the SDK shows its
        // default marker icon.
        if (options.icon != null) {
            icons.add(options.icon);
        }
    }

    public ArrayList<BitmapDescriptor> getIcons() {
        return icons;
    }

    public void setIcon(BitmapDescriptor icon) {
        icons.clear();
        icons.add(icon);
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public void remove() {
        owner.remove(this);
    }
}
