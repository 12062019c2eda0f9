// Stand-in for play-services-maps' Gap (Google Play services can't run here): an empty step of a stroke
// pattern.
package com.google.android.gms.maps.model;

public class Gap extends PatternItem {
    public Gap(float length) {
        super(length);
    }
}
