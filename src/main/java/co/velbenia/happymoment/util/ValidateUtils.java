/*
 * Field validators that reject empty input through StringUtils. After that, an email must match
 * Android's EMAIL_ADDRESS pattern, a password needs at least 8 characters, and a name at least 2.
 */
package co.velbenia.happymoment.util;

import android.util.Patterns;

public class ValidateUtils {

    private static final int NAME_MIN_LENGTH = 2;
    private static final int PASSWORD_MIN_LENGTH = 8;

    public static boolean isValidEmail(final String email) {
        return !StringUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean isValidPassword(final String password) {
        return !StringUtils.isEmpty(password) && password.length() >= PASSWORD_MIN_LENGTH;
    }

    public static boolean isValidName(final String name) {
        return !StringUtils.isEmpty(name) && name.length() >= NAME_MIN_LENGTH;
    }

    public static boolean isValidSurname(final String surname) {
        // Surnames follow exactly the name rule.
        return isValidName(surname);
    }
}
