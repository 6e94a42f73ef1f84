// Replacement for GeoFire 1.1 for the legacy Firebase client (not served): queries the children of
// a location by the [lat, lng] each keeps in "l".
package com.firebase.geofire;

import com.firebase.client.Firebase;

public class GeoFire {

    private final Firebase mRef;

    public GeoFire(Firebase ref) {
        mRef = ref;
    }

    /** The radius is in kilometres. */
    public GeoQuery queryAtLocation(GeoLocation center, double radius) {
        return new GeoQuery(mRef, center, radius);
    }
}
