// Stand-in for play-services-maps' Polyline (Google Play services can't run here): a line as GoogleMap keeps
// it; nothing is drawn.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public class Polyline {
    private final List<LatLng> points;
    private final int color;
    private final List<PatternItem> pattern;
    private float width;

    public Polyline(PolylineOptions options) {
        points = new ArrayList<>(options.points);
        color = options.color;
        pattern = options.pattern;
    }

    public void setWidth(float width) {
        this.width = width;
    }
}
