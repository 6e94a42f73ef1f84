package co.velbenia.happymoment.util;

import android.content.Context;
import android.util.Log;

/**
 * Usage events. No analytics service is named, so they are only logged.
 */
public class AnalyticsUtils {

    private static final String TAG = "Analytics";

    public static void sendEvent(Context context, String category, String action) {
        Log.d(TAG, category + " / " + action);
    }

    public static void sendEvent(Context context, String category, String action, String label) {
        Log.d(TAG, category + " / " + action + " / " + label);
    }
}
