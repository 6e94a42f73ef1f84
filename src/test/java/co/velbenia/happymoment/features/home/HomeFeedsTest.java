/*
 * Robolectric tests of Home's three feed tabs: news, following and near me. Moments get Firebase
 * push keys, which sort in creation order, so newest first is reverse seeding order. Each test
 * finds a tab's fragment in Home's fragment manager and reads its package-visible fields (adapter,
 * list, paging cursor, empty layout) while await polls the asynchronous loads. Paging is driven by
 * scrolling to the last row until the cursor mLastItemKey is null, and a refresh calls the
 * SwipeRefreshLayout listener directly. The near-me tests set the last known GPS fix on the
 * shadowed LocationManager before building Home.
 */
package co.velbenia.happymoment.features.home;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import co.velbenia.happymoment.AppTestCase;
import co.velbenia.happymoment.R;
import co.velbenia.happymoment.features.detail.MomentDetailActivity;
import co.velbenia.happymoment.model.Moment;
import co.velbenia.happymoment.model.User;
import co.velbenia.happymoment.util.PreferencesUtil;

import com.firebase.client.Firebase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 4, 5 and 6: Home's news, following and near-me feeds, and the paging and radius rules. */
public class HomeFeedsTest extends AppTestCase {

    /** Rio de Janeiro; one degree of latitude is 111.2 km, so the 1000 km radius ends at 8.99 degrees. */
    private static final double LAT = -22.9068, LNG = -43.1729;

    /**
     * Writes the author first with first name Ana and the user key as last name, so the card shows
     * "Ana <key>", as the recycled-card test expects. It then pushes the moment with coordinates
     * both as lat/lng and in the list l, and returns the generated key. HomeLinksTest reuses it.
     */
    static String moment(String userKey, String name, double lat, double lng) {
        new Firebase(URL).child("users").child(userKey).setValue(new User("Ana", userKey, "a@b.com", null));
        Moment moment = new Moment();
        moment.userKey = userKey;
        moment.localName = name;
        moment.lat = lat;
        moment.lng = lng;
        moment.l = Arrays.asList(lat, lng);
        Firebase ref = new Firebase(URL).child("moments").push();
        ref.setValue(moment);
        return ref.getKey();
    }

    /**
     * Authors rotate by i % userKeys.length; for example seed(14, "u1", "u2") gives u1 the even
     * indexes and u2 the odd ones, which the following-feed test relies on. All moments share one
     * location.
     */
    private static List<String> seed(int count, String... userKeys) {
        List<String> keys = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            keys.add(moment(userKeys[i % userKeys.length], "Lugar " + i, LAT, LNG));
        }
        return keys;
    }

    /**
     * The unchecked cast is guarded by isInstance; the first matching fragment is returned, and if
     * none is attached an AssertionError naming the class fails the test.
     */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T tab(HomeActivity home, Class<T> type) {
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return (T) fragment;
            }
        }
        throw new AssertionError(type.getName());
    }

    private static List<String> shown(MomentAdapter adapter) {
        List<String> keys = new ArrayList<>();
        for (Moment moment : adapter.getMomentList()) {
            keys.add(moment.key);
        }
        return keys;
    }

    /** Scrolls to the loading row until the fragment holds no cursor for another page. */
    private static void scrollToEnd(RecyclerView list, Callable<String> cursor) throws Exception {
        while (cursor.call() != null) {
            final String last = cursor.call();
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            await(() -> !last.equals(cursor.call()));
        }
    }

    /**
     * Example: with keys k0..k11 and count 10 the result is k11 down to k2; the returned subList
     * is a view over a reversed copy, and a count above the size throws.
     */
    private static List<String> newestFirst(List<String> keys, int count) {
        List<String> reversed = new ArrayList<>(keys);
        Collections.reverse(reversed);
        return reversed.subList(0, count);
    }

    private static String emptyText(Fragment fragment) {
        return ((TextView) fragment.getView().findViewById(R.id.empty_list_info)).getText().toString();
    }

    /**
     * Reads SwipeRefreshLayout's private mListener by reflection and calls onRefresh, the callback
     * a pull gesture fires, without a touch sequence; the field name ties this to the support
     * library's internals.
     */
    private static void pull(SwipeRefreshLayout swipe) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    /**
     * Must run before Home is built so the near-me fragment finds this fix when it loads.
     */
    private static void setLocation(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    @Test
    public void newsFeedPagesRefreshesAndOpensAMoment() throws Exception {
        // Twelve moments give a first page of ten and a second page holding the remaining two.
        List<String> keys = seed(12, "u1");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        NewMomentsFragment news = tab(home, NewMomentsFragment.class);
        await(() -> news.mAdapter != null);
        assertEquals(newestFirst(keys, 10), shown(news.mAdapter));

        scrollToEnd(news.mList, () -> news.mLastItemKey);
        assertEquals(newestFirst(keys, 12), shown(news.mAdapter));

        // A later push key sorts after all the others, so after the refresh it must be first.
        String newest = moment("u1", "Praia Nova", LAT, LNG);
        pull(news.mSwipeRefresh);
        await(() -> newest.equals(news.mAdapter.getMomentList().get(0).key));
        await(() -> news.mList.findViewHolderForAdapterPosition(0) != null);
        View card = news.mList.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Praia Nova", ((TextView) card.findViewById(R.id.item_moment_text_place)).getText().toString());

        card.performClick();
        // The card's click starts the detail screen from Home, the fragment's host activity.
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(MomentDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(newest, ((Moment) detail.getSerializableExtra("EXTRA_MOMENT")).key);
    }

    /** A card rebound before its author loads shows the author of the moment that it now shows. */
    @Test
    public void recycledCardShowsItsOwnMomentsUser() {
        // u1's moment is pushed first, so u2's newer moment is at position 0.
        seed(2, "u1", "u2");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        NewMomentsFragment news = tab(home, NewMomentsFragment.class);
        await(() -> news.mAdapter != null && news.mList.findViewHolderForAdapterPosition(0) != null);
        MomentAdapter.ViewHolder card = (MomentAdapter.ViewHolder) news.mList.findViewHolderForAdapterPosition(0);
        await(() -> "Ana u2".equals(card.mTextUserName.getText().toString()));

        // Clearing item 1's user and binding it into the card leaves the name blank. Rebinding
        // position 0 and idling the main looper then lets pending work finish, and the card must
        // end with position 0's author, not one loaded for item 1.
        news.mAdapter.getMomentList().get(1).user = null;
        news.mAdapter.onBindViewHolder(card, 1);
        assertEquals("", card.mTextUserName.getText().toString());
        news.mAdapter.onBindViewHolder(card, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Ana u2", card.mTextUserName.getText().toString());
    }

    /** LIMIT + 1 is read; the extra item is the inclusive bound of the next page and shows once. */
    @Test
    public void newsPagingAtTheLimitAndEmptyFeed() throws Exception {
        // With no moments the first load shows the generic error title as the empty text.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        NewMomentsFragment news = tab(home, NewMomentsFragment.class);
        await(() -> news.mEmptyListLayout.getVisibility() == View.VISIBLE);
        assertEquals(home.getString(R.string.msg_error_generic_title), emptyText(news));

        List<String> keys = seed(10, "u1");
        // Clicking the empty layout retries the load.
        news.mEmptyListLayout.performClick();
        await(() -> news.mAdapter != null);
        assertEquals(newestFirst(keys, 10), shown(news.mAdapter));
        // Ten moments give no extra eleventh item, so no cursor is kept and no further page
        // exists.
        assertNull(news.mLastItemKey);
        // Scrolling to the last row must not add a row or fetch anything.
        news.mList.scrollToPosition(10);
        await(() -> news.mList.getAdapter().getItemCount() == 10);
        assertEquals(newestFirst(keys, 10), shown(news.mAdapter));

        // With eleven moments the extra read item is the oldest, keys.get(0), which becomes the
        // cursor; the next page starts inclusively at it, yet it is shown only once, for eleven in
        // all.
        keys.add(moment("u1", "Lugar 10", LAT, LNG));
        pull(news.mSwipeRefresh);
        await(() -> keys.get(10).equals(news.mAdapter.getMomentList().get(0).key));
        assertEquals(keys.get(0), news.mLastItemKey);
        scrollToEnd(news.mList, () -> news.mLastItemKey);
        assertEquals(newestFirst(keys, 11), shown(news.mAdapter));
    }

    @Test
    public void followingFeedShowsFollowedUsersAcrossPages() throws Exception {
        // The user follows only u1, saved to preferences where Home reads the signed-in user.
        User me = signedInUser("segue@happy.com", "Eu", "Mesmo");
        me.following = Collections.singletonMap("u1", "u1");
        PreferencesUtil.setUser(RuntimeEnvironment.getApplication(), me);
        // Fourteen moments alternate u1/u2, so u1 owns the seven at even indexes.
        List<String> keys = seed(14, "u1", "u2");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        FollowingMomentsFragment following = tab(home, FollowingMomentsFragment.class);
        await(() -> following.mAdapter != null);
        // Scrolls through every page before comparing, so all seven followed moments must appear
        // in total.
        scrollToEnd(following.mList, () -> following.mLastItemKey);

        List<String> followed = new ArrayList<>();
        for (int i = 0; i < keys.size(); i += 2) {
            followed.add(keys.get(i));
        }
        assertEquals(newestFirst(followed, 7), shown(following.mAdapter));
    }

    @Test
    public void followingNobodyOrNoneWithRecentMomentsShowsTheEmptyState() {
        // This user follows no one, so u1's moments are not shown.
        User me = signedInUser("ninguem@happy.com", "Eu", "Mesmo");
        seed(2, "u1");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        FollowingMomentsFragment following = tab(home, FollowingMomentsFragment.class);
        await(() -> following.mEmptyListLayout.getVisibility() == View.VISIBLE);
        assertEquals(home.getString(R.string.home_msg_empty_following_title), emptyText(following));

        // Now the user follows u9, who has no moments, so the retried load still finds nothing.
        me.following = Collections.singletonMap("u9", "u9");
        PreferencesUtil.setUser(RuntimeEnvironment.getApplication(), me);
        following.mEmptyListLayout.performClick();
        // The click hides the empty layout at once, before the reload shows it again.
        assertEquals(View.GONE, following.mEmptyListLayout.getVisibility());
        await(() -> following.mEmptyListLayout.getVisibility() == View.VISIBLE);
        assertEquals(home.getString(R.string.home_msg_empty_following_title), emptyText(following));
    }

    @Test
    public void nearMeFeedShowsMomentsWithinTheRadiusNearestFirst() {
        setLocation(LAT, LNG);
        // At 111.2 km per degree, 8.9 degrees north is about 989.7 km, inside the 1000 km radius,
        // and 9.1 degrees is about 1011.9 km, outside it.
        String inside = moment("u1", "Dentro", LAT + 8.9, LNG);
        moment("u1", "Fora", LAT + 9.1, LNG);
        String near = moment("u1", "Niterói", -22.8832, -43.1034);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AroundMeMomentsFragment nearMe = tab(home, AroundMeMomentsFragment.class);
        // Exactly two rows, since the moment beyond the radius is left out; the closer one comes
        // first.
        await(() -> nearMe.mAdapter != null && nearMe.mAdapter.getItemCount() == 2);
        assertEquals(Arrays.asList(near, inside), shown(nearMe.mAdapter));
        assertEquals(View.VISIBLE, nearMe.mList.getVisibility());
    }

    @Test
    public void nearMeWithoutLocationOrMomentsShowsItsStates() {
        // A moment exists, but no location is set yet, so the tab shows the location error.
        seed(1, "u1");
        ActivityController<HomeActivity> first = Robolectric.buildActivity(HomeActivity.class).setup();
        AroundMeMomentsFragment nearMe = tab(first.get(), AroundMeMomentsFragment.class);
        await(() -> first.get().getString(R.string.home_msg_error_location_title).equals(emptyText(nearMe)));
        first.pause().stop().destroy();

        // Forty degrees north is about 4448 km away, beyond the radius, so the seeded moment is
        // excluded and the empty info shows.
        setLocation(LAT + 40, LNG);
        HomeActivity far = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AroundMeMomentsFragment farMe = tab(far, AroundMeMomentsFragment.class);
        await(() -> far.getString(R.string.home_near_me_empty_info_1).equals(emptyText(farMe)));
    }
}
