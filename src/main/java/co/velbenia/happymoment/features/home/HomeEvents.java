/*
 * Declares the event types that the home screens and the data layer exchange over EventBus; each
 * one only holds the data of one request or response. EventBus delivers by class, so every class
 * is its own channel. Get events ask for data, and the More variants carry a lastItemKey cursor
 * for the next page. ResponseSuccess events carry moment lists and ResponseError events carry a
 * FirebaseError. The types are inner, non-static classes, so each instance is built through a
 * HomeEvents instance, as in new HomeEvents().new GetFollowMomentsEvent().
 */
package co.velbenia.happymoment.features.home;

import co.velbenia.happymoment.model.Moment;
import co.velbenia.happymoment.model.Notification;

import com.firebase.client.FirebaseError;
import com.firebase.geofire.GeoLocation;

import java.util.List;

public class HomeEvents {
    // BUS
    public class GetNewMomentsEvent { }

    /**
     * It carries no data; the event class alone is the signal.
     */
    public class UpdateNewMomentEvent { }

    public class GetMoreNewMomentsEvent {
        /**
         * Key of the last item already known, sent as the cursor for the next page.
         */
        public String lastItemKey;

        public GetMoreNewMomentsEvent(String lastItemId) {
            this.lastItemKey = lastItemId;
        }
    }

    public class ResponseSuccessNewMomentsEvent {
        public List<Moment> momentList;

        public ResponseSuccessNewMomentsEvent(List<Moment> momentList) {
            this.momentList = momentList;
        }
    }

    public class ResponseSuccessMoreNewMomentsEvent {
        public List<Moment> momentList;

        public ResponseSuccessMoreNewMomentsEvent(List<Moment> momentList) {
            this.momentList = momentList;
        }
    }

    public class ResponseErrorNewMomentsEvent {
        public FirebaseError error;

        public ResponseErrorNewMomentsEvent(FirebaseError error) {
            this.error = error;
        }
    }

    public class ResponseErrorMoreNewMomentsEvent {
        public FirebaseError error;

        public ResponseErrorMoreNewMomentsEvent(FirebaseError error) {
            this.error = error;
        }
    }

    // GeoFire BUS
    public class GetAroundMeMomentsEvent {
        /**
         * Location around which moments are requested.
         */
        public GeoLocation location;

        public GetAroundMeMomentsEvent(GeoLocation location) {
            this.location = location;
        }
    }

    public class GetMoreAroundMeMomentsEvent {
        public String lastItemKey;

        public GetMoreAroundMeMomentsEvent(String lastItemKey) {
            this.lastItemKey = lastItemKey;
        }
    }

    public class ResponseSuccessAroundMeMomentsEvent {
        public List<Moment> momentList;

        public ResponseSuccessAroundMeMomentsEvent(List<Moment> momentList) {
            this.momentList = momentList;
        }
    }

    public class ResponseSuccessMoreAroundMeMomentsEvent {
        public List<Moment> momentList;

        public ResponseSuccessMoreAroundMeMomentsEvent(List<Moment> momentList) {
            this.momentList = momentList;
        }
    }

    public class ResponseErrorAroundMeMomentsEvent {
        public FirebaseError error;

        public ResponseErrorAroundMeMomentsEvent(FirebaseError error) {
            this.error = error;
        }
    }

    /**
     * Asks for one moment by its key; the answer comes as ResponseSuccessGetMomentEvent or
     * ResponseErrorGetMomentEvent.
     */
    public class GetMomentEvent {
        public String momentKey;

        public GetMomentEvent(String momentKey) {
            this.momentKey = momentKey;
        }
    }

    public class ResponseSuccessGetMomentEvent {
        public Moment moment;

        public ResponseSuccessGetMomentEvent(Moment moment) {
            this.moment = moment;
        }
    }

    public class ResponseErrorGetMomentEvent {
        public FirebaseError error;

        public ResponseErrorGetMomentEvent(FirebaseError error) {
            this.error = error;
        }
    }

    /**
     * Posted by FollowingMomentsFragment.updateInfos; the fragment passes the answering
     * ResponseSuccessFollowMomentsEvent to loadList.
     */
    public class GetFollowMomentsEvent{}

    /**
     * Posting this makes FollowingMomentsFragment reload its first page.
     */
    public class UpdateFollowMomentEvent {}

    public class ResponseSuccessFollowMomentsEvent {
        public List<Moment> momentList;

        public ResponseSuccessFollowMomentsEvent(List<Moment> momentList) {
            this.momentList = momentList;
        }
    }

    /**
     * Answers GetMoreFollowMomentsEvent. The fragment takes the last item as the next cursor
     * unless its key equals the current cursor.
     */
    public class ResponseSuccessMoreFollowMomentsEvent {
        public List<Moment> momentList;

        public ResponseSuccessMoreFollowMomentsEvent(List<Moment> momentList) {
            this.momentList = momentList;
        }
    }

    public class GetMoreFollowMomentsEvent {
        public String lastItemKey;

        /**
         * FollowingMomentsFragment passes its current mLastItemKey here.
         */
        public GetMoreFollowMomentsEvent(String lastItemId) {
            this.lastItemKey = lastItemId;
        }
    }

    public class ResponseErrorFollowMomentsEvent {
        public FirebaseError error;

        public ResponseErrorFollowMomentsEvent(FirebaseError error) {
            this.error = error;
        }
    }

    /**
     * Posted when a next-page request fails; the fragment ends paging but keeps the list it
     * already has.
     */
    public class ResponseErrorMoreFollowMomentsEvent {
        public FirebaseError error;

        public ResponseErrorMoreFollowMomentsEvent(FirebaseError error) {
            this.error = error;
        }
    }

    /**
     * Posted by HomeNotificationService with the logged-in user's notifications.
     */
    public class ResponseNotificationsEvent {
        public List<Notification> notificationList;

        public ResponseNotificationsEvent(List<Notification> notificationList) {
            this.notificationList = notificationList;
        }
    }
}
