/*
 * Static helpers used across the app. They check the GPS provider and, when it is off, show a
 * dialog that cannot be dismissed without choosing; its yes button opens the system location
 * settings. They also switch the locale, shorten large counts into k or m strings, and post a
 * notification that reopens the splash screen. No state is shared, and the only call chain is from
 * the GPS check to the dialog.
 */
package co.velbenia.happymoment.util;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.location.LocationManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.AlertDialog;

import co.velbenia.happymoment.R;
import co.velbenia.happymoment.features.splash.SplashActivity;

import java.util.Locale;

public class Utils {

    /**
     * Verifica se Gps está ativado
     *
     * @return boolean
     */
    public static boolean verifyGpsEnabled(@NonNull Context context) {
        // A null context is reported as GPS off instead of throwing.
        if (context != null) {
            final LocationManager manager = (LocationManager) context.getSystemService(Context
                    .LOCATION_SERVICE);
            // Only the GPS provider counts; network location being on still gives false.
            return manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } else
            return false;
    }

    public static void verifyGpsAndShowDialogIfNotEnabled(@NonNull Context context) {
        if (!verifyGpsEnabled(context)) {
            showAlertaLigarGps(context);
        }
    }

    public static void showAlertaLigarGps(@NonNull final Context context) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style
                .MyAlertDialogStyle);

        // setCancelable(false) blocks back presses and outside taps, so the dialog closes only
        // through one of its two buttons.
        builder.setMessage(context.getString(R.string.location_msg_gps_disabled))
                .setCancelable(false)
                .setPositiveButton(context.getString(R.string.label_yes), new DialogInterface
                        .OnClickListener() {
                    public void onClick(@NonNull final DialogInterface dialog, final int id) {
                        final Intent callGPSSettingIntent = new Intent(Settings
                                .ACTION_LOCATION_SOURCE_SETTINGS);
                        context.startActivity(callGPSSettingIntent);
                    }
                });

        builder.setNegativeButton(context.getString(R.string.label_no), new DialogInterface
                .OnClickListener() {
            public void onClick(@NonNull final DialogInterface dialog, final int id) {
                dialog.cancel();
            }
        });

        builder.show();
    }

    public static void changeLocale(Context context, String customLocale) {
        Locale locale = new Locale(customLocale);
        // Both the JVM default locale and this context's resources are switched, so later
        // formatting and string lookups use the new language. customLocale is passed to Locale as
        // a language code.
        Locale.setDefault(locale);

        // The Configuration is new, with only its locale set, not a copy of the current one.
        Configuration config = new Configuration();
        config.locale = locale;
        context.getResources().updateConfiguration(config, context.getResources()
                .getDisplayMetrics());
    }

    public static String getCountFormatted(double count) {

        String contadorStr;

        // Below 1000 the fraction is truncated, so 999.6 gives "999". Otherwise the count is
        // rounded to the nearest hundred and shown in thousands, e.g. 1234 -> 1200 -> "1.2k". If
        // that rounding reaches seven digits, the count is rounded to the nearest hundred thousand
        // instead and shown in millions: 1250000 -> 1300000 -> "1.3m", and 999999 -> 1000000 ->
        // "1.0m".
        if (count < 1000) {
            contadorStr = String.valueOf((int) count);
        } else {
            contadorStr = Integer.toString((int) count);
            if (contadorStr.length() >= 4) {
                contadorStr = Integer.toString((int) Math.round(count / 100) * 100);
                int length = contadorStr.length();
                if (length < 7) {
                    // The digits before the last three are the whole thousands and the next digit
                    // is the decimal, so 45612 -> "45600" -> "45.6k".
                    contadorStr = contadorStr.substring(0, length - 3) + "." + contadorStr.charAt
                            (length - 3) + "k";
                } else {
                    contadorStr = Integer.toString((int) Math.round(count / 100000) * 100000);
                    length = contadorStr.length();
                    contadorStr = contadorStr.substring(0, length - 6) + "." + contadorStr
                            .charAt(length - 6) + "m";
                }
            }
        }

        return contadorStr;
    }

    public static void createNotification(Context context, String message) {
        Intent resultIntent = new Intent(context, SplashActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets the activity start from a context that is not an activity.
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_ONE_SHOT means this pending intent can be fired only once.
        PendingIntent resultPendingIntent =
                PendingIntent.getActivity(
                        context,
                        0,
                        resultIntent,
                        PendingIntent.FLAG_ONE_SHOT
                );

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // BigTextStyle shows the whole message when expanded; setContentText gives the collapsed
        // line.
        NotificationCompat.BigTextStyle bts = new NotificationCompat.BigTextStyle();
        bts.bigText(message);
        NotificationCompat.Builder mBuilder = new NotificationCompat
                .Builder(context)
                .setSmallIcon(R.drawable.notification_icon)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(message)
                .setStyle(bts)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(resultPendingIntent);
        NotificationManager mNotifyMgr =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 2 makes each call replace the previous notification rather than add
        // another.
        mNotifyMgr.notify(2, mBuilder.build());
    }
}
