/*
 * Answers GetUsersEvent by reading the users node from Firebase once. It then posts either a
 * success event with the sorted list or an error event carrying the Firebase error. A Timer
 * started before the query posts a NETWORK_ERROR error event when Constants.TIME_OUT elapses; each
 * query callback cancels that timer first. When a login id exists, the signed-in user read from
 * preferences is left out of the list. A child that fails to convert is logged and skipped, and
 * the others are still delivered.
 */
package co.velbenia.happymoment.features.community;

import android.content.Context;
import android.util.Log;

import co.velbenia.happymoment.features.base.BaseUseCase;
import co.velbenia.happymoment.model.User;
import co.velbenia.happymoment.util.Constants;
import co.velbenia.happymoment.util.PreferencesUtil;

import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.Query;
import com.firebase.client.ValueEventListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommunityUseCases extends BaseUseCase {

    public CommunityUseCases(Context context) {
        super(context);
    }

    /**
     * BACKGROUND delivery keeps this handler off the main thread; the activity gets the answers on
     * MAIN.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void getUsersEvent(final CommunityEvents.GetUsersEvent event) {
        // Reports an error if the query gets no answer within the time out
        final TimerTask cancelLoading = new TimerTask() {
            @Override
            public void run() {
                // Posts an error with code NETWORK_ERROR only if the query has not answered and
                // cancelled the timer first.
                EventBus.getDefault().post(new CommunityEvents().new ResponseErrorUsersEvent(new FirebaseError(FirebaseError.NETWORK_ERROR, "")));
            }
        };

        // Read before the query; it is only consulted when a login id exists.
        final User me = PreferencesUtil.getUser(mContext);

        final Timer timer = new Timer();
        // The delay is in milliseconds; the timer runs the task once on its own thread.
        timer.schedule(cancelLoading, Constants.TIME_OUT);

        Query queryRef = new Firebase("https://happymoment.firebaseio.com").child("users");

        queryRef.addListenerForSingleValueEvent(new ValueEventListener() {
            // A new listener is created per request, so each request collects into its own fresh
            // list.
            List<User> userList = new ArrayList<>();

            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // Stops the pending timeout as soon as Firebase answers, before any results are
                // posted.
                timer.cancel();

                Log.d("FavoritesUserCase", "There are " + snapshot.getChildrenCount() + " users");
                if (snapshot.getChildrenCount() > 0) {
                    for (DataSnapshot userSnap : snapshot.getChildren()) {
                        try {
                            User u = userSnap.getValue(User.class);
                            // The user's key comes from the snapshot's reference, not from the
                            // stored fields.
                            u.key = userSnap.getRef().getKey();

                            if (User.getLoggedUserId().length() > 0) {
                                // Comparing keys leaves the signed-in user out of their own
                                // community list.
                                if (!u.key.equals(me.key)) {
                                    userList.add(u);
                                }
                            } else {
                                userList.add(u);
                            }

                            Log.d("getUsers", "olha aqui: " + u.getFullName() + " - " + u.email);
                        } catch (Exception ex) {
                            Log.d("getUsers", "Erro: " + ex.toString());
                        }
                    }

                    // Sorts by User's natural ordering, which the User class defines.
                    Collections.sort(userList);

                    EventBus.getDefault().post(new CommunityEvents().new ResponseSuccessUsersEvent(userList));
                } else {
                    // With no children at all, an empty success list is posted, and the activity
                    // shows its empty state.
                    timer.cancel();
                    EventBus.getDefault().post(new CommunityEvents().new ResponseSuccessUsersEvent(userList));
                }
            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {
                timer.cancel();
                // A Firebase cancellation is passed on with Firebase's own error, which the
                // activity turns into a message.
                EventBus.getDefault().post(new CommunityEvents().new ResponseErrorUsersEvent(firebaseError));
            }
        });
    }
}
