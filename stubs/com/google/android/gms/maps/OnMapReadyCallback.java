// Stand-in for Google Play services (a host program on the device that can't run here): told when a
// SupportMapFragment's map is ready.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {

    void onMapReady(GoogleMap googleMap);
}
