/*
 * Event types passed over EventBus between the moment detail screen and MomentDetailUseCases. They
 * cover requests to favorite, unfavorite, check favorite state and delete a moment, plus the
 * matching success, error and check results. Each is a non-static inner class, so code that posts
 * one builds it as new MomentDetailEvents().new X(...).
 */
package co.velbenia.happymoment.features.detail;

import co.velbenia.happymoment.model.Moment;

import com.firebase.client.FirebaseError;

public class MomentDetailEvents {

    public class AddFavoritesMomentEvent {

        /**
         * Carries the whole moment because the handler needs its key, its owner's key and its name
         * to write the favorites and the owner's notification.
         */
        Moment moment;

        public AddFavoritesMomentEvent(Moment moment) {
            this.moment = moment;
        }
    }

    public class RemoveFavoritesMomentEvent {

        String momentKey;

        public RemoveFavoritesMomentEvent(String momentKey) {
            this.momentKey = momentKey;
        }
    }

    public class CheckIsFavoriteMomentEvent {

        String momentKey;

        public CheckIsFavoriteMomentEvent(String momentKey) {
            this.momentKey = momentKey;
        }
    }

    public class ResponseCheckIsFavorite {

        /**
         * True when the user's favorites entry for the moment exists; it is also false after a
         * failed read.
         */
        boolean isFavorite;

        public ResponseCheckIsFavorite(boolean isFavorite) {
            this.isFavorite = isFavorite;
        }
    }

    public class ResponseSuccessFavoriteEvent {

    }

    public class ResponseSuccessUnfavoriteEvent {

    }


    public class ResponseErrorFavoriteEvent {

        FirebaseError error;

        public ResponseErrorFavoriteEvent(FirebaseError error) {
            this.error = error;
        }
    }

    public class DeleteMomentEvent {

        public DeleteMomentEvent(String momentKey) {
            this.momentKey = momentKey;
        }

        String momentKey;

    }

    public class ResponseErrorDeleteMomentEvent {

        public ResponseErrorDeleteMomentEvent(FirebaseError error) {
            this.error = error;
        }

        FirebaseError error;
    }

    public class ResponseSuccessDeleteMomentEvent {

    }
}
