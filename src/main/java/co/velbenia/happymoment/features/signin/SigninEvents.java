/*
 * Event types for sign-in on EventBus: SigninActivity posts SigninEvent, and SigninUseCases
 * answers with ResponseSuccessSigninEvent carrying the AuthData or with ResponseErrorSigninEvent
 * carrying the FirebaseError.
 */
package co.velbenia.happymoment.features.signin;

import co.velbenia.happymoment.model.User;

import com.firebase.client.AuthData;
import com.firebase.client.FirebaseError;

/**
 * Class that holds all signin events
 */
public class SigninEvents {
    public SigninEvents() {
    }

    /**
     * These are inner classes, not static ones, so each is built through an instance, as in new
     * SigninEvents().new SigninEvent(user).
     */
    public class SigninEvent {
        public User user;

        public SigninEvent(User user) {
            this.user = user;
        }
    }

    public class ResponseSuccessSigninEvent {
        AuthData authData;

        public ResponseSuccessSigninEvent(AuthData authData) {
            this.authData = authData;
        }
    }

    public class ResponseErrorSigninEvent {

        FirebaseError error;

        public ResponseErrorSigninEvent(FirebaseError error) {
            this.error = error;
        }
    }
}
