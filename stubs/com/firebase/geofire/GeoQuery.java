// Replacement for GeoFire 1.1's GeoQuery (not served for the legacy Firebase client): reads the
// location's children once and tells of each one whose "l" = [lat, lng] lies within the radius
// (great-circle distance), then that the query is ready. Callbacks run on the main thread.
package com.firebase.geofire;

import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;

import java.util.List;

public class GeoQuery {

    private static final double EARTH_RADIUS_KM = 6371.0;

    private final Firebase mRef;
    private final GeoLocation mCenter;
    private final double mRadius;

    GeoQuery(Firebase ref, GeoLocation center, double radius) {
        mRef = ref;
        mCenter = center;
        mRadius = radius;
    }

    public void addGeoQueryEventListener(final GeoQueryEventListener listener) {
        // GeoFire sets its geohash queries up from the center here, so a missing center throws now.
        final GeoLocation center = new GeoLocation(mCenter.latitude, mCenter.longitude);
        mRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                for (DataSnapshot child : snapshot.getChildren()) {
                    Object l = child.child("l").getValue();
                    if (l instanceof List && ((List<?>) l).size() == 2) {
                        GeoLocation location = new GeoLocation(((Number) ((List<?>) l).get(0)).doubleValue(),
                                ((Number) ((List<?>) l).get(1)).doubleValue());
                        if (distance(center, location) <= mRadius) {
                            listener.onKeyEntered(child.getKey(), location);
                        }
                    }
                }
                listener.onGeoQueryReady();
            }

            @Override
            public void onCancelled(FirebaseError error) {
                listener.onGeoQueryError(error);
            }
        });
    }

    /** The location's children are read once here, so no listener stays to be removed. */
    public void removeAllListeners() {
    }

    private static double distance(GeoLocation a, GeoLocation b) {
        double dLat = Math.toRadians(b.latitude - a.latitude);
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(a.latitude)) * Math.cos(Math.toRadians(b.latitude)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * EARTH_RADIUS_KM * Math.asin(Math.sqrt(h));
    }
}
