// Stand-in for the legacy Firebase client's Firebase reference (the Firebase service can't be had
// here): reads and writes the in-memory tree that its host keeps, and signs in against that host's
// accounts (e-mail and password, or a Facebook token that Facebook's stand-in issued). Every
// answer is posted to Android's main looper.
package com.firebase.client;

import com.facebook.AccessToken;

import java.net.URI;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class Firebase extends Query {

    public interface CompletionListener {
        void onComplete(FirebaseError error, Firebase ref);
    }

    public interface AuthResultHandler {
        void onAuthenticated(AuthData authData);

        void onAuthenticationError(FirebaseError error);
    }

    public interface ResultHandler {
        void onSuccess();

        void onError(FirebaseError error);
    }

    public interface ValueResultHandler<T> {
        void onSuccess(T result);

        void onError(FirebaseError error);
    }

    public Firebase(String url) {
        this(Database.of(URI.create(url).getHost()), Database.join("", URI.create(url).getPath()));
    }

    Firebase(Database db, String path) {
        super(db, path);
    }

    public Firebase child(String path) {
        return new Firebase(mDb, Database.join(mPath, path));
    }

    public Firebase push() {
        return child(Database.pushKey());
    }

    public String getKey() {
        return mPath.isEmpty() ? null : mPath.substring(mPath.lastIndexOf('/') + 1);
    }

    public void setValue(Object value) {
        setValue(value, null);
    }

    public void setValue(Object value, CompletionListener listener) {
        mDb.write(Collections.singletonMap(mPath, value), this, listener);
    }

    public void updateChildren(Map<String, Object> children) {
        updateChildren(children, null);
    }

    public void updateChildren(Map<String, Object> children, CompletionListener listener) {
        Map<String, Object> values = new HashMap<>();
        for (Map.Entry<String, Object> e : children.entrySet()) {
            values.put(Database.join(mPath, e.getKey()), e.getValue());
        }
        mDb.write(values, this, listener);
    }

    public void removeValue() {
        setValue(null, null);
    }

    public void removeValue(CompletionListener listener) {
        setValue(null, listener);
    }

    public AuthData getAuth() {
        return mDb.mAuth;
    }

    public void unauth() {
        mDb.mAuth = null;
    }

    public void createUser(String email, String password, final ValueResultHandler<Map<String, Object>> handler) {
        final Map<String, Object> result = new HashMap<>();
        synchronized (mDb) {
            // Any e-mail and password are accepted here, empty or malformed ones too, and only an
            // e-mail that is already taken fails; the service also refuses a malformed e-mail with
            // INVALID_EMAIL.
            if (!mDb.mAccounts.containsKey(email)) {
                result.put("uid", UUID.randomUUID().toString());
                mDb.mAccounts.put(email, new String[]{(String) result.get("uid"), password});
            }
        }
        Database.post(new Runnable() {
            @Override
            public void run() {
                if (result.isEmpty()) {
                    handler.onError(new FirebaseError(FirebaseError.EMAIL_TAKEN, "The specified email address is already in use."));
                } else {
                    handler.onSuccess(result);
                }
            }
        });
    }

    public void authWithPassword(String email, String password, AuthResultHandler handler) {
        synchronized (mDb) {
            FirebaseError error = check(email, password);
            // Only the e-mail goes into the provider data here; the service's password sign-in
            // also reports isTemporaryPassword and a profileImageURL.
            Map<String, Object> providerData = new HashMap<>();
            providerData.put("email", email);
            signIn(error == null ? new AuthData(mDb.mAccounts.get(email)[0], "password", providerData) : null, error, handler);
        }
    }

    /** Only "facebook" is called: the token is checked with Facebook's stand-in. */
    public void authWithOAuthToken(String provider, String token, AuthResultHandler handler) {
        Map<String, Object> profile = "facebook".equals(provider) ? AccessToken.profileOf(token) : null;
        if (profile == null) {
            signIn(null, new FirebaseError(FirebaseError.INVALID_CREDENTIALS, "Invalid authentication credentials provided."), handler);
        } else {
            Map<String, Object> providerData = new HashMap<>();
            providerData.put("id", profile.get("id"));
            providerData.put("displayName", profile.get("name"));
            providerData.put("email", profile.get("email"));
            providerData.put("profileImageURL", profile.get("picture"));
            providerData.put("cachedUserProfile", profile);
            signIn(new AuthData("facebook:" + profile.get("id"), "facebook", providerData), null, handler);
        }
    }

    public void changePassword(String email, String oldPassword, String newPassword, ResultHandler handler) {
        synchronized (mDb) {
            FirebaseError error = check(email, oldPassword);
            if (error == null) {
                mDb.mAccounts.get(email)[1] = newPassword;
            }
            answer(error, handler);
        }
    }

    public void removeUser(String email, String password, ResultHandler handler) {
        synchronized (mDb) {
            FirebaseError error = check(email, password);
            if (error == null) {
                mDb.mAccounts.remove(email);
            }
            answer(error, handler);
        }
    }

    /** The service would mail a temporary password; here only the account is checked. */
    public void resetPassword(String email, ResultHandler handler) {
        synchronized (mDb) {
            answer(check(email, null), handler);
        }
    }

    /** The error an account check gives, or null; a null password is not checked. */
    private FirebaseError check(String email, String password) {
        String[] account = mDb.mAccounts.get(email);
        if (account == null) {
            return new FirebaseError(FirebaseError.USER_DOES_NOT_EXIST, "The specified user does not exist.");
        }
        if (password != null && !password.equals(account[1])) {
            return new FirebaseError(FirebaseError.INVALID_PASSWORD, "The specified password is incorrect.");
        }
        return null;
    }

    private void signIn(final AuthData authData, final FirebaseError error, final AuthResultHandler handler) {
        if (authData != null) {
            mDb.mAuth = authData;
        }
        Database.post(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    handler.onAuthenticated(authData);
                } else {
                    handler.onAuthenticationError(error);
                }
            }
        });
    }

    private static void answer(final FirebaseError error, final ResultHandler handler) {
        Database.post(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    handler.onSuccess();
                } else {
                    handler.onError(error);
                }
            }
        });
    }
}
