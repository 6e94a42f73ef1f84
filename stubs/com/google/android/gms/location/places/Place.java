// Stand-in for Google Play services (a host program on the device that can't run here): a place the
// host's picker chose (see PlaceAutocomplete.getPlace).
package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

public interface Place {

    CharSequence getName();

    CharSequence getAddress();

    CharSequence getPhoneNumber();

    LatLng getLatLng();
}
