/*
 * Groups the events that the search screen and SearchUseCases exchange over the EventBus.
 * GetMomentsEvent is answered by ResponseSuccessMomentsEvent or ResponseErrorMomentsEvent, and
 * GetPlacesEvent by the Places success or error event. Each is an inner class, so it is created
 * through an outer instance, as in new SearchEvents().new X(...).
 */
package co.velbenia.happymoment.features.search;

import co.velbenia.happymoment.model.FourSquareApiWrapper;
import co.velbenia.happymoment.model.Moment;

import com.firebase.client.FirebaseError;

import java.util.List;

import retrofit.RetrofitError;

public class SearchEvents {

    public class ResponseSuccessMomentsEvent {
        public List<Moment> momentList;
        public ResponseSuccessMomentsEvent(List<Moment> momentList) {
            this.momentList = momentList;
        }
    }

    public class ResponseErrorMomentsEvent {
        public FirebaseError error;
        public ResponseErrorMomentsEvent(FirebaseError error) {
            this.error = error;
        }
    }

    public class GetMomentsEvent {
        public GetMomentsEvent() {}
    }

    public class GetPlacesEvent {
        /**
         * These fields are package-private because SearchUseCases, in the same package, reads them
         * as the places query parameters.
         */
        String intent;
        String placeName;
        String latlng;
        public GetPlacesEvent(String placeName, String latlng, String intent) {
            this.placeName = placeName;
            this.latlng = latlng;
            this.intent = intent;
        }
    }

    public class ResponseSuccessPlacesEvent {
        public FourSquareApiWrapper fourSquareApiWrapper;
        public ResponseSuccessPlacesEvent(FourSquareApiWrapper fourSquareApiWrapper) {
            this.fourSquareApiWrapper = fourSquareApiWrapper;
        }
    }

    public class ResponseErrorPlacesEvent {
        public RetrofitError error;
        public ResponseErrorPlacesEvent(RetrofitError error) {
            this.error = error;
        }
    }


}
