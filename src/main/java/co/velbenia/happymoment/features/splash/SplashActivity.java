/*
 * On launch, reads the new-user and show-wizard preferences, schedules local-notification alarms
 * the first time it runs, and cancels three alarm ids on later runs. It then opens either the
 * wizard or the home screen and finishes itself. The wizard flag is cleared elsewhere, by
 * WizardActivity.skip, so this screen keeps routing to the wizard until the user leaves it.
 */
package co.velbenia.happymoment.features.splash;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import co.velbenia.happymoment.features.home.HomeActivity;
import co.velbenia.happymoment.features.localNotifications.AlarmReceiver;
import co.velbenia.happymoment.features.wizard.WizardActivity;
import co.velbenia.happymoment.util.DateUtils;
import co.velbenia.happymoment.util.PreferencesUtil;

import java.util.Calendar;

public class SplashActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent i;
        // Both preferences default to true, so a fresh install counts as a new user and sees the
        // wizard.
        boolean showWizard = PreferencesUtil.getBooleanPreference(this, "PREFERENCES_SHOW_WIZARD_NEW", true);
        boolean isNewUser = PreferencesUtil.getBooleanPreference(this, "PREFERENCES_NEW_USER", true);
        if (isNewUser) {
            // The flag is cleared before any scheduling, so this branch runs only on the first
            // launch after install.
            PreferencesUtil.savePreference(this, "PREFERENCES_NEW_USER", false);
            // first reminder one hour after the first launch
            AlarmReceiver.setAlarmToLocalNotification(this, System.currentTimeMillis()+3600000L, 5003);
            Calendar calendar = Calendar.getInstance();
            int weekDay = calendar.get(Calendar.DAY_OF_WEEK);
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            // Calendar numbers days 1 (Sunday) to 7 (Saturday), and && binds tighter than ||. This
            // branch covers Sunday from 20:00, Monday to Thursday, and Friday until 13:59. Friday
            // 14:00–16:59 and Sunday 17:00–19:59 match neither branch, so no weekly alarm is set
            // then. Example: Wednesday 10:00 gives weekDay 4, which takes this branch with id
            // 5001.
            if ((weekDay == 1) && (hour >= 20) || weekDay == 2 || weekDay == 3 || weekDay == 4 || weekDay == 5 || (weekDay == 6 && hour <= 13)) {
                Log.d("AlarmHour", "set notificacao entre domingo 20:01 e sexta 13:00");
                AlarmReceiver.setAlarmToLocalNotification(this, DateUtils.nextDayOfWeekWithTime(6, 17, 0).getTimeInMillis(), 5001);
            } else if ((weekDay == 6) && (hour >= 17) || (weekDay == 7) || (weekDay == 1 && hour <= 16)) {
                Log.d("AlarmHour", "set notificacao entre sexta 17:01 e domingo 16:00");
                AlarmReceiver.setAlarmToLocalNotification(this, DateUtils.nextDayOfWeekWithTime(1, 20, 0).getTimeInMillis(), 5002);
            }
        } else {
            // Cancels reminders by id on every later launch, including 5003, the one-hour reminder
            // set on first launch, if it has not yet fired.
            AlarmReceiver.cancelAlarmToLocalNotification(this, 5003);
            AlarmReceiver.cancelAlarmToLocalNotification(this, 5004);
            AlarmReceiver.cancelAlarmToLocalNotification(this, 5005);
        }
        if (showWizard) {
            i = new Intent(this, WizardActivity.class);
        } else {
            i = new Intent(this, HomeActivity.class);
        }
        startActivity(i);
        // Finishing keeps this screen out of the back stack, so Back from the next screen does not
        // return here.
        finish();

    }
}
