/*
 * Models a shared moment: a named place, a comment, images, a location and the posting user, built
 * from a Foursquare venue, a Places result or plain values. Constructors keep the location in
 * address2, and setMomentAddress copies it into the flat address, city, country and coordinate
 * fields that Jackson maps. Fields marked JsonIgnore, such as key, user and distance, keep
 * whatever callers set after loading. Sorting uses distance, and the getters build display strings
 * from the flat fields.
 */
package co.velbenia.happymoment.model;

import android.text.TextUtils;

import co.velbenia.happymoment.util.StringUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.android.gms.location.places.Place;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Class Moment is in charge of manage the object moment.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Moment implements Serializable, Comparable<Moment> {

    /**
     * Excluded from Jackson serialization and deserialization, so these keep whatever the caller
     * sets after loading.
     */
    @JsonIgnore public String key, placeId, photoUrl, username;
    public String userKey, localName, comment, address, postalCode, city, country, phone, g;
    /**
     * These start as empty lists, so a newly built moment has non-null images and l, while
     * favorites starts null.
     */
    public List<String> images = new ArrayList<>();
    public Map<String, String> favorites;
    public List<Double> l = new ArrayList<>();
    @JsonIgnore public Address address2;
    public double lat, lng;
    @JsonIgnore public User user;
    /**
     * Used only by compareTo for ordering and not mapped by Jackson.
     */
    @JsonIgnore public float distance;
    public long createdAt;

    public Moment() {
    }

    public Moment(FourSquareApiWrapper.Venue venue) {
        this.placeId = venue.id;
        this.localName = venue.name;
        this.address2 = venue.location;
    }

    /**
     * Unlike the venue constructor, this one also fills phone, and placeId stays null.
     */
    public Moment(Place place) {
        this.localName = place.getName().toString();
        this.address2 = new Address(place);
        this.phone = place.getPhoneNumber().toString();
    }

    public Moment(String username, String placeName, String comment, String photoUrl, Address address) {
        this.username = username;
        this.localName = placeName;
        this.comment = comment;
        this.photoUrl = photoUrl;
        this.address2 = address;
    }

    @JsonIgnore
    public String getUserName() {return user != null ? user.firstName + " " + user.lastName : "";}

    @JsonIgnore
    public String getUserPhoto() {return user != null ? user.profileUrl : null;}

    /**
     * Copies each part of the address into the flat fields, overwriting earlier values even with
     * nulls, and leaves address2 unchanged.
     */
    public void setMomentAddress(Address address){
        this.address = address.address;
        this.postalCode = address.postalCode;
        this.city = address.city;
        this.country = address.country;
        this.lat = address.lat;
        this.lng = address.lng;
    }

    /**
     * Builds five fixed sample moments whose city and country are set only inside address2 through
     * the two-argument Address constructor. The flat city and country fields stay empty because
     * setMomentAddress is not called.
     */
    public static List<Moment> getMomentListMock(){
        List<Moment> momentList = new ArrayList<>();
        momentList.add(new Moment("Tyron Lannister",
                "Coliseu",
                "Surreal! Depois de longos anos nos colégios olhando nossos livros de história e sonhando com esse lugar, hoje estou aqui admirando este que é um dos monumentos mais famosos e simbólicos do mundo. #frança #torreeiffel #paris #cidadeluz",
                "http://www.sohistoria.com.br/curiosidades/setemoderno/index_clip_image013.jpg",
                new Address("Roma", "Itália")));
        momentList.add(new Moment("Jon Snow",
                "Torre Eiffel",
                "Surreal! Depois de longos anos nos colégios olhando nossos livros de história e sonhando com esse lugar, hoje estou aqui admirando este que é um dos monumentos mais famosos e simbólicos do mundo. #frança #torreeiffel #paris #cidadeluz",
                "http://www.franca-turismo.com/imagens/torre-eiffel-paris.jpg",
                new Address("Paris", "França")));
        momentList.add(new Moment("Stannis Baratheon",
                "Catedral de São Basílio",
                "Surreal! Depois de longos anos nos colégios olhando nossos livros de história e sonhando com esse lugar, hoje estou aqui admirando este que é um dos monumentos mais famosos e simbólicos do mundo. #frança #torreeiffel #paris #cidadeluz",
                "https://architecture-blog.example/2011/07/catedral-de-sc3a3o-basc3adlio.jpg",
                new Address("Moscow", "Rússia")));
        momentList.add(new Moment("Tyron Lannister",
                "Wat Arun",
                "Surreal! Depois de longos anos nos colégios olhando nossos livros de história e sonhando com esse lugar, hoje estou aqui admirando este que é um dos monumentos mais famosos e simbólicos do mundo. #frança #torreeiffel #paris #cidadeluz",
                "http://asiatours.co/wp-content/uploads/2016/02/chua-wat-arun.jpg",
                new Address("Bangkok", "Tailândia")));
        momentList.add(new Moment("Jon Snow",
                "Praia de Ipanema",
                "Surreal! Depois de longos anos nos colégios olhando nossos livros de história e sonhando com esse lugar, hoje estou aqui admirando este que é um dos monumentos mais famosos e simbólicos do mundo. #frança #torreeiffel #paris #cidadeluz",
                "http://www.vamostrilhar.com.br/wp-content/uploads/2014/09/roteiro-da-trilha-do-morro-dois-irm%C3%A3os-vamos-trilhar.jpg",
                new Address("Rio de Janeiro", "Brasil")));
        return momentList;
    }

    /**
     * Starts with localName and adds the city only when it is non-empty, so "Louvre" with city
     * "Paris" gives "Louvre, Paris", and with no city just "Louvre".
     */
    @JsonIgnore
    public String getPlaceCityName() {
        StringBuffer sb = new StringBuffer();
        sb.append(localName);
        if(StringUtils.isNotEmpty(city)) {sb.append(", " + city);}
        return sb.toString();
    }

    /**
     * Handles three cases: both set gives "Paris, France", only one set gives that one alone, and
     * neither gives an empty string.
     */
    @JsonIgnore
    public String getPlaceCityCountryName() {
        StringBuffer sb = new StringBuffer();
        if(StringUtils.isNotEmpty(city)) {
            sb.append(city);
            if(StringUtils.isNotEmpty(country)) {sb.append(", " + country);}
        } else if(StringUtils.isNotEmpty(country)){
            sb.append(country);
        }
        return sb.toString();
    }

    /**
     * Returns the flat address field, or an empty string when it is null or empty.
     */
    @JsonIgnore
    public String getFormattedAddress(){
        StringBuffer sb = new StringBuffer();
        if(!TextUtils.isEmpty(address)) {sb.append(address);}
        return sb.toString();
    }

    /**
     * Holds only the comment, and only when it is non-empty, so an empty comment yields an empty
     * map.
     */
    @JsonIgnore
    public Map<String, Object> getMomentMap(){
        Map<String, Object> momentMap = new HashMap<>();
        if(StringUtils.isNotEmpty(comment)) {momentMap.put("comment", comment);}
        return momentMap;
    }

    /**
     * Lists only placeId, localName, comment and address2.
     */
    @Override
    public String toString() {
        return "Moment{" +
                "placeId='" + placeId + '\'' +
                ", localName='" + localName + '\'' +
                ", comment='" + comment + '\'' +
                ", address2=" + address2 +
                '}';
    }

    /**
     * Orders by distance ascending, so 1.5 sorts before 3.0, and equal distances compare as 0.
     */
    @Override
    public int compareTo(Moment another) {
        return distance > another.distance ? 1 : (distance < another.distance ? -1 : 0);
    }
}
