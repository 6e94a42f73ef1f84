/*
 * Saves an edited profile when an UpdateUserEvent arrives from EventBus. If a current password is
 * given, Firebase first changes the account password from it to user.password, and the profile map
 * is written under users/{user.key} only if that succeeds; otherwise the map is written directly.
 * After a successful write the user is stored in preferences and the logged user info is
 * refreshed, and only then is ResponseSuccessUpdateUserEvent posted. Any failure posts
 * ResponseErrorUpdateUserEvent and leaves local state untouched.
 */
package co.velbenia.happymoment.features.editProfile;

import android.content.Context;

import co.velbenia.happymoment.features.base.BaseUseCase;
import co.velbenia.happymoment.model.User;
import co.velbenia.happymoment.util.PreferencesUtil;
import co.velbenia.happymoment.util.StringUtils;

import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EditProfileUseCases extends BaseUseCase {


    public EditProfileUseCases(Context context) {
        super(context);
    }

    /**
     * The event is final because the anonymous callbacks below read it after this method returns.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void UpdateUserEvent(final EditProfileEvents.UpdateUserEvent event) {

        Firebase ref = new Firebase("https://happymoment.firebaseio.com");
        // Final for the same reason: the password callback writes through it later.
        final Firebase userRef = ref.child("users").child(event.user.key);

        // A password change must succeed before the profile data is written
        if(StringUtils.isNotEmpty(event.user.currentPassword)){
            // The arguments are email, old password and new password; a rejected change ends in
            // onError, and no profile field is written.
            ref.changePassword(event.user.email, event.user.currentPassword, event.user.password, new Firebase.ResultHandler() {
                @Override
                public void onSuccess() {
                    userRef.updateChildren(event.user.getUserMap(), new Firebase.CompletionListener() {
                        @Override
                        public void onComplete(FirebaseError error, Firebase firebase) {
                            if (error != null) {
                                EventBus.getDefault().post(new EditProfileEvents().new ResponseErrorUpdateUserEvent(error));
                            } else {
                                PreferencesUtil.setUser(mContext, event.user);
                                User.updateLoggedUserInfos(mContext);
                                EventBus.getDefault().post(new EditProfileEvents().new ResponseSuccessUpdateUserEvent());
                            }
                        }
                    });
                }

                @Override
                public void onError(FirebaseError firebaseError) {
                    EventBus.getDefault().post(new EditProfileEvents().new ResponseErrorUpdateUserEvent(firebaseError));
                }
            });
        } else {
            // No password change was requested, so only the profile map is written, with the same
            // completion handling as above.
            userRef.updateChildren(event.user.getUserMap(), new Firebase.CompletionListener() {
                @Override
                public void onComplete(FirebaseError error, Firebase firebase) {
                    if (error != null) {
                        EventBus.getDefault().post(new EditProfileEvents().new ResponseErrorUpdateUserEvent(error));
                    } else {
                        PreferencesUtil.setUser(mContext, event.user);
                        User.updateLoggedUserInfos(mContext);
                        EventBus.getDefault().post(new EditProfileEvents().new ResponseSuccessUpdateUserEvent());
                    }
                }
            });
        }
    }
}
