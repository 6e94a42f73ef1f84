/*
 * Defines the EventBus messages of the profile feature: request events that carry a user or a user
 * key, and response events that carry moments, a Firebase error or a following flag back to
 * subscribers. ProfileUseCases subscribes to the request events and posts the response events.
 * Every class here is an inner, non-static class, so each one is built through an enclosing
 * instance, as in new ProfileEvents().new FollowUserEvent(key).
 */
package co.velbenia.happymoment.features.profile;

import co.velbenia.happymoment.model.Moment;
import co.velbenia.happymoment.model.User;

import com.firebase.client.FirebaseError;

import java.util.List;

public class ProfileEvents {

    /*
    Subscriber
     */
    public class GetUserMomentsEvent {
        /**
         * The user's key is the value the moments query matches against each moment's userKey
         * child.
         */
        public GetUserMomentsEvent(User user) {
            this.user = user;
        }
        User user;
    }

    public class FollowUserEvent {
        public FollowUserEvent(String userKey) {
            this.userKey = userKey;
        }
        String userKey;
    }

    public class UnfollowUserEvent {
        public UnfollowUserEvent(String userKey) {
            this.userKey = userKey;
        }
        String userKey;
    }

    public class CheckIsFollowingEvent {
        public CheckIsFollowingEvent(String userKey) {
            this.userKey = userKey;
        }
        String userKey;
    }

    /*
    Producer
     */

    public class UpdateUserMomentsEvent {}

    public class ResponseSuccessUserMomentsEvent {
        public ResponseSuccessUserMomentsEvent(List<Moment> momentList) {
            this.momentList = momentList;
        }
        public List<Moment> momentList;
    }

    public class ResponseErrorUserMomentsEvent {
        public ResponseErrorUserMomentsEvent(FirebaseError firebaseError) {
            this.error = firebaseError;
        }
        public FirebaseError error;
    }

    public class ResponseSuccessFollowEvent {}
    /**
     * Posted when a follow write fails, and also when an unfollow removal fails.
     */
    public class ResponseErrorFollowEvent {
        public ResponseErrorFollowEvent(FirebaseError error) {
            this.error = error;
        }
        FirebaseError error;
    }

    public class ResponseSuccessUnfollowEvent {}

    public class ResponseCheckIsFollowing {
        /**
         * True only when a following entry for the key exists; a failed read is also reported as
         * false.
         */
        public ResponseCheckIsFollowing(boolean isFollowing) {
            this.isFollowing = isFollowing;
        }
        boolean isFollowing;
    }

}
