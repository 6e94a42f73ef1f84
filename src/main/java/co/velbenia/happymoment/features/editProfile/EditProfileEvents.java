/*
 * Event types for the edit profile flow: the update request carrying the edited user, and its
 * success and error results, each built as new EditProfileEvents().new X(...).
 */
package co.velbenia.happymoment.features.editProfile;

import co.velbenia.happymoment.model.User;

import com.firebase.client.FirebaseError;

public class EditProfileEvents {

    public class UpdateUserEvent {

        User user;

        public UpdateUserEvent(User user) {
            this.user = user;
        }
    }

    public class ResponseErrorUpdateUserEvent {

        FirebaseError error;

        public ResponseErrorUpdateUserEvent(FirebaseError error) {
            this.error = error;
        }
    }

    public class ResponseSuccessUpdateUserEvent {

    }

}
