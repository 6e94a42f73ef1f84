// Stand-in for Google Play services (a host program on the device that can't run here): a marker's
// image, as a drawable resource id.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    private final int mResourceId;

    BitmapDescriptor(int resourceId) {
        mResourceId = resourceId;
    }
}
