/*
 * Tests the reminders that the splash screen schedules on a first launch, and the date helper they
 * rely on, at chosen local times. setClock swaps the default time zone so the real clock reads as
 * a given weekday and hour, and restoreZone puts the JVM's zone back after each test. Each case
 * marks the user as new and cancels the weekday reminders left by the case before. It then
 * launches SplashActivity and reads the scheduled alarms from the shadow AlarmManager by request
 * code.
 */
package co.velbenia.happymoment.features.splash;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;

import co.velbenia.happymoment.AppTestCase;
import co.velbenia.happymoment.features.localNotifications.AlarmReceiver;
import co.velbenia.happymoment.util.DateUtils;
import co.velbenia.happymoment.util.PreferencesUtil;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Calendar.getInstance() reads the real clock in the default time zone, so each case picks a zone
 * whose local time is the wanted weekday and hour, at half past.
 */
public class ReminderWindowsTest extends AppTestCase {

    /**
     * Captured when the class loads, before any test changes the default.
     */
    private static final TimeZone REAL_ZONE = TimeZone.getDefault();
    private final Application mApp = RuntimeEnvironment.getApplication();

    @After
    public void restoreZone() {
        // Without this, the shifted zone would stay the default for later tests in the same JVM.
        TimeZone.setDefault(REAL_ZONE);
    }

    @Test
    public void firstLaunchSchedulesTheWeekdayReminderOfItsWindow() {
        // {weekday, hour, reminder type (0: none), minutes from now to the reminder}
        int[][] cases = {
                {4, 10, 5001, 2 * 1440 + 390},
                {6, 13, 5001, 210},
                {6, 14, 0, 0},
                {6, 17, 5002, 2 * 1440 + 150},
                {7, 3, 5002, 1440 + 990},
                {1, 16, 5002, 210},
                {1, 19, 0, 0},
                {1, 20, 5001, 4 * 1440 + 1230},
        };
        ShadowAlarmManager alarms = shadowOf((AlarmManager) mApp.getSystemService(Context.ALARM_SERVICE));
        // Traced: weekday 4 at 10 is Wednesday 10:30 (Calendar counts Sunday as 1), and 2 days 390
        // minutes later is Friday 17:00, where every 5001 case lands; every 5002 case lands on
        // Sunday 20:00, e.g. Saturday 3:30 plus 1 day 990 minutes. Launches 2.5 hours or 30
        // minutes before those times get no reminder, while 3.5 hours before still does.
        for (int[] c : cases) {
            long now = setClock(c[0], c[1]);
            // Every case must run as a first launch, so the flag is saved again before each one.
            PreferencesUtil.savePreference(mApp, "PREFERENCES_NEW_USER", true);
            // The previous case's weekday reminders are cancelled so only this launch's alarm is
            // seen; 5003 is not cancelled and is skipped by code below instead.
            AlarmReceiver.cancelAlarmToLocalNotification(mApp, 5001);
            AlarmReceiver.cancelAlarmToLocalNotification(mApp, 5002);
            Robolectric.setupActivity(SplashActivity.class);

            int type = 0;
            long at = 0;
            for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
                int code = shadowOf(alarm.operation).getRequestCode();
                // Any alarm other than 5003 counts as a weekday reminder, and the assert inside
                // allows at most one of them per launch.
                if (code != 5003) {
                    assertEquals("one weekday reminder", 0, type);
                    type = code;
                    at = alarm.triggerAtTime;
                }
            }
            String day = "weekday " + c[0] + " at " + c[1] + "h";
            assertEquals(day, c[2], type);
            if (type != 0) {
                // The expected gap is given in minutes and triggerAtTime is in milliseconds,
                // measured from the :30 instant that setClock returned.
                assertEquals(day, c[3] * 60000L, at - now);
            }
        }

        // Later launches drop the pending one-hour reminder.
        assertEquals(2, alarms.getScheduledAlarms().size());
        // Unlike in the loop, no new-user flag is saved before this launch.
        Robolectric.setupActivity(SplashActivity.class);
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals(5001, shadowOf(alarms.getScheduledAlarms().get(0).operation).getRequestCode());
    }

    @Test
    public void nextDayOfWeekWithTimeIsTodayWhileTheTimeIsAheadElseNextWeek() {
        long now = setClock(6, 16);
        // Friday 16:30 with a target of Friday 17:00 gives 30 minutes on the same day.
        assertEquals(30 * 60000L, DateUtils.nextDayOfWeekWithTime(6, 17, 0).getTimeInMillis() - now);
        now = setClock(6, 17);
        // At Friday 17:30 the 17:00 slot has passed, so the next one is a week later minus 30
        // minutes; Saturday 18:45 is 1 day, 1 hour and 15 minutes away.
        assertEquals((7 * 1440 - 30) * 60000L, DateUtils.nextDayOfWeekWithTime(6, 17, 0).getTimeInMillis() - now);
        assertEquals((1440 + 60 + 15) * 60000L, DateUtils.nextDayOfWeekWithTime(7, 18, 45).getTimeInMillis() - now);
    }

    /** Sets the default zone so that local time is now the weekday at hour:30; returns that instant. */
    private static long setClock(int weekDay, int hour) {
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // Example: if UTC reads Tuesday (3) 12:10 and Wednesday 10 is asked for, the offset is (1
        // * 24 + 10 - 12) hours plus 20 minutes, i.e. 22 h 20 min, so local time becomes Wednesday
        // 10:30. A gap of up to six days still fits the int cast.
        long offset = ((weekDay - utc.get(Calendar.DAY_OF_WEEK)) * 24L + hour - utc.get(Calendar.HOUR_OF_DAY)) * 3600000L
                + (30 - utc.get(Calendar.MINUTE)) * 60000L;
        TimeZone.setDefault(new SimpleTimeZone((int) offset, "test"));
        // getInstance() now uses the zone that was just set as default.
        Calendar local = Calendar.getInstance();
        local.setTimeInMillis(utc.getTimeInMillis());
        // Seconds and milliseconds are cleared so the returned instant is the start of that local
        // minute.
        local.set(Calendar.SECOND, 0);
        local.set(Calendar.MILLISECOND, 0);
        return local.getTimeInMillis();
    }
}
