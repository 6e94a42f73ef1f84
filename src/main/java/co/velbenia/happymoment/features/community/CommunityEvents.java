/*
 * Event types for the users request: GetUsersEvent asks for the list, and the answer is one of the
 * two response events, which carries either the users or the Firebase error. They are inner
 * classes, so each is created through a CommunityEvents instance, as in new CommunityEvents().new
 * GetUsersEvent().
 */
package co.velbenia.happymoment.features.community;

import co.velbenia.happymoment.model.User;

import com.firebase.client.FirebaseError;

import java.util.List;

public class CommunityEvents {
    public class GetUsersEvent {
    }

    public class ResponseSuccessUsersEvent {
        public List<User> userList;

        public ResponseSuccessUsersEvent(List<User> list) {
            userList = list;
        }
    }

    public class ResponseErrorUsersEvent {
        public FirebaseError error;

        public ResponseErrorUsersEvent(FirebaseError firebaseError) {
            error = firebaseError;
        }
    }
}
