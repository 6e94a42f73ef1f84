/*
 * Handles login events posted on EventBus, on a background thread. ShowLoginEvent opens
 * LoginActivity. CreateUserEvent reads the user's node, keyed by user.key, once and then either
 * updates it for a returning user or writes a new one. It answers with ResponseSuccessCreateUser
 * or ResponseErrorCreateUserEvent.
 */
package co.velbenia.happymoment.features.login;

import android.content.Context;
import android.content.Intent;

import co.velbenia.happymoment.features.base.BaseUseCase;
import co.velbenia.happymoment.util.AnalyticsUtils;
import co.velbenia.happymoment.util.PreferencesUtil;

import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginUseCases extends BaseUseCase {


    public LoginUseCases(Context context) {
        super(context);
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void showLogin(final LoginEvents.ShowLoginEvent event){
        event.context.startActivity(new Intent(event.context, LoginActivity.class));
    }


    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void CreateUserEvent(final LoginEvents.CreateUserEvent event) {
        final Firebase userRef = new Firebase("https://happymoment.firebaseio.com")
                .child("users").child(event.user.key);

        userRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // An existing node means a returning user. Only the fields in getUserMapFacebook
                // are overwritten, and success is posted as soon as the update is issued, without
                // waiting for it to complete.
                if (dataSnapshot.exists()) {
                    AnalyticsUtils.sendEvent(mContext,"account","login","facebook");
                    userRef.updateChildren(event.user.getUserMapFacebook());
                    EventBus.getDefault().post(new LoginEvents().new ResponseSuccessCreateUser());
                } else {
                    // A missing node means a first sign-up, and setValue writes the whole User
                    // object. The user is stored in preferences only after the write succeeds; the
                    // returning-user branch does not store it.
                    userRef.setValue(event.user, new Firebase.CompletionListener() {
                        @Override
                        public void onComplete(FirebaseError firebaseError, Firebase firebase) {
                            if (firebaseError != null) {
                                EventBus.getDefault().post(new LoginEvents().new ResponseErrorCreateUserEvent(firebaseError));
                            } else {
                                AnalyticsUtils.sendEvent(mContext,"account","signup","facebook");
                                PreferencesUtil.setUser(mContext, event.user);
                                EventBus.getDefault().post(new LoginEvents().new ResponseSuccessCreateUser());
                            }
                        }
                    });
                }
            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {
                // A cancelled read is reported through the same error event as a failed write, so
                // listeners handle a single error type.
                EventBus.getDefault().post(new LoginEvents().new ResponseErrorCreateUserEvent(firebaseError));
            }
        });
    }
}
