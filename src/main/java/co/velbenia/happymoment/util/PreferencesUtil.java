/*
 * Keeps settings and the signed-in user in the app's default SharedPreferences. setUser writes the
 * user as Jackson JSON together with its key, getUser reads both back into one User, and
 * removeUser deletes both entries.
 */
package co.velbenia.happymoment.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import co.velbenia.happymoment.model.User;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sendbird.android.SendBird;

import java.io.IOException;

/**
 * Values kept between launches, by key, and the signed-in user.
 */
public class PreferencesUtil {

    /**
     * Preference key holding the user's JSON.
     */
    private static final String PREFERENCES_USER = "PREFERENCES_USER";
    private static final String PREFERENCES_USER_KEY = "PREFERENCES_USER_KEY";

    private static SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static void savePreference(Context context, String key, boolean value) {
        // apply writes to disk in the background, but later reads through these getters see the
        // new value at once.
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static void savePreference(Context context, String key, int value) {
        getPreferences(context).edit().putInt(key, value).apply();
    }

    public static boolean getBooleanPreference(Context context, String key, boolean defaultValue) {
        return getPreferences(context).getBoolean(key, defaultValue);
    }

    public static int getIntPreference(Context context, String key, int defaultValue) {
        return getPreferences(context).getInt(key, defaultValue);
    }

    /**
     * Stores the user and signs them into the chat. Jackson leaves the passwords and the key out,
     * so the key is kept beside it. A null user changes nothing.
     */
    public static void setUser(Context context, User user) {
        if (user != null) {
            try {
                // Both values go in one edit, so they are saved together.
                getPreferences(context).edit()
                        .putString(PREFERENCES_USER, new ObjectMapper().writeValueAsString(user))
                        .putString(PREFERENCES_USER_KEY, user.key)
                        .apply();
            } catch (IOException e) {
                // When the user can't be written as JSON nothing is stored, yet the chat login
                // below still runs.
                e.printStackTrace();
            }
            SendBird.login(user.key, user.getFullName());
        }
    }

    /**
     * Null when no user is stored.
     */
    public static User getUser(Context context) {
        String json = getPreferences(context).getString(PREFERENCES_USER, null);
        if (json == null) {
            return null;
        }
        try {
            User user = new ObjectMapper().readValue(json, User.class);
            // The key comes from its own entry, since the JSON leaves it out.
            user.key = getPreferences(context).getString(PREFERENCES_USER_KEY, null);
            return user;
        } catch (IOException e) {
            e.printStackTrace();
            // Stored JSON that can't be read counts as no user; the stored value stays in place.
            return null;
        }
    }

    public static void removeUser(Context context) {
        // Removes both entries in one edit; the chat login is left as it is.
        getPreferences(context).edit().remove(PREFERENCES_USER).remove(PREFERENCES_USER_KEY).apply();
    }
}
