package co.velbenia.happymoment;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import co.velbenia.happymoment.features.home.HomeNotificationService;
import co.velbenia.happymoment.model.Notification;
import co.velbenia.happymoment.model.User;
import co.velbenia.happymoment.util.PreferencesUtil;

import com.firebase.client.AuthData;
import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;
import com.sendbird.android.SendBird;

import org.greenrobot.eventbus.EventBus;

import push.Push;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the real Application runs for each test. The backend stand-ins and
 * EventBus are process-wide, so each test leaves them empty for the next one.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected static final String URL = "https://happymoment.firebaseio.com";

    @After
    public void resetProcessState() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        new Firebase(URL).unauth();
        new Firebase(URL).removeValue();
        SendBird.logout();
        Push.SENT.clear();
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /** Runs the main looper until the condition holds; the use cases answer from other threads. */
    protected static void await(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    fail("condition not reached in time");
                }
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(5);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap; the looper then runs, as between a user's taps (ButterKnife re-enables clicks there). */
    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the backend holds at the path. */
    protected static DataSnapshot read(String path) {
        final DataSnapshot[] result = new DataSnapshot[1];
        new Firebase(URL).child(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                result[0] = snapshot;
            }

            @Override
            public void onCancelled(FirebaseError error) {
                fail(error.getMessage());
            }
        });
        await(() -> result[0] != null);
        return result[0];
    }

    /** A notification that the backend holds for the user, from "Ana u1" (key u1). */
    protected static void notify(String userKey, int actionType, String momentKey, long when) {
        Notification notification = new Notification();
        notification.userName = "Ana u1";
        notification.userKey = "u1";
        notification.actionType = actionType;
        notification.momentKey = momentKey;
        notification.momentName = momentKey != null ? "Praia" : null;
        notification.when = when;
        new Firebase(URL).child("users").child(userKey).child("notifications").child("" + when).setValue(notification);
    }

    /** Waits for the app to start the notifications service, then creates it as Android would. */
    protected static void createStartedNotificationService() {
        Intent[] service = new Intent[1];
        await(() -> (service[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null);
        Robolectric.buildService(HomeNotificationService.class, service[0]).create();
    }

    /** An account that the backend already holds, signed in and stored as the app stores it. */
    protected static User signedInUser(String email, String firstName, String lastName) {
        final String[] uid = new String[1];
        Firebase ref = new Firebase(URL);
        ref.createUser(email, "segredo1", new Firebase.ValueResultHandler<java.util.Map<String, Object>>() {
            @Override
            public void onSuccess(java.util.Map<String, Object> result) {
                uid[0] = (String) result.get("uid");
            }

            @Override
            public void onError(FirebaseError firebaseError) {
                fail(firebaseError.getMessage());
            }
        });
        await(() -> uid[0] != null);
        ref.authWithPassword(email, "segredo1", new Firebase.AuthResultHandler() {
            @Override
            public void onAuthenticated(AuthData authData) {
            }

            @Override
            public void onAuthenticationError(FirebaseError firebaseError) {
                fail(firebaseError.getMessage());
            }
        });
        await(() -> ref.getAuth() != null);
        User user = new User(firstName, lastName, email, null);
        user.provider = "password";
        ref.child("users").child(uid[0]).setValue(user);
        user.key = uid[0];
        PreferencesUtil.setUser(RuntimeEnvironment.getApplication(), user);
        return user;
    }
}
