// Replacement for GeoFire 1.1's GeoLocation (not served for the legacy Firebase client): a point
// in degrees.
package com.firebase.geofire;

public class GeoLocation {

    public final double latitude, longitude;

    public GeoLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        return "GeoLocation(" + latitude + ", " + longitude + ")";
    }
}
