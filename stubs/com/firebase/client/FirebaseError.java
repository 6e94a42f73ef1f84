// Stand-in for the legacy Firebase client's FirebaseError (the Firebase service can't be had
// here): an error with the client's legacy code, as model/ErrorMessage maps them.
package com.firebase.client;

public class FirebaseError {

    public static final int INVALID_PASSWORD = -16;
    public static final int USER_DOES_NOT_EXIST = -17;
    public static final int EMAIL_TAKEN = -18;
    public static final int INVALID_CREDENTIALS = -20;
    public static final int NETWORK_ERROR = -24;

    private final int mCode;
    private final String mMessage;

    public FirebaseError(int code, String message) {
        mCode = code;
        mMessage = message;
    }

    public int getCode() {
        return mCode;
    }

    public String getMessage() {
        return mMessage;
    }

    @Override
    public String toString() {
        return "FirebaseError: " + mMessage;
    }
}
