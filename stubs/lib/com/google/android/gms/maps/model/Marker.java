// Stand-in for play-services-maps' Marker (Google Play services can't run here): a marker as GoogleMap keeps
// it; nothing is drawn.
package com.google.android.gms.maps.model;

public class Marker {
    private LatLng position;
    private final BitmapDescriptor icon;

    public Marker(MarkerOptions options) {
        position = options.position;
        icon = options.icon;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }
}
