/*
 * Holds a postal address plus coordinates, filled either from a city and country or from a Places
 * result, and joins its parts into one display line in getAddress.
 */
package co.velbenia.happymoment.model;

import android.text.TextUtils;

import com.google.android.gms.location.places.Place;

import java.io.Serializable;

/**
 * Class Address is in charge of manage the object address.
 */
public class Address implements Serializable{
    public String address, postalCode, city, country;
    public double lat, lng;

    public Address(String city, String country) {
        this.city = city;
        this.country = country;
        this.address = "Champ de Mars, 5 Avenue Anatole France";
        this.postalCode = "75007";
    }

    /**
     * Takes the coordinates from the place, and the country as the last comma-separated piece of
     * its address with spaces kept, so "A, B, C" gives " C". City and postal code stay null.
     */
    public Address(Place place) {
        this.address = place.getAddress().toString();
        this.lat = place.getLatLng().latitude;
        this.lng = place.getLatLng().longitude;
        String[] addressSplt = place.getAddress().toString().split(",");
        this.country = addressSplt[addressSplt.length - 1];
    }

    public String getAddress(){
        StringBuffer sb = new StringBuffer();
        if(!TextUtils.isEmpty(address)) {sb.append(address);}
        if(!TextUtils.isEmpty(postalCode)) {sb.append(", " + postalCode);}
        if(!TextUtils.isEmpty(city)) {sb.append(" " + city);}
        if(!TextUtils.isEmpty(country)) {sb.append(" " + country);}
        return sb.toString();
    }
}
