// Stand-in for play-services-maps' PatternItem (Google Play services can't run here): one step of a line's
// stroke pattern, its length in pixels.
package com.google.android.gms.maps.model;

public class PatternItem {
    final float length;

    PatternItem(float length) {
        this.length = length;
    }
}
