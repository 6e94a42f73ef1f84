/*
 * Checks the community list of users under Robolectric. Users are written straight to Firebase
 * with a last-moment time, the test waits until the adapter holds both rows, and each row is read
 * through its name and follow-button views. The signed-in case checks newest-first order, follow
 * icons taken from the current user's following map, and opening a profile. The signed-out case
 * checks the empty text, and then that a follow tap sends the user to login and finishes the
 * screen.
 */
package co.velbenia.happymoment.features.community;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import co.velbenia.happymoment.AppTestCase;
import co.velbenia.happymoment.R;
import co.velbenia.happymoment.features.login.LoginActivity;
import co.velbenia.happymoment.features.profile.ProfileActivity;
import co.velbenia.happymoment.model.User;
import co.velbenia.happymoment.util.PreferencesUtil;

import com.firebase.client.Firebase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CommunityActivityTest extends AppTestCase {

    @Test
    public void listsTheOtherUsersNewestMomentFirstAndOpensAProfile() {
        stored("bruno", "Bruno", "Costa", 100);
        stored("carla", "Carla", "Dias", 300);
        User me = signedInUser("ana.comunidade@exemplo.com", "Ana", "Silva");
        // The following map is filled and saved to preferences before the activity starts, so the
        // first binding already sees bruno as followed.
        me.following = new HashMap<>();
        me.following.put("bruno", "bruno");
        PreferencesUtil.setUser(RuntimeEnvironment.getApplication(), me);

        CommunityActivity community = Robolectric.setupActivity(CommunityActivity.class);
        RecyclerView list = (RecyclerView) community.findViewById(R.id.community_list);
        // Waiting on the adapter count and then idling 100 ms lets the RecyclerView lay out both
        // child rows before getChildAt is used.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        // carla's lastMomentCreated of 300 beats bruno's 100, so she comes first.
        assertEquals("Carla Dias", name(list, 0));
        assertEquals("Bruno Costa", name(list, 1));
        assertEquals(View.VISIBLE, list.getVisibility());
        // carla is not in the following map and gets the follow icon. bruno is in it and gets the
        // following icon.
        assertEquals(R.drawable.ic_follow_secondary_color_18_dp, followIcon(list, 0));
        assertEquals(R.drawable.ic_following_light_grey_18_dp, followIcon(list, 1));

        list.getChildAt(0).performClick();
        Intent profile = shadowOf(community).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        // stored never sets User.key, so this expects the list to fill the key from the node name
        // it was read from.
        assertEquals("carla", ((User) profile.getSerializableExtra("EXTRA_USER")).key);
    }

    @Test
    public void signedOutListsEveryoneAndFollowAsksForLoginAndNoUsersShowsTheEmptyText() {
        // This screen is built before any user is stored, so the list comes back empty and the
        // empty layout shows.
        CommunityActivity empty = Robolectric.setupActivity(CommunityActivity.class);
        await(() -> empty.findViewById(R.id.empty_list_layout).getVisibility() == View.VISIBLE);
        assertEquals(empty.getString(R.string.favorites_empty_info_1),
                ((TextView) empty.findViewById(R.id.empty_list_info)).getText().toString());

        stored("bruno", "Bruno", "Costa", 100);
        stored("carla", "Carla", "Dias", 300);
        CommunityActivity community = Robolectric.setupActivity(CommunityActivity.class);
        RecyclerView list = (RecyclerView) community.findViewById(R.id.community_list);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        list.getChildAt(0).findViewById(R.id.item_profile_btn_follow).performClick();
        await(() -> shadowOf(community).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(community).getNextStartedActivity().getComponent().getClassName());
        // Besides starting login, the follow tap also finishes the community screen.
        assertTrue(community.isFinishing());
    }

    /**
     * Writes a User under users/<key> with an e-mail derived from the key and the given
     * lastMomentCreated, which is the value the first test expects the list to order by. The
     * User's own key field stays unset.
     */
    private static void stored(String key, String first, String last, long lastMomentCreated) {
        User user = new User(first, last, key + "@exemplo.com", null);
        user.lastMomentCreated = lastMomentCreated;
        new Firebase(URL).child("users").child(key).setValue(user);
    }

    /**
     * Index 0 of getCompoundDrawables is the start-side drawable. The shadow reports the drawable
     * resource it was created from, so icons are compared by resource id.
     */
    private static int followIcon(RecyclerView list, int row) {
        TextView button = (TextView) list.getChildAt(row).findViewById(R.id.item_profile_btn_follow);
        return shadowOf(button.getCompoundDrawables()[0]).getCreatedFromResId();
    }

    private static String name(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.item_profile_text_name)).getText().toString();
    }
}
