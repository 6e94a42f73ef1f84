/*
 * Event types for sign-up on EventBus: SignupActivity posts SignupEvent with the form's User, and
 * SignupUseCases replies with ResponseSuccessSignupEvent holding the AuthData or with
 * ResponseErrorSignupEvent holding the FirebaseError.
 */
package co.velbenia.happymoment.features.signup;

import co.velbenia.happymoment.model.User;

import com.firebase.client.AuthData;
import com.firebase.client.FirebaseError;

/**
 * Class that holds all signup events
 */
public class SignupEvents {
    public SignupEvents() {
    }

    /**
     * These are inner classes, so they need an enclosing instance, hence new SignupEvents().new at
     * each post.
     */
    public class SignupEvent {
        public User user;

        public SignupEvent(User user) {
            this.user = user;
        }
    }

    public class ResponseSuccessSignupEvent {
        AuthData authData;

        public ResponseSuccessSignupEvent(AuthData authData) {
            this.authData = authData;
        }
    }

    public class ResponseErrorSignupEvent {
        FirebaseError error;

        public ResponseErrorSignupEvent(FirebaseError error) {
            this.error = error;
        }
    }
}
