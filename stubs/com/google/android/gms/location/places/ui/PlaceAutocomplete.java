// Stand-in for Google Play services (a host program on the device that can't run here): its place
// picker is the host's screen. build() makes the intent asking the host for it: action
// "com.google.android.gms.location.places.ui.PICK_PLACE", extras "mode" (int) and, with a filter,
// "type_filter" (int). The host answers RESULT_OK with the place as extras "place_name",
// "place_address", "place_phone" (String), "place_lat", "place_lng" (double), or RESULT_ERROR with
// "status_message" (String).
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLng;

public class PlaceAutocomplete {

    public static final int MODE_FULLSCREEN = 1;
    public static final int RESULT_ERROR = Activity.RESULT_FIRST_USER + 1;

    public static Place getPlace(Context context, Intent intent) {
        final String name = intent.getStringExtra("place_name");
        final String address = intent.getStringExtra("place_address");
        final String phone = intent.getStringExtra("place_phone");
        final LatLng latLng = new LatLng(intent.getDoubleExtra("place_lat", 0), intent.getDoubleExtra("place_lng", 0));
        return new Place() {
            @Override
            public CharSequence getName() {
                return name;
            }

            @Override
            public CharSequence getAddress() {
                return address;
            }

            @Override
            public CharSequence getPhoneNumber() {
                return phone;
            }

            @Override
            public LatLng getLatLng() {
                return latLng;
            }
        };
    }

    public static Status getStatus(Context context, Intent intent) {
        return new Status(13, intent.getStringExtra("status_message"));
    }

    public static class IntentBuilder {

        private final Intent mIntent = new Intent("com.google.android.gms.location.places.ui.PICK_PLACE");

        public IntentBuilder(int mode) {
            mIntent.putExtra("mode", mode);
        }

        public IntentBuilder setFilter(AutocompleteFilter filter) {
            mIntent.putExtra("type_filter", filter.getTypeFilter());
            return this;
        }

        public Intent build(Activity activity) throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
            return mIntent;
        }
    }
}
