/*
 * Robolectric tests of the favourites screen as reached from Home's bottom bar. Each test opens
 * Home, clicks the favourites tab and builds FavoritesActivity from the intent Home started, so
 * the screen runs with whatever extras Home passes. The first test writes moments, their owner and
 * a favourites map under the test Firebase URL before the screen loads. The second test checks the
 * signed-out redirect to login and the empty state. Both use the inherited await helper to poll
 * until the asynchronous Firebase callbacks have updated the views.
 */
package co.velbenia.happymoment.features.favorites;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import co.velbenia.happymoment.AppTestCase;
import co.velbenia.happymoment.R;
import co.velbenia.happymoment.features.detail.MomentDetailActivity;
import co.velbenia.happymoment.features.home.HomeActivity;
import co.velbenia.happymoment.features.login.LoginActivity;
import co.velbenia.happymoment.model.Moment;
import co.velbenia.happymoment.model.User;

import com.firebase.client.Firebase;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class FavoritesActivityTest extends AppTestCase {

    /** Opens the favourites tab of Home's bottom bar and returns what it started. */
    private static Intent tapFavoritesTab() {
        // setup() takes Home through create, start and resume, so the bottom bar is laid out and
        // clickable.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.bottom_navigation_4).performClick();
        // The start can happen after an asynchronous step, so the test polls with peek, which
        // leaves the intent queued, and then takes it with getNext, which removes it.
        await(() -> shadowOf(home).peekNextStartedActivity() != null);
        return shadowOf(home).getNextStartedActivity();
    }

    /**
     * Writes under a key the caller chooses so the favourites map can name it; every moment
     * belongs to owner1, whose user record the test writes itself.
     */
    private static void seedMoment(String key, String name) {
        Moment moment = new Moment();
        moment.userKey = "owner1";
        moment.localName = name;
        moment.comment = "Bom demais";
        moment.images = Collections.singletonList("http://img.example/" + key + ".jpg");
        new Firebase(URL).child("moments").child(key).setValue(moment);
    }

    @Test
    public void favoritesTabListsTheSavedMomentsAndOpensOne() {
        User me = signedInUser("ana.lista@exemplo.com", "Ana", "Lima");
        Firebase ref = new Firebase(URL);
        ref.child("users").child("owner1").setValue(new User("Carla", "Souza", "carla@exemplo.com", null));
        seedMoment("m0", "Farol da Barra");
        seedMoment("m1", "Praia do Forte");
        seedMoment("m2", "Pelourinho");
        // m3 has no moment, so only three of the four favourites resolve; the test expects three
        // rows and m3 removed from the map.
        Map<String, Object> favorites = new HashMap<>();
        favorites.put("m0", true);
        favorites.put("m1", true);
        favorites.put("m2", true);
        favorites.put("m3", true);
        ref.child("users").child(me.key).child("favorites").setValue(favorites);

        Intent intent = tapFavoritesTab();
        FavoritesActivity activity = Robolectric.buildActivity(FavoritesActivity.class, intent).setup().get();
        // Rows are laid out after the data arrives, so the test also waits for three child views;
        // the click at position 0 needs a bound view holder.
        await(() -> activity.mAdapter != null && activity.mAdapter.getItemCount() == 3
                && activity.mList.getChildCount() == 3);
        assertEquals(View.VISIBLE, activity.mList.getVisibility());
        assertEquals(View.GONE, activity.mEmptyListLayout.getVisibility());
        List<String> names = new ArrayList<>();
        for (Moment moment : activity.mAdapter.getMomentList()) {
            names.add(moment.localName + "/" + moment.key);
        }
        // Loaded in key order, shown last loaded first.
        assertEquals(Arrays.asList("Pelourinho/m2", "Praia do Forte/m1", "Farol da Barra/m0"), names);
        // A favourite whose moment is gone is dropped from the user's favourites.
        await(() -> read("users/" + me.key + "/favorites/m3").getValue() == null);

        // Position 0 holds m2, the last loaded, as the ordering assertion shows.
        RecyclerView.ViewHolder first = activity.mList.findViewHolderForAdapterPosition(0);
        first.itemView.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(MomentDetailActivity.class.getName(), detail.getComponent().getClassName());
        Moment opened = (Moment) detail.getSerializableExtra("EXTRA_MOMENT");
        assertEquals(activity.mAdapter.getMomentList().get(0).key, opened.key);
    }

    @Test
    public void noFavoritesShowsTheEmptyTextsAndSignedOutTabAsksForLogin() {
        // No user is signed in yet, so the tab leads to login instead of favourites.
        Intent login = tapFavoritesTab();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        // This user has no favourites node at all.
        signedInUser("ana.vazia@exemplo.com", "Ana", "Lima");
        FavoritesActivity activity = Robolectric.buildActivity(FavoritesActivity.class, tapFavoritesTab()).setup().get();
        await(() -> activity.mEmptyListLayout.getVisibility() == View.VISIBLE);
        assertEquals("Nada por aqui ainda", ((TextView) activity.findViewById(R.id.empty_list_info)).getText().toString());
        assertEquals(View.GONE, activity.mList.getVisibility());
        // In the empty state the swipe refresh container is hidden along with the list.
        assertEquals(View.GONE, activity.mSwipeRefresh.getVisibility());
    }
}
