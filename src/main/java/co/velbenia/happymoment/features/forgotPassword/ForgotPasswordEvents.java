/*
 * Holds the three EventBus messages of the password-recovery round trip: the request with its
 * email, an empty success signal, and a failure carrying the FirebaseError.
 */
package co.velbenia.happymoment.features.forgotPassword;

import com.firebase.client.FirebaseError;

public class ForgotPasswordEvents {

    public class RecoverPasswordEvent {
        public String email;

        public RecoverPasswordEvent(String email) {
            this.email = email;
        }
    }

    public class ResponseSuccessRecoverPasswordEvent {}

    public class ResponseErrorRecoverPasswordEvent {
        public FirebaseError error;

        public ResponseErrorRecoverPasswordEvent(FirebaseError error) {
            this.error = error;
        }
    }
}
