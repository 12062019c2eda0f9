// Stand-in for play-services-maps' CameraPosition (Google Play services can't run here): where the camera
// looks and its zoom level.
package com.google.android.gms.maps.model;

public class CameraPosition {
    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
