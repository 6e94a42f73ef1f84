/*
 * Loads the logged-in user's favorite moments from Firebase and reports them over EventBus.
 * getFavoritesEvent reads the keys under users/<id>/favorites and then fetches each key under
 * moments. Favorites whose moment no longer exists are deleted. A success event is posted after
 * every single moment answer, carrying the same growing list, or an error event is posted on
 * failure. A Timer posts a network error if the favorites read has not answered within
 * Constants.TIME_OUT milliseconds. getMomentsByKeyEvent does the same per-key lookup for a
 * snapshot it is handed, with no timeout and no cleanup.
 */
package co.velbenia.happymoment.features.favorites;

import android.content.Context;
import android.util.Log;

import co.velbenia.happymoment.features.base.BaseUseCase;
import co.velbenia.happymoment.model.Moment;
import co.velbenia.happymoment.model.User;
import co.velbenia.happymoment.util.Constants;

import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.Query;
import com.firebase.client.ValueEventListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FavoritesUseCases extends BaseUseCase {

    public FavoritesUseCases(Context context) {
        super(context);
    }

    /**
     * Runs on an EventBus background thread and answers only through the events it posts. With N
     * favorites, a subscriber gets N events, one per moment answer, and each success carries the
     * list as filled so far.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void getFavoritesEvent(final FavoritesEvents.GetFavoritesEvent event) {
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // The event is an inner class, so it needs an outer FavoritesEvents instance,
                // hence the throwaway new FavoritesEvents().
                EventBus.getDefault().post(new FavoritesEvents().new ResponseErrorFavoritesEvent(new FirebaseError(FirebaseError.NETWORK_ERROR,"")));
            }
        };

        final Timer timer = new Timer();
        // Timer.schedule takes a delay in milliseconds, so the network error is posted
        // Constants.TIME_OUT ms after this call unless timer.cancel() runs first.
        timer.schedule(timerTask, Constants.TIME_OUT);

        final Firebase myFirebaseRef = new Firebase("https://happymoment.firebaseio.com");

        Query queryRef = myFirebaseRef.child("users").child(User.getLoggedUserId()).child("favorites");
        queryRef.addListenerForSingleValueEvent(new ValueEventListener() {

            // One list per request, shared by every per-moment callback below, so each success
            // event carries all moments loaded so far.
            List<Moment> momentList = new ArrayList<Moment>();

            @Override
            public void onDataChange(final DataSnapshot snapshot) {
                // The first answer stops the timeout; the per-moment lookups that follow have no
                // timeout of their own.
                timer.cancel();

                Log.d("FavoritesUserCase", "There are " + snapshot.getChildrenCount() + " favorites");

                // Example: three favorite keys start three separate lookups under moments, and
                // their answers may arrive in any order.
                if (snapshot.getChildrenCount() > 0) {
                    for(final DataSnapshot momentSnapshot: snapshot.getChildren()) {
                        // The favorite's key is used directly as the key of the moment node.
                        Query moments = myFirebaseRef.child("moments").child(momentSnapshot.getKey());
                        moments.addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot dataSnapshot) {
                                Moment moment = dataSnapshot.getValue(Moment.class);
                                if (moment != null){
                                    moment.key = dataSnapshot.getRef().getKey();
                                    // Each moment goes first, so the list is in reverse load order.
                                    momentList.add(0, moment);
                                    // Posted after each moment, so with three favorites the
                                    // subscriber sees lists of size 1, 2 and 3.
                                    EventBus.getDefault().post(new FavoritesEvents().new ResponseSuccessFavoritesEvent(momentList));
                                } else {
                                    // the moment don't exists anymore, so i have to remove it from favorites
                                    Firebase favRef = myFirebaseRef.child("users").child(User.getLoggedUserId()).child("favorites").child(momentSnapshot.getKey());
                                    // The delete is not awaited; the list is then reposted
                                    // unchanged so this key still produces an answer.
                                    favRef.removeValue();
                                    EventBus.getDefault().post(new FavoritesEvents().new ResponseSuccessFavoritesEvent(momentList));
                                }
                            }

                            @Override
                            public void onCancelled(FirebaseError firebaseError) {
                                Log.d("FavoritesUseCases", "erro ao recuperar momento - " + firebaseError.getMessage());
                                // One failed lookup posts an error, while other lookups may still
                                // post successes after it.
                                EventBus.getDefault().post(new FavoritesEvents().new ResponseErrorFavoritesEvent(firebaseError));
                            }
                        });
                    }

                } else {
                    timer.cancel();
                    // No favorites: exactly one success event, carrying an empty list.
                    EventBus.getDefault().post(new FavoritesEvents().new ResponseSuccessFavoritesEvent(momentList));
                }
            }

            @Override
            public void onCancelled(FirebaseError error) {
                timer.cancel();
                // The favorites read itself failed, so no moment lookups start.
                EventBus.getDefault().post(new FavoritesEvents().new ResponseErrorFavoritesEvent(error));
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void getMomentsByKeyEvent(final FavoritesEvents.GetMomentsByKey event) {
        Firebase myFirebaseRef = new Firebase("https://happymoment.firebaseio.com");
        // Shared by all callbacks, so each event carries the moments found so far, in the order
        // the answers arrive.
        final List<Moment> momentList = new ArrayList<Moment>();

        // An empty snapshot starts no lookups and therefore posts no event at all.
        for(final DataSnapshot momentSnapshot: event.dataSnapshot.getChildren()) {
            Query queryRef = myFirebaseRef.child("moments").child(momentSnapshot.getKey());
            queryRef.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    Moment moment = dataSnapshot.getValue(Moment.class);
                    // A key whose moment was deleted adds nothing, but is still answered.
                    if (moment != null) {
                        moment.key = dataSnapshot.getRef().getKey();
                        momentList.add(moment);
                    }
                    EventBus.getDefault().post(new FavoritesEvents().new ResponseSuccessFavoritesEvent(momentList));
                }

                @Override
                public void onCancelled(FirebaseError firebaseError) {
                    EventBus.getDefault().post(new FavoritesEvents().new ResponseErrorFavoritesEvent(firebaseError));
                }
            });
        }
    }

}
