/*
 * Defines the event objects that carry login requests and their results over EventBus between
 * screens and LoginUseCases. The classes are non-static inner classes, so each one is built from a
 * LoginEvents instance, as in new LoginEvents().new CreateUserEvent(user).
 */
package co.velbenia.happymoment.features.login;

import android.content.Context;

import co.velbenia.happymoment.model.User;

import com.firebase.client.FirebaseError;

public class LoginEvents {

    public class ShowLoginEvent {
        Context context;
        public ShowLoginEvent(Context context) {
            this.context = context;
        }
    }

    public class CreateUserEvent{
        User user;

        public CreateUserEvent(User user) {
            this.user = user;
        }
    }

    public class ResponseSuccessCreateUser{
    }

    public class ResponseErrorCreateUserEvent{
        public FirebaseError error;

        public ResponseErrorCreateUserEvent(FirebaseError error) {
            this.error = error;
        }
    }

    public class UpdateUserEvent{
        User user;

        public UpdateUserEvent(User user) {
            this.user = user;
        }
    }
}
