// Stand-in for Google Play services (a host program on the device that can't run here): makes a
// marker's image from a drawable resource.
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
