/*
 * Robolectric tests of where Home leads: the notifications drawer, links that open Home, the
 * bottom bar and the profile menu. The started helper waits on the application shadow's queue,
 * takes the next started intent and optionally checks its target class. openHome builds Home from
 * a link intent, returns the first screen it starts and destroys that Home, so the next openHome
 * in the same test starts on a fresh Home. Moments and their authors come from
 * HomeFeedsTest.moment; notifications use the inherited createStartedNotificationService and
 * notify helpers.
 */
package co.velbenia.happymoment.features.home;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import co.velbenia.happymoment.AppTestCase;
import co.velbenia.happymoment.R;
import co.velbenia.happymoment.features.chat.SendBirdMessagingChannelListActivity;
import co.velbenia.happymoment.features.community.CommunityActivity;
import co.velbenia.happymoment.features.detail.MomentDetailActivity;
import co.velbenia.happymoment.features.favorites.FavoritesActivity;
import co.velbenia.happymoment.features.login.LoginActivity;
import co.velbenia.happymoment.features.profile.ProfileActivity;
import co.velbenia.happymoment.model.Moment;
import co.velbenia.happymoment.model.Notification;
import co.velbenia.happymoment.model.User;

import com.firebase.client.Firebase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static co.velbenia.happymoment.features.home.HomeFeedsTest.moment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 23 and 25: the notifications drawer, deep and invite links, bottom navigation, profile menu. */
public class HomeLinksTest extends AppTestCase {

    /**
     * The one-element array lets the polling lambda store the intent it found, because captured
     * locals must be effectively final. getNextStartedActivity removes the intent, so each call
     * takes one start from the queue.
     */
    private static Intent started(Class<?> expected) {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        if (expected != null) {
            assertEquals(expected.getName(), next[0].getComponent().getClassName());
        }
        return next[0];
    }

    /** Opens Home as Android does for a link, runs it until it leaves for another screen. */
    private static Intent openHome(Intent intent) {
        // The controller is kept so this Home can be paused, stopped and destroyed once it has
        // started its target.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, intent).setup();
        Intent next = started(null);
        home.pause().stop().destroy();
        return next;
    }

    /**
     * An ACTION_VIEW intent with the parsed URI, the form Android uses to hand a link to Home.
     */
    private static Intent link(String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }

    @Test
    public void notificationsDrawerListsLiveAndOpensTheProfileOrMoment() {
        User me = signedInUser("avisos@happy.com", "Eu", "Mesmo");
        String momentKey = moment("u1", "Praia", -22.9, -43.2);
        // Notifications start even while the user's profile is not stored yet.
        new Firebase(URL).child("users").child(me.key).removeValue();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The drawer list must fill even though the signed-in user's record was removed just
        // before.
        User.updateLoggedUserInfos(RuntimeEnvironment.getApplication());
        createStartedNotificationService();
        // The follow notification carries no moment key.
        notify(me.key, Notification.ACTION_TYPE_FOLLOW, null, 1000L);

        shadowOf(home).clickMenuItem(R.id.action_notif);
        RecyclerView list = (RecyclerView) home.findViewById(R.id.notification_list);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        // Sent while the drawer is open, this one must appear live. It lands at position 0 and
        // moves the follow row to position 1.
        notify(me.key, Notification.ACTION_TYPE_FAVORITE, momentKey, 2000L);
        await(() -> list.getAdapter().getItemCount() == 2 && list.findViewHolderForAdapterPosition(1) != null);

        TextView follow = (TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_notification_text_info);
        // The row shows the sender's name from the user record that moment() wrote, followed by
        // the follow text.
        assertEquals("Ana u1 " + home.getString(R.string.home_notifications_msg_started_following), follow.getText().toString());
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // A follow row opens the sender's profile, and the favourite row at position 0 opens the
        // moment.
        assertEquals("u1", ((User) started(ProfileActivity.class).getSerializableExtra("EXTRA_USER")).key);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(momentKey, ((Moment) started(MomentDetailActivity.class).getSerializableExtra("EXTRA_MOMENT")).key);
    }

    @Test
    public void deepAndInviteLinksOpenTheMomentOrProfileTheyName() {
        String key = moment("u1", "Praia", -22.9, -43.2);
        // The momentId query parameter names the moment; its detail extra must come with its
        // author already loaded.
        Intent detail = openHome(link("https://app.example?momentId=" + key));
        assertEquals(MomentDetailActivity.class.getName(), detail.getComponent().getClassName());
        Moment moment = (Moment) detail.getSerializableExtra("EXTRA_MOMENT");
        assertEquals(key, moment.key);
        assertEquals("u1", moment.user.key);

        // The target_url parameter wraps an encoded inner link, and Home follows the userId inside
        // it.
        Intent profile = openHome(link("https://app.example/?target_url=" + Uri.encode("https://app.example?userId=u1")));
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("u1", ((User) profile.getSerializableExtra("EXTRA_USER")).key);

        // The invite form carries the link as a string extra and has no data URI.
        Intent invite = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)
                .putExtra("com.google.android.gms.appinvite.DEEP_LINK", "https://app.example?momentId=" + key);
        assertEquals(key, ((Moment) openHome(invite).getSerializableExtra("EXTRA_MOMENT")).key);
    }

    @Test
    public void linksToMissingMomentsOrUsersTellSo() {
        // No moment has this key, so Home shows the not-found toast instead of opening anything.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, link("https://app.example?momentId=nada")).setup();
        String notFound = home.get().getString(R.string.home_msg_happymoment_not_found);
        await(() -> notFound.equals(ShadowToast.getTextOfLatestToast()));
        home.pause().stop().destroy();

        // An unknown user gives the generic error toast.
        home = Robolectric.buildActivity(HomeActivity.class, link("https://app.example?userId=ninguem")).setup();
        String generic = home.get().getString(R.string.msg_error_generic);
        await(() -> generic.equals(ShadowToast.getTextOfLatestToast()));
        home.pause().stop().destroy();

        // A moment whose author is gone is not opened.
        String orphan = moment("sumiu", "Praia", -22.9, -43.2);
        new Firebase(URL).child("users").child("sumiu").removeValue();
        home = Robolectric.buildActivity(HomeActivity.class, link("https://app.example?momentId=" + orphan)).setup();
        // Waiting for the third toast ensures the generic text comes from this run and not from
        // the previous one, which had the same text.
        await(() -> ShadowToast.shownToastCount() == 3 && generic.equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void bottomNavigationAndProfileMenuLeadWhereTheyName() {
        // Signed out, the favourites tab leads to login, while the community tab opens without
        // sign-in.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.bottom_navigation_4).performClick();
        started(LoginActivity.class);
        home.findViewById(R.id.bottom_navigation_2).performClick();
        started(CommunityActivity.class);

        // Signing in after Home is built shows that each click checks the current user.
        User me = signedInUser("menu@happy.com", "Eu", "Mesmo");
        home.findViewById(R.id.bottom_navigation_3).performClick();
        started(SendBirdMessagingChannelListActivity.class);
        // The same tab that led to login now opens favourites.
        home.findViewById(R.id.bottom_navigation_4).performClick();
        started(FavoritesActivity.class);
        home.findViewById(R.id.bottom_navigation_5).performClick();
        // The profile tab passes the signed-in user as the profile to show.
        Intent own = started(ProfileActivity.class);
        assertEquals(me.key, ((User) own.getSerializableExtra("EXTRA_USER")).key);

        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, own).setup().get();
        shadowOf(profile).clickMenuItem(R.id.action_share);
        // Advances the main looper clock 300 ms so work posted with a delay runs before the share
        // intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // The started intent wraps the send intent in EXTRA_INTENT, as a chooser does.
        Intent share = started(null).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text ends with a link that names this user's key.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("userId=" + me.key));

        shadowOf(profile).clickMenuItem(R.id.nav_rate_app);
        assertEquals(profile.getString(R.string.url_google_play), started(null).getDataString());
        shadowOf(profile).clickMenuItem(R.id.nav_contact_us);
        // Contact also goes through a wrapping intent, holding a SENDTO with a mailto URI.
        Intent mail = started(null).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
    }
}
