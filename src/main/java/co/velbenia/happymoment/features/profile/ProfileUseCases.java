/*
 * Runs profile actions on an EventBus background thread, each started by a ProfileEvents request
 * and answered by posting ProfileEvents responses to the default bus. Loading a user's moments
 * queries the moments node by userKey and races the read against a timer that posts a network
 * error once Constants.TIME_OUT passes. Follow and unfollow both work from the logged user id,
 * writing or removing two mirrored entries: users/<me>/following/<them> and
 * users/<them>/followers/<me>. Follow also records a notification and a badge flag for the
 * followed user, and both keep the following map of the locally stored User in step.
 */
package co.velbenia.happymoment.features.profile;

import android.content.Context;
import android.util.Log;

import co.velbenia.happymoment.features.base.BaseUseCase;
import co.velbenia.happymoment.model.Moment;
import co.velbenia.happymoment.model.Notification;
import co.velbenia.happymoment.model.User;
import co.velbenia.happymoment.rest.Repository;
import co.velbenia.happymoment.util.Constants;
import co.velbenia.happymoment.util.PreferencesUtil;

import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.Query;
import com.firebase.client.ValueEventListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProfileUseCases extends BaseUseCase {

    public ProfileUseCases(Context context) {
        super(context);
    }

    /**
     * BACKGROUND mode keeps the Firebase setup off the main thread, and results are reported only
     * through posted events.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void getUserMomentsEvent(final ProfileEvents.GetUserMomentsEvent event) {

        // Tira o loading da activity por timer
        final TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                EventBus.getDefault().post(new ProfileEvents().new ResponseErrorUserMomentsEvent(new FirebaseError(FirebaseError.NETWORK_ERROR, "")));
            }
        };

        // The timer starts before the query, and both listener callbacks cancel it, so the timeout
        // error is sent only when neither callback has run within Constants.TIME_OUT.
        final Timer timer = new Timer();
        timer.schedule(timerTask, Constants.TIME_OUT);

        Firebase myFirebaseRef = new Firebase("https://happymoment.firebaseio.com");
        // Keeps only the moments whose userKey child equals the profile user's key, so event.user
        // must not be null.
        Query queryRef = myFirebaseRef.child("/moments").orderByChild("userKey").equalTo(event.user.key);
        queryRef.addListenerForSingleValueEvent(new ValueEventListener() {

            // Lives in the listener, and a single-value listener fires once, so the list is filled
            // in one pass.
            List<Moment> momentList = new ArrayList<>();

            /**
             * This method will be called with a snapshot of the data at this location.
             *
             * @param snapshot The current data at the location
             */
            @Override
            public void onDataChange(DataSnapshot snapshot) {

                timer.cancel();

                Log.d("getUserMomentsEvent", "There are " + snapshot.getChildrenCount() + " happymoments");
                for (DataSnapshot child : snapshot.getChildren()) {

                    Moment moment = child.getValue(Moment.class);
                    // The deserialized Moment has no key of its own, so the key is copied from the
                    // child's reference for later code that addresses the moment.
                    moment.key = child.getRef().getKey();
                    momentList.add(moment);

                    Log.d("getUserMomentsEvent","olha aqui: " + moment.localName + " - " + moment.comment);
                }

                //reverse
                Collections.reverse(momentList);
                // The list is reversed before it is posted, so the last child returned comes
                // first: children A, B, C are sent as C, B, A.
                EventBus.getDefault().post(new ProfileEvents().new ResponseSuccessUserMomentsEvent(momentList));
            }

            /**
             * This method is triggered when the listener is cancelled due to an error from the server.
             *
             * @param firebaseError Firebase error
             */
            @Override
            public void onCancelled(FirebaseError firebaseError) {
                // A server-side cancel stops the timer and forwards the server's own error instead
                // of the generic network error.
                timer.cancel();
                EventBus.getDefault().post(new ProfileEvents().new ResponseErrorUserMomentsEvent(firebaseError));

            }
        });
    }

    /**
     * Only the write to the logged user's following node has a completion listener, so the success
     * or error event reflects that write alone.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void Follow(ProfileEvents.FollowUserEvent event) {
        final String userKey = User.getLoggedUserId();

        Firebase myFirebaseRef = new Firebase("https://happymoment.firebaseio.com");

        // The followed user's key is used both as the child name and as the stored value.
        Firebase followingRef = myFirebaseRef.child("users").child(userKey).child("following").child(event.userKey);
        followingRef.setValue(event.userKey, new Firebase.CompletionListener() {
            @Override
            public void onComplete(FirebaseError firebaseError, Firebase firebase) {
                if (firebaseError != null) {
                    EventBus.getDefault().post(new ProfileEvents().new ResponseErrorFollowEvent(firebaseError));
                    Log.d("Follow", "Data could not be saved. " + firebaseError.getMessage());
                } else {
                    EventBus.getDefault().post(new ProfileEvents().new ResponseSuccessFollowEvent());
                    Log.d("Follow", "Data saved successfully.");
                }
            }
        });

        // The mirrored followers entry is written without a listener, so its outcome is never
        // posted.
        Firebase followersRef = myFirebaseRef.child("users").child(event.userKey).child("followers").child(userKey);
        followersRef.setValue(userKey);

        User user = PreferencesUtil.getUser(mContext);

        // A user who has never followed anyone can have a null map, so one is created before the
        // new key is added.
        if(user.following == null) {
            user.following = new HashMap<>();
        }

        user.following.put(event.userKey, event.userKey);

        Notification notification = new Notification();
        notification.userName = user.getFullName();
        notification.userKey = user.key;
        notification.userUrl = user.profileUrl;
        notification.unread = true;
        notification.actionType = Notification.ACTION_TYPE_FOLLOW;
        // The timestamp in milliseconds is also the child name under the followed user's
        // notifications, so entries there are keyed by creation time.
        notification.when = new Date().getTime();

        // add to notification list in bd
        Firebase userNotification = myFirebaseRef.child("users").child(event.userKey).child("notifications").child(""+notification.when);
        userNotification.setValue(notification);

        // Send update badge field
        Firebase userBadge = myFirebaseRef.child("users").child(event.userKey);
        Map<String, Object> notificationMap = new HashMap<>();
        // updateChildren changes only badgeNotifications and leaves the followed user's other
        // fields in place.
        notificationMap.put("badgeNotifications", true);
        userBadge.updateChildren(notificationMap);

        // The same notification object is then handed to Repository.sendNotification for the
        // followed user.
        Repository.sendNotification(event.userKey, notification);
    }

    /**
     * Reverses Follow: it removes the following entry with a listener, drops the key from the
     * local map and removes the mirrored followers entry without a listener. A failure is posted
     * as ResponseErrorFollowEvent and success as ResponseSuccessUnfollowEvent.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void Unfollow(ProfileEvents.UnfollowUserEvent event) {
        final String userKey = User.getLoggedUserId();

        Firebase myFirebaseRef = new Firebase("https://happymoment.firebaseio.com");

        Firebase followingRef = myFirebaseRef.child("users").child(userKey).child("following").child(event.userKey);
        followingRef.removeValue(new Firebase.CompletionListener() {
            @Override
            public void onComplete(FirebaseError firebaseError, Firebase firebase) {
                if (firebaseError != null) {
                    EventBus.getDefault().post(new ProfileEvents().new ResponseErrorFollowEvent(firebaseError));
                    Log.d("Unfollow", "Data could not be saved. " + firebaseError.getMessage());
                } else {
                    EventBus.getDefault().post(new ProfileEvents().new ResponseSuccessUnfollowEvent());
                    Log.d("Unfollow", "Data saved successfully.");
                }
            }
        });

        User user = PreferencesUtil.getUser(mContext);
        // Guards a user whose following map was never created.
        if (user.following != null) {
            user.following.remove(event.userKey);
        }

        Firebase followersRef = myFirebaseRef.child("users").child(event.userKey).child("followers").child(userKey);
        followersRef.removeValue();
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void checkIsFollowing(final ProfileEvents.CheckIsFollowingEvent event) {
        final String userKey = User.getLoggedUserId();

        // An empty id means no one is signed in, and then no ResponseCheckIsFollowing is posted at
        // all.
        boolean isSignedin = (userKey.length() > 0);
        if (isSignedin) {

            Firebase myFirebaseRef = new Firebase("https://happymoment.firebaseio.com");

            Firebase followingRef = myFirebaseRef.child("users").child(userKey).child("following").child(event.userKey);
            followingRef.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    // exists() is true when users/<me>/following/<key> holds a value, which Follow
                    // writes.
                    EventBus.getDefault().post(new ProfileEvents().new ResponseCheckIsFollowing(dataSnapshot.exists()));
                    Log.d("checkIsFollowing", "isFavorite: " + dataSnapshot.exists());
                }

                /**
                 * This method is triggered when the listener is cancelled due to an error from the server.
                 *
                 * @param firebaseError Firebase error
                 */
                @Override
                public void onCancelled(FirebaseError firebaseError) {
                    // A failed read is answered as not following, so subscribers always get a
                    // boolean and never an error event.
                    EventBus.getDefault().post(new ProfileEvents().new ResponseCheckIsFollowing(false));
                    Log.d("checkIsFollowing", "Erro, retorna falso: " + firebaseError.getMessage());
                }
            });
        }
    }
}
