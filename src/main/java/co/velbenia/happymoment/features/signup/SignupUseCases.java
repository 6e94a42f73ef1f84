/*
 * Handles a SignupEvent in three Firebase steps: create the account, write the User under
 * users/<uid> without its password, then sign in with the kept password. After the write succeeds
 * the user is saved through PreferencesUtil, and a success event follows only once sign-in
 * succeeds. A failure at any step posts an error event. A failed profile write also asks Firebase
 * to remove the new account. SignupActivity waits on these responses.
 */
package co.velbenia.happymoment.features.signup;

import android.content.Context;
import android.util.Log;

import co.velbenia.happymoment.features.base.BaseUseCase;
import co.velbenia.happymoment.util.PreferencesUtil;

import com.firebase.client.AuthData;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Class that implements all use cases related to signup
 */
public class SignupUseCases extends BaseUseCase {

    public SignupUseCases(Context context) {
        super(context);
    }

    /**
     * BACKGROUND mode keeps these network calls off the main thread when SignupActivity posts from
     * it.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void SignupEvent(final SignupEvents.SignupEvent event) {
        final Firebase ref = new Firebase("https://happymoment.firebaseio.com");
        ref.createUser(event.user.email, event.user.password, new Firebase.ValueResultHandler<Map<String, Object>>() {
            @Override
            public void onSuccess(Map<String, Object> result) {
                // The uid of the created account becomes both the profile's path and its key.
                String uid = (String) result.get("uid");
                Log.d("SignupUseCases", "Successfully created user account with uid: " + uid);


                Firebase userRef = ref.child("users").child(uid);
                event.user.key = uid;
                // The password is kept in a local for the rollback and the sign-in, then cleared
                // so that setValue stores the profile without it. This changes the User object
                // carried by the event.
                final String password = event.user.password;
                event.user.password = null;
                userRef.setValue(event.user, new Firebase.CompletionListener() {
                    @Override
                    public void onComplete(FirebaseError firebaseError, Firebase firebase) {
                        if (firebaseError != null) {
                            // roll back the account when its profile could not be stored
                            ref.removeUser(event.user.email, password, new Firebase.ResultHandler() {
                                @Override
                                public void onSuccess() {

                                }

                                @Override
                                public void onError(FirebaseError firebaseError) {

                                }
                            });
                            EventBus.getDefault().post(new SignupEvents().new ResponseErrorSignupEvent(firebaseError));
                        } else {
                            // set user connected for application
                            PreferencesUtil.setUser(SignupUseCases.this.mContext, event.user);
                            // Signing in makes the new account the current session, and success is
                            // posted only after it.
                            ref.authWithPassword(event.user.email, password, new Firebase.AuthResultHandler() {
                                @Override
                                public void onAuthenticated(AuthData authData) {
                                    Log.d("SigninUseCases", "User ID: " + authData.getUid() + ", Provider: " + authData.getProvider());
                                    EventBus.getDefault().post(new SignupEvents().new ResponseSuccessSignupEvent(authData));
                                }

                                @Override
                                public void onAuthenticationError(FirebaseError firebaseError) {
                                    EventBus.getDefault().post(new SignupEvents().new ResponseErrorSignupEvent(firebaseError));
                                }
                            });
                        }
                    }
                });
            }

            @Override
            public void onError(FirebaseError firebaseError) {
                // Account creation failed, so nothing was written and the error goes straight
                // back.
                EventBus.getDefault().post(new SignupEvents().new ResponseErrorSignupEvent(firebaseError));
            }
        });
    }

}
