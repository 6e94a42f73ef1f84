/*
 * Unit tests for the model classes: how Address and Moment build address and place texts from
 * their parts, how User, Moment and Notification lists are ordered, and the notification sentences
 * per action and language. They also cover when a User must still fill its profile and what goes
 * into the user and moment maps. Everything runs on plain objects, except that one Moment is made
 * from a place that PlaceAutocomplete.getPlace builds from an intent, and some texts come from the
 * app's string resources.
 */
package co.velbenia.happymoment.model;

import android.content.Intent;

import co.velbenia.happymoment.AppTestCase;
import co.velbenia.happymoment.R;

import com.google.android.gms.location.places.ui.PlaceAutocomplete;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ModelRulesTest extends AppTestCase {

    @Test
    public void addressesAndPlaceNamesJoinOnlyTheirNonEmptyParts() {
        Address full = new Address("Paris", "França");
        full.address = "5 Main St";
        // The postal code 75007 comes from the two-argument constructor; the street is followed by
        // a comma and the other parts by spaces.
        assertEquals("5 Main St, 75007 Paris França", full.getAddress());
        full.postalCode = "";
        full.city = null;
        // With the postal code empty and the city null the comma goes too, and the street joins
        // the country with a single space.
        assertEquals("5 Main St França", full.getAddress());
        full.address = null;
        full.country = null;
        // With no part left the result is an empty string, not null.
        assertEquals("", full.getAddress());

        Intent picked = new Intent().putExtra("place_name", "Marco Zero").putExtra("place_phone", "+55 81 3355")
                .putExtra("place_address", "Praça Rio Branco, Recife - PE, Brasil")
                .putExtra("place_lat", -8.063).putExtra("place_lng", -34.871);
        Moment fromPlace = new Moment(PlaceAutocomplete.getPlace(RuntimeEnvironment.getApplication(), picked));
        assertEquals("Marco Zero", fromPlace.localName);
        assertEquals("+55 81 3355", fromPlace.phone);
        // The country is the last comma-separated piece of the place address, kept with its
        // leading space, and no city is set.
        assertEquals(" Brasil", fromPlace.address2.country);
        assertNull(fromPlace.address2.city);
        fromPlace.setMomentAddress(fromPlace.address2);
        // Once address2 is applied, the formatted address is the place's full address.
        assertEquals("Praça Rio Branco, Recife - PE, Brasil", fromPlace.getFormattedAddress());
        assertEquals(-8.063, fromPlace.lat, 0);
        assertEquals(-34.871, fromPlace.lng, 0);
        // With no city, the city name falls back to the place name alone.
        assertEquals("Marco Zero", fromPlace.getPlaceCityName());
        assertEquals(" Brasil", fromPlace.getPlaceCityCountryName());

        Moment moment = new Moment();
        moment.localName = "Coliseu";
        // A moment with only a place name has no formatted address and no city or country text.
        assertEquals("", moment.getFormattedAddress());
        assertEquals("", moment.getPlaceCityCountryName());
        moment.city = "Roma";
        assertEquals("Coliseu, Roma", moment.getPlaceCityName());
        assertEquals("Roma", moment.getPlaceCityCountryName());
        moment.country = "Itália";
        assertEquals("Roma, Itália", moment.getPlaceCityCountryName());
    }

    @Test
    public void usersSortByNewestMomentMomentsByDistanceNotificationsNewestFirst() {
        List<User> users = new ArrayList<>();
        for (long created : new long[]{100, 300, 0, 200}) {
            User user = new User();
            user.lastMomentCreated = created;
            users.add(user);
        }
        // Users sort by lastMomentCreated, largest first: 300, 200, 100, 0.
        Collections.sort(users);
        assertEquals(Arrays.asList(300L, 200L, 100L, 0L), Arrays.asList(users.get(0).lastMomentCreated,
                users.get(1).lastMomentCreated, users.get(2).lastMomentCreated, users.get(3).lastMomentCreated));

        List<Moment> moments = new ArrayList<>();
        for (float distance : new float[]{2.5f, 0.1f, 7f}) {
            Moment moment = new Moment();
            moment.distance = distance;
            moments.add(moment);
        }
        // Moments sort by distance, smallest first.
        Collections.sort(moments);
        assertEquals(0.1f, moments.get(0).distance, 0);
        assertEquals(7f, moments.get(2).distance, 0);

        User owner = new User();
        // With no notifications set, the list comes back empty rather than null.
        assertTrue(owner.getNotificationList().isEmpty());
        owner.notifications = new LinkedHashMap<>();
        for (long when : new long[]{1000, 2000, 3000}) {
            Notification notification = new Notification();
            notification.when = when;
            // The map gets them oldest first in insertion order, so a newest-first result shows
            // the list is sorted, not copied in map order.
            owner.notifications.put(String.valueOf(when), notification);
        }
        assertEquals(3000, owner.getNotificationList().get(0).when);
        assertEquals(1000, owner.getNotificationList().get(2).when);
    }

    @Test
    public void notificationTextsFollowTheActionTypeAndLanguage() {
        Notification notification = new Notification();
        notification.userName = "Ana Silva";
        assertTrue(notification.unread);
        notification.momentName = "Praia";
        // A new notification reads as a favourite: name, verb, moment name. "es" has its own
        // wording, and any other code, "de" here, gets English.
        assertEquals("Ana Silva favoritou Praia", notification.getFullActionInfo("pt"));
        assertEquals("Ana Silva marcado como favorito Praia", notification.getFullActionInfo("es"));
        assertEquals("Ana Silva has favorited Praia", notification.getFullActionInfo("de"));
        // The Context overload takes the verb from the app's string resources.
        assertEquals("Ana Silva " + RuntimeEnvironment.getApplication().getString(R.string.home_notifications_msg_favorited) + " Praia",
                notification.getFullActionInfo(RuntimeEnvironment.getApplication()));

        notification.momentName = "";
        notification.actionType = Notification.ACTION_TYPE_FOLLOW;
        // The follow sentence carries no moment name.
        assertEquals("Ana Silva começou a seguir você", notification.getFullActionInfo("pt"));
        assertEquals("Ana Silva empezó a seguirte", notification.getFullActionInfo("es"));
        assertEquals("Ana Silva started following you", notification.getFullActionInfo("en"));
        assertEquals("Ana Silva " + RuntimeEnvironment.getApplication().getString(R.string.home_notifications_msg_started_following),
                notification.getFullActionInfo(RuntimeEnvironment.getApplication()));

        // An unknown type falls back to the favourite verb, and with an empty moment name nothing
        // follows it, not even a space.
        notification.actionType = 9;
        assertEquals("Ana Silva favoritou", notification.getFullActionInfo("pt"));
    }

    @Test
    public void aProfileNeedsFillingUntilItsFiveFieldsAreSetAndItsMapsSkipEmptyNames() {
        User user = new User("Ana", "Silva", "ana@exemplo.com", "segredo1");
        user.profileUrl = "http://fotos/ana.jpg";
        user.aboutMe = "Viajante";
        user.location = "Recife";
        // With names, email, password, photo, about text and location all set, no filling is
        // needed; emptying aboutMe alone makes it needed again.
        assertFalse(user.needFillProfile());
        user.aboutMe = "";
        assertTrue(user.needFillProfile());

        user.lastName = "";
        // An empty last name is left out of the map while an empty aboutMe stays as ""; facebookId
        // is absent when never set.
        assertFalse(user.getUserMap().containsKey("lastName"));
        assertEquals("", user.getUserMap().get("aboutMe"));
        assertEquals("Recife", user.getUserMap().get("location"));
        assertFalse(user.getUserMap().containsKey("facebookId"));
        // The Facebook map carries the first name but not the location.
        assertEquals("Ana", user.getUserMapFacebook().get("firstName"));
        assertFalse(user.getUserMapFacebook().containsKey("location"));

        Moment moment = new Moment();
        // A fresh moment gives an empty map, and a field appears in it once set.
        assertTrue(moment.getMomentMap().isEmpty());
        moment.comment = "Que dia!";
        assertEquals("Que dia!", moment.getMomentMap().get("comment"));
    }
}
