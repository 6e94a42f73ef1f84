package co.velbenia.happymoment.rest;

import co.velbenia.happymoment.model.Moment;
import co.velbenia.happymoment.model.Notification;
import co.velbenia.happymoment.model.User;

import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import push.Push;

/**
 * Reads for callers that want the answer itself rather than an event. Answers arrive on the main
 * thread.
 */
public class Repository {

    private static final String FIREBASE_URL = "https://happymoment.firebaseio.com";

    private static Firebase sNotificationsRef;
    private static ValueEventListener sNotificationsListener;

    public interface RepositoryCall<T, E> {
        void onSuccess(T value);

        void onError(E error);
    }

    /**
     * Answers null when there is no such user. The key is not set; callers set it.
     */
    public static void getUserByKey(String userKey, final RepositoryCall<User, FirebaseError> call) {
        new Firebase(FIREBASE_URL).child("users").child(userKey).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                call.onSuccess(snapshot.getValue(User.class));
            }

            @Override
            public void onCancelled(FirebaseError error) {
                call.onError(error);
            }
        });
    }

    /**
     * Answers null when there is no such moment, else the moment with its key.
     */
    public static void getMomentByKey(String momentKey, final RepositoryCall<Moment, FirebaseError> call) {
        new Firebase(FIREBASE_URL).child("moments").child(momentKey).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                Moment moment = snapshot.getValue(Moment.class);
                if (moment != null) {
                    moment.key = snapshot.getKey();
                }
                call.onSuccess(moment);
            }

            @Override
            public void onCancelled(FirebaseError error) {
                call.onError(error);
            }
        });
    }

    /**
     * Listens to users/{key}/notifications and answers with the whole list, newest first, now and
     * on every change, until removeNotificationsListenerByUser.
     */
    public static void getNotificationsByUserKey(String userKey, final RepositoryCall<List<Notification>, FirebaseError> call) {
        sNotificationsRef = new Firebase(FIREBASE_URL).child("users").child(userKey).child("notifications");
        sNotificationsListener = sNotificationsRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                List<Notification> notifications = new ArrayList<>();
                for (DataSnapshot child : snapshot.getChildren()) {
                    notifications.add(child.getValue(Notification.class));
                }
                // The keys are the notification times, so the reversed key order is newest first.
                Collections.reverse(notifications);
                call.onSuccess(notifications);
            }

            @Override
            public void onCancelled(FirebaseError error) {
                call.onError(error);
            }
        });
    }

    /**
     * Null arguments stand for the user and listener of the last getNotificationsByUserKey.
     */
    public static void removeNotificationsListenerByUser(String userKey, ValueEventListener listener) {
        Firebase ref = userKey != null ? new Firebase(FIREBASE_URL).child("users").child(userKey).child("notifications") : sNotificationsRef;
        ref.removeEventListener(listener != null ? listener : sNotificationsListener);
    }

    /**
     * The caller has already stored the notification, which the user's notifications listener
     * shows; this pushes it to the user's device, worded in the app's language.
     */
    public static void sendNotification(String userKey, Notification notification) {
        Push.send(userKey, notification.getFullActionInfo(Locale.getDefault().getLanguage()));
    }
}
