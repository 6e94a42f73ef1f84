/*
 * Tests the moment detail screen against data stored in Firebase. seedMoment writes a fixed moment
 * m1, and optionally its owner, then loads both back through Repository. openDetail launches the
 * screen through its own startActivity helper, and text reads a view's text. The tests cover the
 * rendered fields, the map marker and photo pager, favoriting and unfavoriting with their stored
 * records, the notification and push, the signed-out redirect, owner-only controls, and how the
 * favorite count is worded. Each seedMoment call rewrites m1 completely, so tests can reuse the
 * fixed keys.
 */
package co.velbenia.happymoment.features.detail;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import co.velbenia.happymoment.AppTestCase;
import co.velbenia.happymoment.R;
import co.velbenia.happymoment.features.login.LoginActivity;
import co.velbenia.happymoment.model.Moment;
import co.velbenia.happymoment.model.Notification;
import co.velbenia.happymoment.model.User;
import co.velbenia.happymoment.rest.Repository;
import co.velbenia.happymoment.util.Utils;

import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

import push.Push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MomentDetailTest extends AppTestCase {

    /** Stores the owner (unless already stored: null name) and the moment m1, then loads both as the feeds do. */
    static Moment seedMoment(String ownerKey, String ownerFirstName) {
        Firebase ref = new Firebase(URL);
        // A null first name skips the owner write, for owners created elsewhere such as by
        // signedInUser.
        if (ownerFirstName != null) {
            ref.child("users").child(ownerKey).setValue(new User(ownerFirstName, "Souza", "dono@exemplo.com", null));
        }
        Moment moment = new Moment();
        moment.userKey = ownerKey;
        moment.localName = "Praia do Forte";
        moment.comment = "Mar calmo hoje";
        moment.city = "Mata de São João";
        moment.country = "Brasil";
        moment.address = "Av. do Farol, 1";
        moment.phone = "71 3676-0000";
        moment.lat = -12.57;
        moment.lng = -38.0;
        // Calendar months are zero-based, so 4 is the fifth month, which the detail shows as 05.
        moment.createdAt = new GregorianCalendar(2016, 4, 20, 14, 5).getTimeInMillis();
        moment.images = Arrays.asList("http://img.example/1.jpg", "http://img.example/2.jpg");
        // Two favorites give the seeded count of 2 that the detail shows.
        moment.favorites = new HashMap<>();
        moment.favorites.put("u8", "u8");
        moment.favorites.put("u9", "u9");
        ref.child("moments").child("m1").setValue(moment);

        // The one-element array lets the anonymous callbacks hand the result out.
        final Moment[] loaded = new Moment[1];
        Repository.getMomentByKey("m1", new Repository.RepositoryCall<Moment, FirebaseError>() {
            @Override
            public void onSuccess(final Moment value) {
                // The moment is complete only once its author is loaded too, so the user lookup is
                // chained inside the moment callback.
                Repository.getUserByKey(value.userKey, new Repository.RepositoryCall<User, FirebaseError>() {
                    @Override
                    public void onSuccess(User user) {
                        value.user = user;
                        // The user's key is set from the moment's userKey before the moment is
                        // handed out.
                        user.key = value.userKey;
                        loaded[0] = value;
                    }

                    @Override
                    public void onError(FirebaseError error) {
                    }
                });
            }

            // Neither error branch fills loaded[0], so only a successful moment-then-user lookup
            // ends the wait below.
            @Override
            public void onError(FirebaseError error) {
            }
        });
        await(() -> loaded[0] != null);
        return loaded[0];
    }

    /**
     * Starts the detail through MomentDetailActivity.startActivity from a throwaway activity, so
     * the intent is built the way the app builds it. The detail is then set up with that intent.
     */
    static MomentDetailActivity openDetail(Moment moment) {
        Activity caller = Robolectric.setupActivity(Activity.class);
        MomentDetailActivity.startActivity(caller, moment);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        MomentDetailActivity activity = Robolectric.buildActivity(MomentDetailActivity.class, intent).setup().get();
        await(() -> true);
        return activity;
    }

    static String text(MomentDetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void detailShowsPhotosPlaceCommentTimeMarkerFavoritesAndAuthor() {
        MomentDetailActivity activity = openDetail(seedMoment("owner1", "Carla"));

        assertEquals("Praia do Forte", text(activity, R.id.moment_detail_text_place));
        assertEquals("Mar calmo hoje", text(activity, R.id.moment_detail_text_comment));
        assertEquals("Av. do Farol, 1", text(activity, R.id.moment_detail_text_address));
        assertEquals("71 3676-0000", text(activity, R.id.moment_detail_text_phone));
        assertEquals("20/05/2016 às 14:05", text(activity, R.id.moment_detail_text_timestamp));
        assertEquals("2 pessoas favoritaram", text(activity, R.id.moment_detail_text_location));
        assertEquals("Carla Souza", text(activity, R.id.moment_detail_text_name));
        // There is one pager page per image URL, and the page indicator shows for the two images.
        assertEquals(2, activity.mViewPager.getAdapter().getCount());
        assertEquals(View.VISIBLE, activity.indicator.getVisibility());

        // The first map marker and the camera target both sit at the moment's coordinates.
        LatLng marker = activity.mMap.getMarkers().get(0).getPosition();
        assertEquals(-12.57, marker.latitude, 1e-9);
        assertEquals(-38.0, marker.longitude, 1e-9);
        assertEquals(-12.57, activity.mMap.getCameraPosition().target.latitude, 1e-9);
    }

    @Test
    public void favoriteStoresBothSidesAndNotifiesOwnerThenUnfavoriteUndoesIt() {
        // Push.SENT is static and shared across tests, so it is cleared to make the counts below
        // belong to this test only.
        Push.SENT.clear();
        User me = signedInUser("ana.favorita@exemplo.com", "Ana", "Lima");
        MomentDetailActivity activity = openDetail(seedMoment("owner1", "Carla"));
        View fab = activity.findViewById(R.id.moment_detail_fab_favorite);
        assertEquals(View.VISIBLE, fab.getVisibility());

        fab.performClick();
        await(() -> activity.mIsFavorite);
        // Favoriting writes both sides: the user's favorites hold true for m1, and the moment's
        // favorites map the user's key to itself, raising the shown count from 2 to 3.
        assertEquals(true, read("users/" + me.key + "/favorites/m1").getValue());
        assertEquals(me.key, read("moments/m1/favorites/" + me.key).getValue());
        assertEquals("3 pessoas favoritaram", text(activity, R.id.moment_detail_text_location));
        // The owner also gets a badge flag and one stored notification carrying the favoriting
        // user's name and key, the moment and the favorite action type. Exactly one push is sent,
        // and its text begins with the user's name and ends with the place name.
        assertEquals(true, read("users/owner1/badgeNotifications").getValue());
        Map<?, ?> notifications = (Map<?, ?>) read("users/owner1/notifications").getValue();
        assertEquals(1, notifications.size());
        Map<?, ?> notification = (Map<?, ?>) notifications.values().iterator().next();
        assertEquals("Ana Lima", notification.get("userName"));
        assertEquals(me.key, notification.get("userKey"));
        assertEquals("m1", notification.get("momentKey"));
        assertEquals(Notification.ACTION_TYPE_FAVORITE, ((Number) notification.get("actionType")).intValue());
        assertEquals(1, Push.SENT.size());
        assertEquals("owner1", Push.SENT.get(0).userKey);
        assertTrue(Push.SENT.get(0).message.startsWith("Ana Lima "));
        assertTrue(Push.SENT.get(0).message.endsWith(" Praia do Forte"));

        // Unfavoriting removes both records and lowers the count back to 2, but sends no second
        // push.
        fab.performClick();
        await(() -> !activity.mIsFavorite);
        assertNull(read("users/" + me.key + "/favorites/m1").getValue());
        assertNull(read("moments/m1/favorites/" + me.key).getValue());
        assertEquals("2 pessoas favoritaram", text(activity, R.id.moment_detail_text_location));
        assertEquals(1, Push.SENT.size());

        // Reopened, the screen reads the stored favourite back.
        fab.performClick();
        await(() -> activity.mIsFavorite);
        // seedMoment rewrites m1 and drops the favorite from the moment's map, so the new screen's
        // favorite state must come from the user's own stored favorites.
        MomentDetailActivity again = openDetail(seedMoment("owner1", null));
        await(() -> again.mIsFavorite);
    }

    @Test
    public void signedOutFavoriteTapAsksForLoginAndStoresNothing() {
        MomentDetailActivity activity = openDetail(seedMoment("owner1", "Carla"));
        // Signed out, the favorite tap starts login and writes nothing: the two seeded favorites
        // remain and no notification exists.
        activity.findViewById(R.id.moment_detail_fab_favorite).performClick();
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(activity.mIsFavorite);
        assertEquals(2, ((Map<?, ?>) read("moments/m1/favorites").getValue()).size());
        assertNull(read("users/owner1/notifications").getValue());
    }

    @Test
    public void ownerGetsEditAndDeleteButNoFavoriteOrChatOthersTheReverse() {
        User owner = signedInUser("carla.dona@exemplo.com", "Carla", "Souza");
        MomentDetailActivity mine = openDetail(seedMoment(owner.key, null));
        // On the owner's own moment, favorite and chat are hidden while edit and delete are shown.
        assertEquals(View.GONE, mine.findViewById(R.id.moment_detail_fab_favorite).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.moment_detail_btn_chat).getVisibility());
        Menu menu = ((Toolbar) mine.findViewById(R.id.toolbar)).getMenu();
        assertTrue(menu.findItem(R.id.action_edit).isVisible());
        assertTrue(menu.findItem(R.id.action_delete).isVisible());

        // Rewriting owner1 makes m1 belong to someone other than the signed-in user, which flips
        // each of these controls.
        MomentDetailActivity other = openDetail(seedMoment("owner1", "Bia"));
        assertEquals(View.VISIBLE, other.findViewById(R.id.moment_detail_fab_favorite).getVisibility());
        assertEquals(View.VISIBLE, other.findViewById(R.id.moment_detail_btn_chat).getVisibility());
        menu = ((Toolbar) other.findViewById(R.id.toolbar)).getMenu();
        assertFalse(menu.findItem(R.id.action_edit).isVisible());
        assertFalse(menu.findItem(R.id.action_delete).isVisible());
        assertTrue(menu.findItem(R.id.action_share).isVisible());
        assertTrue(menu.findItem(R.id.action_report).isVisible());
    }

    @Test
    public void favoriteCountIsShortenedAndWorded() {
        // Counts below 1000 are truncated rather than rounded, so 999.7 gives 999. From 1000
        // upward the count is divided by 1000 and kept to one decimal rounded half up, so 1234
        // gives 1.2k and 1250 gives 1.3k. 999999 would round to 1000.0k and is shown as 1.0m
        // instead.
        assertEquals("999", Utils.getCountFormatted(999.7));
        assertEquals("1.0k", Utils.getCountFormatted(1000));
        assertEquals("1.2k", Utils.getCountFormatted(1234));
        assertEquals("1.3k", Utils.getCountFormatted(1250));
        assertEquals("999.9k", Utils.getCountFormatted(999900));
        assertEquals("1.0m", Utils.getCountFormatted(999999));
        assertEquals("1.2m", Utils.getCountFormatted(1234567));

        Moment moment = seedMoment("owner1", "Carla");
        // Only the in-memory moment changes, not the stored m1, so the text comes from the moment
        // passed in the intent. Null favorites reads as nobody yet, and a single favorite uses the
        // singular form.
        moment.favorites = null;
        assertEquals("Ninguém favoritou ainda", text(openDetail(moment), R.id.moment_detail_text_location));
        moment.favorites = new HashMap<>();
        moment.favorites.put("u1", "u1");
        assertEquals("1 pessoa favoritou", text(openDetail(moment), R.id.moment_detail_text_location));
    }
}
