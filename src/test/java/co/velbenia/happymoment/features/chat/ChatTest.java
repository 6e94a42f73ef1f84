/*
 * Drives the chat feature end to end under Robolectric. Two accounts open one conversation from a
 * moment's detail, from a profile and from the bottom navigation, and the message and channel
 * lists are read back as bracketed "name: text" strings. Each step clicks a chat entry and then
 * uses follow to build whatever activity that click started, so the screens chain through their
 * real launch intents. signIn switches the identity mid-test by updating both the Firebase session
 * and the stored preferences user. A second test checks that each of the three chat entry points
 * sends a signed-out user to login.
 */
package co.velbenia.happymoment.features.chat;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import co.velbenia.happymoment.AppTestCase;
import co.velbenia.happymoment.R;
import co.velbenia.happymoment.features.community.CommunityActivity;
import co.velbenia.happymoment.features.detail.MomentDetailActivity;
import co.velbenia.happymoment.features.login.LoginActivity;
import co.velbenia.happymoment.features.profile.ProfileActivity;
import co.velbenia.happymoment.model.Moment;
import co.velbenia.happymoment.model.User;
import co.velbenia.happymoment.util.PreferencesUtil;

import com.firebase.client.AuthData;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ChatTest extends AppTestCase {

    @Test
    public void twoUsersReachEachOtherFromAMomentAndAProfileAndFindTheConversation() {
        User bruno = signedInUser("bruno.chat@exemplo.com", "Bruno", "Costa");
        // The later signedInUser call leaves ana as the current user, which is why the first
        // message's sender reads as her name.
        User ana = signedInUser("ana.chat@exemplo.com", "Ana", "Silva");

        Moment moment = new Moment();
        moment.key = "m1";
        moment.userKey = bruno.key;
        moment.user = bruno;
        moment.localName = "Praia";
        // The moment is handed over in the intent rather than stored, with bruno as its author, so
        // the chat button on the detail targets him.
        Intent detailIntent = new Intent(RuntimeEnvironment.getApplication(), MomentDetailActivity.class).putExtra("EXTRA_MOMENT", moment);
        Activity detail = Robolectric.buildActivity(MomentDetailActivity.class, detailIntent).setup().get();
        detail.findViewById(R.id.moment_detail_btn_chat).performClick();
        // follow consumes the intent the chat button started and sets up that activity, here the
        // conversation screen.
        Activity anaChat = follow(detail);
        send(anaChat, "Oi, Bruno!");
        assertEquals("[Ana Silva: Oi, Bruno!]", messages(anaChat));

        // Switching to bruno before his screens are created makes the community and chat
        // activities read him as the current user.
        signIn(bruno, "bruno.chat@exemplo.com");
        Activity community = Robolectric.setupActivity(CommunityActivity.class);
        // The third bottom navigation item leads to the channel list, where each row shows the
        // other party's name and the latest message.
        community.findViewById(R.id.bottom_navigation_3).performClick();
        Activity brunoList = follow(community);
        assertEquals("[Ana Silva: Oi, Bruno!]", channels(brunoList));
        // Clicking the only row reopens the same conversation, so bruno's reply lands after ana's
        // message.
        rows(brunoList, R.id.chat_channel_list).getChildAt(0).performClick();
        Activity brunoChat = follow(brunoList);
        send(brunoChat, "Oi, Ana!");
        assertEquals("[Ana Silva: Oi, Bruno!, Bruno Costa: Oi, Ana!]", messages(brunoChat));

        signIn(ana, "ana.chat@exemplo.com");
        // Back as ana, the chat button on bruno's profile must find the existing conversation, so
        // both messages appear instead of an empty thread.
        Intent profileIntent = new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class).putExtra("EXTRA_USER", bruno);
        Activity profile = Robolectric.buildActivity(ProfileActivity.class, profileIntent).setup().get();
        profile.findViewById(R.id.profile_btn_chat).performClick();
        assertEquals("[Ana Silva: Oi, Bruno!, Bruno Costa: Oi, Ana!]", messages(follow(profile)));
        // Copying profileIntent keeps its target class and only replaces the user extra, which
        // gives ana's own profile.
        Activity anaProfile = Robolectric.buildActivity(ProfileActivity.class,
                new Intent(profileIntent).putExtra("EXTRA_USER", ana)).setup().get();
        anaProfile.findViewById(R.id.bottom_navigation_3).performClick();
        // ana's channel row now names bruno and shows his reply, because the row carries the
        // latest message.
        assertEquals("[Bruno Costa: Oi, Ana!]", channels(follow(anaProfile)));
    }

    @Test
    public void signedOutTheChatEntriesAskForLogin() {
        // No signedInUser call happens in this test, so every screen below starts signed out.
        User bruno = new User("Bruno", "Costa", "bruno@exemplo.com", null);
        bruno.key = "bruno";
        Moment moment = new Moment();
        moment.key = "m1";
        moment.userKey = bruno.key;
        moment.user = bruno;
        Activity detail = Robolectric.buildActivity(MomentDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MomentDetailActivity.class).putExtra("EXTRA_MOMENT", moment)).setup().get();
        Activity profile = Robolectric.buildActivity(ProfileActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class).putExtra("EXTRA_USER", bruno)).setup().get();
        Activity community = Robolectric.setupActivity(CommunityActivity.class);
        // The two arrays pair up by index, so each screen is clicked on its own chat entry.
        int[] chatEntries = {R.id.moment_detail_btn_chat, R.id.profile_btn_chat, R.id.bottom_navigation_3};
        Activity[] screens = {detail, profile, community};
        for (int i = 0; i < screens.length; i++) {
            Activity entry = screens[i];
            entry.findViewById(chatEntries[i]).performClick();
            // peekNextStartedActivity leaves the intent queued, so the following
            // getNextStartedActivity can still take it and check its target.
            await(() -> shadowOf(entry).peekNextStartedActivity() != null);
            assertEquals(LoginActivity.class.getName(), shadowOf(entry).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /**
     * Signs in with the shared test password and waits until the session's uid equals user.key, so
     * user.key must be that account's uid or the wait cannot succeed. The result handlers do
     * nothing, and success is seen only through getAuth. The preferences user is replaced only
     * after the session switches, which keeps the two in step.
     */
    private static void signIn(User user, String email) {
        Firebase ref = new Firebase(URL);
        ref.authWithPassword(email, "segredo1", new Firebase.AuthResultHandler() {
            @Override
            public void onAuthenticated(AuthData authData) {
            }

            @Override
            public void onAuthenticationError(FirebaseError firebaseError) {
            }
        });
        await(() -> ref.getAuth() != null && ref.getAuth().getUid().equals(user.key));
        PreferencesUtil.setUser(RuntimeEnvironment.getApplication(), user);
    }

    @SuppressWarnings("unchecked")
    private static Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        try {
            return Robolectric.buildActivity((Class<Activity>) Class.forName(next.getComponent().getClassName()), next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Types the text, taps send, and then runs the main looper's pending tasks so the send's
     * queued UI work finishes before the caller reads the list.
     */
    private static void send(Activity chat, String text) {
        ((EditText) chat.findViewById(R.id.chat_messaging_edit_message)).setText(text);
        chat.findViewById(R.id.chat_messaging_btn_send).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Advances the main looper by 100 ms so delayed posts such as list updates run before the
     * RecyclerView is returned.
     */
    private static RecyclerView rows(Activity activity, int listId) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return (RecyclerView) activity.findViewById(listId);
    }

    /** "first: second" of each row. */
    private static String texts(RecyclerView list, int first, int second) {
        StringBuilder sb = new StringBuilder("[");
        // Only attached child views are read. With two rows the result looks like [A: x, B: y],
        // using the same brackets and separators as List.toString.
        for (int i = 0; i < list.getChildCount(); i++) {
            sb.append(i > 0 ? ", " : "")
                    .append(((TextView) list.getChildAt(i).findViewById(first)).getText())
                    .append(": ")
                    .append(((TextView) list.getChildAt(i).findViewById(second)).getText());
        }
        return sb.append("]").toString();
    }

    /**
     * Reads the sender name and message text of each row, after rows has idled the looper.
     */
    private static String messages(Activity chat) {
        return texts(rows(chat, R.id.chat_messaging_list), R.id.item_chat_message_text_sender, R.id.item_chat_message_text_message);
    }

    /**
     * Reads the other party's name and the last message of each channel row.
     */
    private static String channels(Activity list) {
        return texts(rows(list, R.id.chat_channel_list), R.id.item_chat_channel_text_name, R.id.item_chat_channel_text_message);
    }
}
