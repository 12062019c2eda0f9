// Stand-in for play-services-maps' OnMapReadyCallback (Google Play services can't run here).
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
