/*
 * Answers search requests on EventBus background threads. A GetPlacesEvent becomes a Foursquare
 * places call, and a GetMomentsEvent becomes a one-time read of the moments node in Firebase.
 * Results never come back as return values; each outcome is posted to the default bus as the
 * matching success or error event from SearchEvents. The moments read races a timeout Timer, and
 * whichever side finishes first decides what the caller first receives.
 */
package co.velbenia.happymoment.features.search;

import android.content.Context;
import android.util.Log;

import co.velbenia.happymoment.features.base.BaseUseCase;
import co.velbenia.happymoment.model.FourSquareApiWrapper;
import co.velbenia.happymoment.model.Moment;
import co.velbenia.happymoment.rest.RestApi;
import co.velbenia.happymoment.rest.RestClient;
import co.velbenia.happymoment.util.Constants;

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

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SearchUseCases extends BaseUseCase{

    public SearchUseCases(Context context) {
        super(context);
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void getPlacesEvent(SearchEvents.GetPlacesEvent event) {
        RestApi restApi = RestClient.getInstance("https://api.foursquare.com/v2").getRestApi();
        // The arguments go in RestApi's order (latlng, placeName, intent), not in the order of the
        // event constructor (placeName, latlng, intent).
        restApi.getPlaces(event.latlng, event.placeName, event.intent, new Callback<FourSquareApiWrapper>() {
            @Override
            public void success(FourSquareApiWrapper fourSquareApiWrapper, Response response) {
                EventBus.getDefault().post(new SearchEvents().new ResponseSuccessPlacesEvent(fourSquareApiWrapper));
            }

            @Override
            public void failure(RetrofitError error) {
                EventBus.getDefault().post(new SearchEvents().new ResponseErrorPlacesEvent(error));
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void getMomentsEvent(final SearchEvents.GetMomentsEvent event) {

        // Report a timeout error unless Firebase answers first
        TimerTask doAsynchronousTask = new TimerTask() {
            @Override
            public void run() {
                EventBus.getDefault().post(new SearchEvents().new ResponseErrorMomentsEvent(new FirebaseError(FirebaseError.NETWORK_ERROR, "")));
            }
        };
        // Either Firebase callback cancels this timer. If Constants.TIME_OUT elapses first, the
        // error event with code NETWORK_ERROR is posted.
        final Timer timer = new Timer();
        // Timer.schedule takes its delay in milliseconds, so Constants.TIME_OUT is read as
        // milliseconds here.
        timer.schedule(doAsynchronousTask, Constants.TIME_OUT);

        Firebase ref = new Firebase("https://happymoment.firebaseio.com");
        Query queryRef = ref.child("/moments");
        queryRef.addListenerForSingleValueEvent(new ValueEventListener() {

            // This list belongs to the listener instance, which a single-value listener calls at
            // most once, so it never collects two reads.
            List<Moment> momentList = new ArrayList<>();

            @Override
            public void onDataChange(DataSnapshot snapshot) {

                timer.cancel();
                Log.d("onDataChange", "There are " + snapshot.getChildrenCount() + " happymoments");
                for (DataSnapshot momentSnapshot : snapshot.getChildren()) {
                    // getValue maps the child's fields onto Moment. The key is not part of that
                    // value, so it is copied from the child's reference to identify the moment.
                    Moment moment = momentSnapshot.getValue(Moment.class);
                    moment.key = momentSnapshot.getRef().getKey();
                    momentList.add(moment);
                    Log.d("onDataChange", "olha aqui: " + moment.localName + " - " + moment.comment);
                }
                // Reverses the snapshot's child order; for example, children keyed a, b, c are
                // delivered as c, b, a.
                Collections.reverse(momentList);
                EventBus.getDefault().post(new SearchEvents().new ResponseSuccessMomentsEvent(momentList));

            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {
                // Cancelling here stops the timeout task from also posting its network error after
                // this error.
                timer.cancel();
                EventBus.getDefault().post(new SearchEvents().new ResponseErrorMomentsEvent(firebaseError));
            }
        });
    }
}
