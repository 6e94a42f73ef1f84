/*
 * Schedules, cancels and delivers local notifications through AlarmManager, with one alarm per
 * notification type. setAlarmToLocalNotification and cancelAlarmToLocalNotification both build
 * their broadcast PendingIntent with getAlarmPedingIntent, so a cancel matches the alarm set
 * earlier for the same type. When an alarm fires, onReceive reads the type back from the intent
 * extra and shows the matching notification text.
 */
package co.velbenia.happymoment.features.localNotifications;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import co.velbenia.happymoment.R;
import co.velbenia.happymoment.util.Constants;
import co.velbenia.happymoment.util.Utils;

import java.util.Date;

public class AlarmReceiver extends BroadcastReceiver {

    private static String TAG = AlarmReceiver.class.getSimpleName();
    private static final String EXTRA_NOTIFICATION_TYPE = "EXTRA_NOTIFICATION_TYPE";

    @Override
    public void onReceive(Context context, Intent intent) {

        // -1 marks an intent without the extra. Like any type outside 5001 to 5005, it shows no
        // notification but is still logged.
        int notificationType = intent.getIntExtra(EXTRA_NOTIFICATION_TYPE, -1);

        if(notificationType == 5001)
            Utils.createNotification(context, context.getString(R.string.notification_new_user_friday));
        else if(notificationType == 5002)
            Utils.createNotification(context, context.getString(R.string.notification_new_user_sunday));
        else if(notificationType == 5003)
            Utils.createNotification(context, context.getString(R.string.notification_new_user_an_hour_after));
        else if(notificationType == 5004)
            Utils.createNotification(context, context.getString(R.string.notification_old_user_inactive_two_weeks));
        else if(notificationType == 5005)
            Utils.createNotification(context, context.getString(R.string.notification_old_user_inactive_four_weeks));

        Log.d(TAG, "Alarm broadcast: " + Constants.NotificationType.getTypeDesc(notificationType));
    }

    public static void setAlarmToLocalNotification(Context context, long timeInMillis, int notificationType) {

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // A time of -1 means the caller wants no alarm for this type, so any pending alarm for it
        // is cancelled instead.
        if (timeInMillis == -1) {
            cancelAlarmToLocalNotification(context, notificationType);
        } else {

            // KitKat or higher
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // From KitKat on, set() may deliver late so that alarms can be batched, so
                // setExact keeps the requested time. RTC_WAKEUP reads timeInMillis as wall-clock
                // time and wakes the device.
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, timeInMillis, getAlarmPedingIntent(context, notificationType));

            } else {
                alarmManager.set(AlarmManager.RTC_WAKEUP, timeInMillis, getAlarmPedingIntent(context, notificationType));
            }

            Date date = new Date();
            date.setTime(timeInMillis);
            Log.d(TAG, "Alarm set to: " + Constants.NotificationType.getTypeDesc(notificationType) + " date: " + date.toString());
        }
    }

    public static void cancelAlarmToLocalNotification(Context context, int notificationType) {

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(getAlarmPedingIntent(context, notificationType));
        Log.d(TAG, "Alarm Canceled: " + Constants.NotificationType.getTypeDesc(notificationType));
    }

    private static PendingIntent getAlarmPedingIntent(Context context, int notificationType){

        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.putExtra(EXTRA_NOTIFICATION_TYPE, notificationType);

        // The request code is the notification type, and Intent extras do not count when
        // PendingIntents are matched, so each type gets its own slot. Setting a type again
        // replaces its earlier alarm, and FLAG_UPDATE_CURRENT writes the new extra into it. For
        // example, types 5001 and 5002 use request codes 5001 and 5002 and never overwrite each
        // other.
        return PendingIntent.getBroadcast(context, notificationType, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

}
