/*
 * Checks local reminder notifications under Robolectric through the shadow notification manager
 * held in a field. One test launches the splash screen, finds the alarm it scheduled with request
 * code 5003, checks that it is due about an hour ahead, fires it and inspects the posted
 * notification. The other calls the receiver directly with each reminder type, and with none. The
 * text helper reads each notification's body.
 */
package co.velbenia.happymoment.features.localNotifications;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import co.velbenia.happymoment.AppTestCase;
import co.velbenia.happymoment.R;
import co.velbenia.happymoment.features.splash.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AlarmReceiverTest extends AppTestCase {

    private final Application mApp = RuntimeEnvironment.getApplication();
    /**
     * Shadow of the application's notification manager, built once per test instance so that each
     * test reads what the receiver posted.
     */
    private final ShadowNotificationManager mNotifications =
            shadowOf((NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE));

    @Test
    public void theFirstLaunchReminderPostsItsNotificationWhenTheAlarmFires() {
        Robolectric.setupActivity(SplashActivity.class);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) mApp.getSystemService(Context.ALARM_SERVICE));
        // Stays null if no alarm with request code 5003 was scheduled, and then the subtraction
        // below throws instead of asserting.
        ShadowAlarmManager.ScheduledAlarm hourAfter = null;
        // If several alarms share the request code, the last one in the list is kept.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if (shadowOf(alarm.operation).getRequestCode() == 5003) {
                hourAfter = alarm;
            }
        }
        // Milliseconds until the alarm is due. 3600000 ms is one hour, and the lower bound allows
        // 10 seconds between scheduling and this line: a trigger set at launch plus 3600000 and
        // read 2 s later gives 3598000, which passes.
        long ahead = hourAfter.triggerAtTime - System.currentTimeMillis();
        assertTrue(ahead > 3590000L && ahead <= 3600000L);

        alarms.fireAlarm(hourAfter);
        // Runs the work the fired alarm queued on the main looper, so the notification exists
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        // Id 2 is the id every reminder is posted under in these tests.
        Notification shown = mNotifications.getNotification(2);
        assertEquals(mApp.getString(R.string.notification_new_user_an_hour_after), text(shown));
        assertEquals(mApp.getString(R.string.app_name), shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // Tapping the notification must reopen the splash screen.
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), open.getComponent().getClassName());
    }

    @Test
    public void eachReminderTypePostsItsOwnTextAndAnUnknownOnePostsNothing() {
        AlarmReceiver receiver = new AlarmReceiver();
        // An intent with no reminder type extra must post nothing.
        receiver.onReceive(mApp, new Intent(mApp, AlarmReceiver.class));
        assertTrue(mNotifications.getAllNotifications().isEmpty());

        // Texts in the order of types 5001 to 5005, so index i pairs with type 5001 + i.
        int[] texts = {R.string.notification_new_user_friday, R.string.notification_new_user_sunday,
                R.string.notification_new_user_an_hour_after, R.string.notification_old_user_inactive_two_weeks,
                R.string.notification_old_user_inactive_four_weeks};
        for (int i = 0; i < texts.length; i++) {
            // For example, i = 2 sends type 5003 and expects the hour-after text, the same type
            // the first test's alarm carries.
            receiver.onReceive(mApp, new Intent(mApp, AlarmReceiver.class).putExtra("EXTRA_NOTIFICATION_TYPE", 5001 + i));
            assertEquals(mApp.getString(texts[i]), text(mNotifications.getNotification(2)));
            // One id for all: each reminder replaces the one before.
            assertEquals(1, mNotifications.getAllNotifications().size());
        }
    }

    private static String text(Notification notification) {
        return notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }
}
