/*
 * Handles a SigninEvent by signing in to Firebase with email and password, then reading the
 * profile stored under users/<uid> once. A found profile gets the uid as its key and is saved
 * through PreferencesUtil, and then a success event is posted. An auth failure, a missing profile
 * or a cancelled read posts an error event instead, and in the last two cases the account is
 * signed out again. Every path ends in exactly one response event for SigninActivity.
 */
package co.velbenia.happymoment.features.signin;

import android.content.Context;
import android.util.Log;

import co.velbenia.happymoment.features.base.BaseUseCase;
import co.velbenia.happymoment.model.User;
import co.velbenia.happymoment.util.PreferencesUtil;

import com.firebase.client.AuthData;
import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.Query;
import com.firebase.client.ValueEventListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Class that implements all use cases related to signin
 */
public class SigninUseCases extends BaseUseCase {

    public SigninUseCases(Context context) {
        super(context);
    }

    /**
     * BACKGROUND mode runs this off the main thread when the post comes from the UI thread, as
     * SigninActivity's post does.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void SigninEvent(SigninEvents.SigninEvent event) {
        final Firebase ref = new Firebase("https://happymoment.firebaseio.com");
        ref.authWithPassword(event.user.email, event.user.password, new Firebase.AuthResultHandler() {
            @Override
            public void onAuthenticated(final AuthData authData) {
                Log.d("SigninUseCases", "User ID: " + authData.getUid() + ", Provider: " + authData.getProvider());
                // A single-value listener reads the profile once and then detaches.
                Query queryRef = ref.child("/users").child(authData.getUid());
                queryRef.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        User user = snapshot.getValue(User.class);
                        // An account with no profile under its uid can't be used, so it is signed
                        // out again and reported as a missing user.
                        if (user == null) {
                            ref.unauth();
                            EventBus.getDefault().post(new SigninEvents().new ResponseErrorSigninEvent(new FirebaseError(FirebaseError.USER_DOES_NOT_EXIST, "")));
                            return;
                        }
                        // The key is taken from the auth uid, not from the stored data.
                        user.key = authData.getUid();

                        // set user connected for application
                        PreferencesUtil.setUser(SigninUseCases.this.mContext, user);
                        // Posted after the user is saved, so the stored user is in place when the
                        // screen reacts.
                        EventBus.getDefault().post(new SigninEvents().new ResponseSuccessSigninEvent(authData));
                    }

                    @Override
                    public void onCancelled(FirebaseError firebaseError) {
                        // Without its profile the sign-in is undone and the read's error reported.
                        ref.unauth();
                        EventBus.getDefault().post(new SigninEvents().new ResponseErrorSigninEvent(firebaseError));
                    }
                });

            }
            @Override
            public void onAuthenticationError(FirebaseError firebaseError) {
                // Sign-in failed, so there is nothing to undo, and the Firebase error is passed on
                // as is.
                EventBus.getDefault().post(new SigninEvents().new ResponseErrorSigninEvent(firebaseError));
            }
        });
    }

}
