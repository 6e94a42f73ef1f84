/*
 * Event types for loading the favorites list: the request and reload triggers, the success result
 * with the moments and the error result with the Firebase error. Because they are non-static inner
 * classes, each one is created through an outer FavoritesEvents instance.
 */
package co.velbenia.happymoment.features.favorites;

import co.velbenia.happymoment.model.Moment;

import com.firebase.client.DataSnapshot;
import com.firebase.client.FirebaseError;

import java.util.List;

public class FavoritesEvents {

    public class GetFavoritesEvent {
    }

    public class UpdateFavoritesEvent {

    }

    public class GetMomentsByKey {

        /**
         * A raw database snapshot, not yet converted into moments.
         */
        public DataSnapshot dataSnapshot;

        public GetMomentsByKey(DataSnapshot dataSnapshot) {
            this.dataSnapshot = dataSnapshot;
        }

    }

    public class ResponseSuccessFavoritesEvent {

        public List<Moment> momentList;

        public ResponseSuccessFavoritesEvent(List<Moment> momentList) {
            this.momentList = momentList;
        }

    }

    public class ResponseErrorFavoritesEvent {

        public FirebaseError error;

        public ResponseErrorFavoritesEvent(FirebaseError error) {
            this.error = error;
        }

    }

}
