/*
 * Handles moment detail requests from EventBus by writing to and reading from the Firebase
 * database, then posts result events back. Favoriting keeps two mirrored entries, one under the
 * logged user's favorites and one under the moment's favorites, and also notifies the moment's
 * owner; unfavoriting removes both entries. In the favorite handlers only the write under the
 * user's favorites reports success or error, and the other writes post nothing on failure. Each
 * handler builds its own root reference and reads the logged user id itself, so no state is shared
 * between calls.
 */
package co.velbenia.happymoment.features.detail;

import android.content.Context;
import android.util.Log;

import co.velbenia.happymoment.features.base.BaseUseCase;
import co.velbenia.happymoment.model.Notification;
import co.velbenia.happymoment.model.User;
import co.velbenia.happymoment.rest.Repository;
import co.velbenia.happymoment.util.PreferencesUtil;

import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MomentDetailUseCases extends BaseUseCase {

    public MomentDetailUseCases(Context context) {
        super(context);
    }

    /**
     * Runs off the main thread when posted from it. The writes start one after another without
     * waiting, so the owner notification is sent even if the favorite write later fails.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void AddFavorite(MomentDetailEvents.AddFavoritesMomentEvent event) {

        String userKey = User.getLoggedUserId();
        Firebase ref = new Firebase("https://happymoment.firebaseio.com");
        // The path is users/{userKey}/favorites/{momentKey}. Storing true makes the key present,
        // which checkIsFavorite tests with exists().
        Firebase userFavoritesRef = ref.child("users").child(userKey).child("favorites").child(event.moment.key);

        userFavoritesRef.setValue(true, new Firebase.CompletionListener() {
            @Override
            public void onComplete(FirebaseError firebaseError, Firebase firebase) {
                if (firebaseError != null) {
                    EventBus.getDefault().post(new MomentDetailEvents().new ResponseErrorFavoriteEvent(firebaseError));
                    Log.d("MomentDetailUserCase", "Data could not be saved. " + firebaseError.getMessage());
                } else {
                    EventBus.getDefault().post(new MomentDetailEvents().new ResponseSuccessFavoriteEvent());
                    Log.d("MomentDetailUserCase", "Data saved successfully.");
                }
            }
        });

        // Mirror entry keyed by the user and holding the user's id, so a moment's favorites can be
        // listed from its own node. It has no listener, so a failure here posts no event.
        Firebase momentFavoritesRef = ref.child("moments").child(event.moment.key).child("favorites").child(userKey);
        momentFavoritesRef.setValue(userKey);

        // The notification describes the acting user from the locally stored profile, not from the
        // database.
        User user = PreferencesUtil.getUser(mContext);

        Notification notification = new Notification();
        notification.userName = user.getFullName();
        notification.userKey = user.key;
        notification.userUrl = user.profileUrl;
        notification.unread = true;
        notification.actionType = Notification.ACTION_TYPE_FAVORITE;
        notification.momentKey = event.moment.key;
        notification.momentName = event.moment.localName;
        // Milliseconds since the epoch; this also becomes the child key under the owner's
        // notifications, so a time of 1500000000000 ms gives the key "1500000000000".
        notification.when = new Date().getTime();

        Firebase userNoficationRef = ref.child("users").child(event.moment.userKey).child("notifications").child(notification.when + "");
        userNoficationRef.setValue(notification);

        // updateChildren touches only badgeNotifications and leaves the owner's other fields
        // intact, unlike setValue on this node.
        Firebase notificationRef = ref.child("users").child(event.moment.userKey);
        Map<String, Object> notificationMap = new HashMap<>();
        notificationMap.put("badgeNotifications", true);
        notificationRef.updateChildren(notificationMap);

        Repository.sendNotification(event.moment.userKey, notification);
    }

    /**
     * Undoes both of AddFavorite's entries but leaves the already sent notification alone. Errors
     * reuse ResponseErrorFavoriteEvent, while success posts ResponseSuccessUnfavoriteEvent.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void RemoveFavorite(MomentDetailEvents.RemoveFavoritesMomentEvent event) {

        String userKey = User.getLoggedUserId();
        Firebase ref = new Firebase("https://happymoment.firebaseio.com");
        Firebase userFavoritesRef = ref.child("users").child(userKey).child("favorites").child(event.momentKey);

        userFavoritesRef.removeValue(new Firebase.CompletionListener() {
            @Override
            public void onComplete(FirebaseError firebaseError, Firebase firebase) {
                if (firebaseError != null) {
                    EventBus.getDefault().post(new MomentDetailEvents().new ResponseErrorFavoriteEvent(firebaseError));
                    Log.d("MomentDetailUserCase", "Data could not be saved. " + firebaseError.getMessage());
                } else {
                    EventBus.getDefault().post(new MomentDetailEvents().new ResponseSuccessUnfavoriteEvent());
                    Log.d("MomentDetailUserCase", "Data saved successfully.");
                }
            }
        });

        Firebase momentFavoritesRef = ref.child("moments").child(event.momentKey).child("favorites").child(userKey);
        momentFavoritesRef.removeValue();
    }

    /**
     * Answers with ResponseCheckIsFavorite from a one-time read of the user's favorites entry, and
     * a cancelled read answers false. When the logged user id is empty nothing is posted, so the
     * caller gets no reply.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void checkIsFavorite(MomentDetailEvents.CheckIsFavoriteMomentEvent event) {

        String userKey = User.getLoggedUserId();
        if (userKey.length() > 0) {

            Firebase ref = new Firebase("https://happymoment.firebaseio.com");
            Firebase userFavoritesRef = ref.child("users").child(userKey).child("favorites").child(event.momentKey);

            userFavoritesRef.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    EventBus.getDefault().post(new MomentDetailEvents().new ResponseCheckIsFavorite(dataSnapshot.exists()));
                    Log.d("checkIsFavorite", "isFavorite: " + dataSnapshot.exists());
                }

                @Override
                public void onCancelled(FirebaseError firebaseError) {
                    EventBus.getDefault().post(new MomentDetailEvents().new ResponseCheckIsFavorite(false));
                    Log.d("checkIsFavorite", "Erro, retorna falso: " + firebaseError.getMessage());
                }
            });
        }
    }

    /**
     * Deletes the whole moments/{momentKey} node, its favorites mirror included, and reports the
     * outcome with the delete-specific events.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void RemoveMoment(MomentDetailEvents.DeleteMomentEvent event) {
        Firebase ref = new Firebase("https://happymoment.firebaseio.com");
        Firebase momentRef = ref.child("moments").child(event.momentKey);

        momentRef.removeValue(new Firebase.CompletionListener() {
            @Override
            public void onComplete(FirebaseError firebaseError, Firebase firebase) {
                if (firebaseError != null) {
                    EventBus.getDefault().post(new MomentDetailEvents().new ResponseErrorDeleteMomentEvent(firebaseError));
                    Log.d("MomentDetailUserCase", "Data could not be saved. " + firebaseError.getMessage());
                } else {
                    EventBus.getDefault().post(new MomentDetailEvents().new ResponseSuccessDeleteMomentEvent());
                    Log.d("MomentDetailUserCase", "Data saved successfully.");
                }
            }
        });
    }
}
