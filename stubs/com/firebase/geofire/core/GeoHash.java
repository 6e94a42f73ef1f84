// Replacement for GeoFire 1.1's core.GeoHash (not served for the legacy Firebase client): the
// standard geohash of a point, 10 characters long.
package com.firebase.geofire.core;

import com.firebase.geofire.GeoLocation;

/**
 * Encodes a point as a 10-character geohash by halving longitude, then latitude, in turn, packing
 * five bits into each base-32 character.
 */
public class GeoHash {

    private static final String BASE32 = "0123456789bcdefghjkmnpqrstuvwxyz";
    private static final int PRECISION = 10;

    private final String mGeoHash;

    public GeoHash(GeoLocation location) {
        double[] lat = {-90, 90};
        double[] lng = {-180, 180};
        StringBuilder sb = new StringBuilder();
        int value = 0;
        for (int bit = 0; sb.length() < PRECISION; bit++) {
            double[] range = bit % 2 == 0 ? lng : lat;
            double mid = (range[0] + range[1]) / 2;
            boolean upper = (bit % 2 == 0 ? location.longitude : location.latitude) >= mid;
            value = value * 2 + (upper ? 1 : 0);
            range[upper ? 0 : 1] = mid;
            if (bit % 5 == 4) {
                sb.append(BASE32.charAt(value));
                value = 0;
            }
        }
        mGeoHash = sb.toString();
    }

    public String getGeoHashString() {
        return mGeoHash;
    }
}
