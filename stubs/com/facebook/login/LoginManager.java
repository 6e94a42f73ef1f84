// Stand-in for the Facebook SDK's LoginManager (Facebook's sign-in service and app can't be had here).
// Login asks Facebook's app (action "com.facebook.katana.LOGIN", extra "permissions") for a result and
// reads its answer from the result Intent's extras: "token", "id", "name", "first_name", "last_name",
// "email", "picture" (URL); with no "token", "error" holds the reason. RESULT_CANCELED is a cancel.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class LoginManager {

    private static final int REQUEST_CODE = 0xface;
    private static final String[] PROFILE_KEYS = {"id", "name", "first_name", "last_name", "email", "picture"};
    private static LoginManager sInstance;

    public static synchronized LoginManager getInstance() {
        if (sInstance == null) {
            sInstance = new LoginManager();
        }
        return sInstance;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(REQUEST_CODE, new CallbackManager.Callback() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_CANCELED) {
                    callback.onCancel();
                    return;
                }
                String token = data == null ? null : data.getStringExtra("token");
                if (token == null) {
                    callback.onError(new FacebookException(data == null ? null : data.getStringExtra("error")));
                    return;
                }
                Map<String, Object> profile = new HashMap<>();
                for (String key : PROFILE_KEYS) {
                    profile.put(key, data.getStringExtra(key));
                }
                AccessToken accessToken = new AccessToken(token, profile);
                AccessToken.setCurrentAccessToken(accessToken);
                callback.onSuccess(new LoginResult(accessToken));
            }
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent("com.facebook.katana.LOGIN").setPackage("com.facebook.katana");
        intent.putStringArrayListExtra("permissions", new ArrayList<>(permissions));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
