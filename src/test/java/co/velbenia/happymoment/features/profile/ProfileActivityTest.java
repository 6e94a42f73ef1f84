/*
 * Checks the profile screen against users and moments written directly into Firebase. One test
 * shows another user's name, counts and own moments, then follows and unfollows that user and
 * checks both follow lists, the notification record and the push sent. The other compares a
 * signed-out view, a followed user's profile and the user's own profile. storedUser writes a
 * profile with a given number of follower and following entries and returns it with its key set.
 * storedMoment writes a moment under a key, and open launches the profile screen with the user as
 * the EXTRA_USER extra.
 */
package co.velbenia.happymoment.features.profile;

import android.content.Intent;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import co.velbenia.happymoment.AppTestCase;
import co.velbenia.happymoment.R;
import co.velbenia.happymoment.features.home.MomentAdapter;
import co.velbenia.happymoment.features.login.LoginActivity;
import co.velbenia.happymoment.model.Moment;
import co.velbenia.happymoment.model.Notification;
import co.velbenia.happymoment.model.User;

import com.firebase.client.Firebase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;

import push.Push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProfileActivityTest extends AppTestCase {

    @Test
    public void showsAUsersInfoCountsAndMomentsAndFollowsAndUnfollows() {
        User me = signedInUser("ana.perfil@exemplo.com", "Ana", "Silva");
        // Two followers and one following, the counts shown below.
        User bruno = storedUser("bruno", "Bruno", "Costa", 2, 1);
        storedMoment("m1", "bruno", "Praia");
        storedMoment("m2", "bruno", "Serra");
        // A moment by another user, which must not appear on this profile.
        storedMoment("m3", "outro", "Lago");

        ProfileActivity profile = open(bruno);
        // The adapter is created asynchronously, so this waits for it before reading the views.
        await(() -> profile.mAdapter != null);
        assertEquals("Bruno Costa", text(profile, R.id.profile_text_user_name));
        assertEquals(bruno.aboutMe, text(profile, R.id.profile_text_about_me));
        assertEquals(bruno.location, text(profile, R.id.profile_text_user_location));
        // The moment count is 2: m1 and m2 only.
        assertEquals("2", text(profile, R.id.profile_text_happymoments));
        assertEquals("2", text(profile, R.id.profile_text_followers));
        assertEquals("1", text(profile, R.id.profile_text_following));
        List<Moment> moments = ((MomentAdapter) ((RecyclerView) profile.findViewById(R.id.profile_moment_list)).getAdapter()).getMomentList();
        assertEquals(2, moments.size());
        // The moment stored second is listed first.
        assertEquals("m2", moments.get(0).key);
        assertEquals("Serra", moments.get(0).localName);
        assertEquals(View.VISIBLE, profile.findViewById(R.id.profile_moment_list).getVisibility());

        FloatingActionButton follow = (FloatingActionButton) profile.findViewById(R.id.profile_btn_follow);
        follow.performClick();
        // Following raises the follower count from 2 to 3 and tints the button opaque white,
        // 0xFFFFFFFF.
        await(() -> "3".equals(text(profile, R.id.profile_text_followers)));
        assertEquals(0xFFFFFFFF, follow.getBackgroundTintList().getDefaultColor());
        assertEquals("bruno", read("users/" + me.key + "/following/bruno").getValue());
        // Waits for the notification record before the other server checks.
        await(() -> read("users/bruno/notifications").getChildrenCount() == 1);
        assertEquals(me.key, read("users/bruno/followers/" + me.key).getValue());
        assertEquals(true, read("users/bruno/badgeNotifications").getValue());
        Notification notice = read("users/bruno/notifications").getChildren().iterator().next().getValue(Notification.class);
        assertEquals(Notification.ACTION_TYPE_FOLLOW, notice.actionType);
        assertEquals(me.key, notice.userKey);
        assertEquals("Ana Silva", notice.userName);
        assertTrue(notice.unread);
        boolean pushed = false;
        // Iterates while holding the list's own monitor, so no push is added during the loop.
        synchronized (Push.SENT) {
            for (Push push : Push.SENT) {
                // The flag is set only by a push to this recipient with exactly this message.
                pushed |= push.userKey.equals("bruno") && push.message.equals("Ana Silva started following you");
            }
        }
        assertTrue(pushed);

        // A second click unfollows: the count returns to 2, both entries are removed and the tint
        // returns to the accent colour.
        follow.performClick();
        await(() -> "2".equals(text(profile, R.id.profile_text_followers)));
        assertFalse(read("users/" + me.key + "/following/bruno").exists());
        assertFalse(read("users/bruno/followers/" + me.key).exists());
        assertEquals(profile.getResources().getColor(R.color.color_accent), follow.getBackgroundTintList().getDefaultColor());
    }

    @Test
    public void ownOtherFollowedAndSignedOutProfilesDiffer() {
        User bruno = storedUser("bruno", "Bruno", "Costa", 0, 0);
        // Opened with no one signed in.
        ProfileActivity signedOut = open(bruno);
        await(() -> signedOut.findViewById(R.id.empty_list_layout).getVisibility() == View.VISIBLE);
        assertEquals(signedOut.getString(R.string.profile_msg_other_empty_moments), text(signedOut, R.id.empty_list_info_2));
        // Following while signed out sends the user to the login screen instead.
        signedOut.findViewById(R.id.profile_btn_follow).performClick();
        await(() -> shadowOf(signedOut).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(signedOut).getNextStartedActivity().getComponent().getClassName());

        User me = signedInUser("ana.seguindo@exemplo.com", "Ana", "Silva");
        // Marks the user as already followed before the screen opens, so the button starts white.
        new Firebase(URL).child("users").child(me.key).child("following").child("bruno").setValue("bruno");
        ProfileActivity followed = open(bruno);
        FloatingActionButton follow = (FloatingActionButton) followed.findViewById(R.id.profile_btn_follow);
        await(() -> follow.getBackgroundTintList().getDefaultColor() == 0xFFFFFFFF);
        assertEquals(View.VISIBLE, follow.getVisibility());
        // Another user's profile hides the bottom navigation.
        assertEquals(View.GONE, followed.findViewById(R.id.bottom_navigation_container).getVisibility());

        // On the user's own profile, follow and chat are hidden, the bottom navigation is shown,
        // and the own empty-moments message appears.
        ProfileActivity mine = open(me);
        await(() -> mine.findViewById(R.id.empty_list_layout).getVisibility() == View.VISIBLE);
        assertEquals(mine.getString(R.string.profile_msg_empty_moments), text(mine, R.id.empty_list_info_2));
        assertEquals(View.GONE, mine.findViewById(R.id.profile_btn_follow).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.profile_btn_chat).getVisibility());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.bottom_navigation_container).getVisibility());
    }

    private static ProfileActivity open(User user) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class).putExtra("EXTRA_USER", user);
        return Robolectric.buildActivity(ProfileActivity.class, intent).setup().get();
    }

    private static User storedUser(String key, String first, String last, int followers, int following) {
        User user = new User(first, last, key + "@exemplo.com", null);
        user.aboutMe = "Gosto de viajar.";
        user.location = "Recife";
        user.followers = new HashMap<>();
        user.following = new HashMap<>();
        // Fills both maps with keys mapping to themselves: followers = 2 gives {f0: f0, f1: f1},
        // and following = 1 gives {g0: g0}.
        for (int i = 0; i < followers; i++) {
            user.followers.put("f" + i, "f" + i);
        }
        for (int i = 0; i < following; i++) {
            user.following.put("g" + i, "g" + i);
        }
        new Firebase(URL).child("users").child(key).setValue(user);
        // The key is set after the write, so the returned user carries it for open() and the key
        // comparisons.
        user.key = key;
        return user;
    }

    private static void storedMoment(String key, String userKey, String place) {
        Moment moment = new Moment();
        moment.userKey = userKey;
        moment.localName = place;
        moment.comment = "Que dia!";
        new Firebase(URL).child("moments").child(key).setValue(moment);
    }

    private static String text(ProfileActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
