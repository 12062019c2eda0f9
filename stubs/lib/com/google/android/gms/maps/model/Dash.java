// Stand-in for play-services-maps' Dash (Google Play services can't run here): a drawn step of a stroke
// pattern.
package com.google.android.gms.maps.model;

public class Dash extends PatternItem {
    public Dash(float length) {
        super(length);
    }
}
