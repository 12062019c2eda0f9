// Stand-in for play-services-maps' LatLng (Google Play services can't run here): a point in degrees, with the
// field names that android-maps-utils (PolyUtil, SphericalUtil) reads.
package com.google.android.gms.maps.model;

public class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
