/*
 * Answers home-feed requests that arrive on the EventBus by reading moments from a Firebase
 * database, then posts a matching success or error event back to the bus. Each subscriber runs on
 * an EventBus background thread and builds a Firebase query, and most of its work happens in
 * one-shot listener callbacks. Feed pages are key-ordered queries of LIMIT + 1 children, reversed
 * for the recent and following feeds. The nearby feed first collects keys with a GeoFire radius
 * query and then loads each moment by key. Several first-page requests arm a Timer that posts a
 * network-error event after Constants.TIME_OUT unless a callback or early exit cancels it first.
 */
package co.velbenia.happymoment.features.home;

import android.content.Context;
import android.util.Log;

import co.velbenia.happymoment.features.base.BaseUseCase;
import co.velbenia.happymoment.model.Moment;
import co.velbenia.happymoment.model.User;
import co.velbenia.happymoment.util.Constants;
import co.velbenia.happymoment.util.PreferencesUtil;

import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.Query;
import com.firebase.client.ValueEventListener;
import com.firebase.geofire.GeoFire;
import com.firebase.geofire.GeoLocation;
import com.firebase.geofire.GeoQuery;
import com.firebase.geofire.GeoQueryEventListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeUseCases extends BaseUseCase {

  /**
   * The context goes to BaseUseCase; the following-feed methods read the stored user through the
   * inherited mContext.
   */
  public HomeUseCases(Context context){
    super(context);
  }

  @Subscribe(threadMode = ThreadMode.BACKGROUND)
  public void getNewMomentsEvent(HomeEvents.GetNewMomentsEvent event) {

    // Timeout guard: unless timer.cancel() runs within Constants.TIME_OUT milliseconds, this task
    // posts a network-error event with an empty message.
    TimerTask task = new TimerTask() {
      @Override
      public void run() {
        EventBus.getDefault().post(new HomeEvents()
                .new ResponseErrorNewMomentsEvent(new FirebaseError(FirebaseError.NETWORK_ERROR, "")));
      }
    };
    final Timer timer = new Timer();
    timer.schedule(task, Constants.TIME_OUT);

    final Firebase myFirebaseRef = new Firebase("https://happymoment.firebaseio.com");
    Firebase momentRef = myFirebaseRef.child("/moments");
    // limitToLast returns the last LIMIT + 1 children in ascending order, and the reverse below
    // makes the list newest first; with LIMIT 10 and children k1..k30, the query gives k20..k30
    // and posts k30..k20.
    Query query = momentRef.limitToLast(Constants.LIMIT + 1);

    query.addListenerForSingleValueEvent(new ValueEventListener() {

      // The list is a field of this one-shot listener, so each request fills its own list.
      List<Moment> momentList = new ArrayList<>();

      @Override
      public void onDataChange(DataSnapshot snapshot) {
        // Cancelling first keeps the timeout from also posting an error after this answer.
        timer.cancel();
        for (DataSnapshot postSnapshot : snapshot.getChildren()) {

          // A child whose mapping throws is logged and skipped, so one bad record does not drop
          // the rest of the page.
          try {
            Moment moment = postSnapshot.getValue(Moment.class);
            // The key is taken from the child's reference; page requests later send a key back as
            // lastItemKey.
            moment.key = postSnapshot.getRef().getKey();
            momentList.add(moment);
            Log.d("getNewMoments", "olha aqui: " + moment.localName + " - " + moment.comment);
          } catch (Exception e) {
            Log.d("getNewMoments", "Erro: "+e.toString());
          }
        }

        Collections.reverse(momentList);

        EventBus.getDefault()
                .post(new HomeEvents().new ResponseSuccessNewMomentsEvent(momentList));
      }

      @Override
      public void onCancelled(FirebaseError firebaseError) {
        // A cancelled read ends the request: the timer is stopped and Firebase's own error is
        // passed on.
        timer.cancel();
        EventBus.getDefault()
                .post(new HomeEvents().new ResponseErrorNewMomentsEvent(firebaseError));
      }
    });
  }

  @Subscribe(threadMode = ThreadMode.BACKGROUND)
  public void getMoreNewMomentsEvent(HomeEvents.GetMoreNewMomentsEvent event) {

    Log.d("HomeUseCase", "lastItemKey: "+event.lastItemKey);

    final Firebase myFirebaseRef = new Firebase("https://happymoment.firebaseio.com");
    Firebase momentRef = myFirebaseRef.child("/moments");
    // endAt with lastItemKey is inclusive, so the page ends with the item already shown, and the +
    // 1 leaves room for it; with LIMIT 10 and lastItemKey k20, the query gives k10..k20 and posts
    // k20..k10. This request has no timer.
    Query query = momentRef.endAt(null, event.lastItemKey).limitToLast(Constants.LIMIT + 1);

    query.addListenerForSingleValueEvent(new ValueEventListener() {

      List<Moment> momentList = new ArrayList<>();

      @Override
      public void onDataChange(DataSnapshot snapshot) {
        for (DataSnapshot postSnapshot : snapshot.getChildren()) {
          Moment moment = postSnapshot.getValue(Moment.class);
          moment.key = postSnapshot.getRef().getKey();
          momentList.add(moment);
          Log.d("getMoreNewMomentsEvent", "olha aqui: " + moment.localName + " - " + moment.comment);
        }

        Collections.reverse(momentList);

        EventBus.getDefault()
                .post(new HomeEvents().new ResponseSuccessMoreNewMomentsEvent(momentList));
      }

      @Override
      public void onCancelled(FirebaseError firebaseError) {
        EventBus.getDefault()
                .post(new HomeEvents().new ResponseErrorMoreNewMomentsEvent(firebaseError));
      }
    });
  }

  @Subscribe(threadMode = ThreadMode.BACKGROUND)
  public void getAroundMeMomentsEvent(HomeEvents.GetAroundMeMomentsEvent event) {

    final List<Moment> momentList = new ArrayList<>();
    final List<String> momentKeys = new ArrayList<>();

    // GeoFire reads its location entries under the moments node, so the keys it reports are moment
    // keys; the radius of 1000 is in kilometres.
    final Firebase myFirebaseRef = new Firebase("https://happymoment.firebaseio.com/moments");
    final GeoFire geoFire = new GeoFire(myFirebaseRef);
    final GeoQuery geoQuery = geoFire.queryAtLocation(event.location, 1000);

    // The try covers only registering the listener; exceptions inside the later callbacks do not
    // reach this catch.
    try {

      geoQuery.addGeoQueryEventListener(new GeoQueryEventListener() {
        @Override
        public void onKeyEntered(String key, GeoLocation location) {

          // Keys are gathered until onGeoQueryReady; exits and moves are only logged and do not
          // change the list.
          momentKeys.add(key);

          Log.d("onKeyEntered", String.format("Key %s entered the search area at [%f,%f]", key, location.latitude, location.longitude));
        }

        @Override
        public void onKeyExited(String key) {
          Log.d("onKeyExited", String.format("Key %s is no longer in the search area", key));
        }

        @Override
        public void onKeyMoved(String key, GeoLocation location) {
          Log.d("onKeyMoved", String.format("Key %s moved within the search area to [%f,%f]", key, location.latitude, location.longitude));
        }

        @Override
        public void onGeoQueryReady() {

          Log.d("onGeoQueryReady", "All initial data has been loaded and events have been fired! "+momentKeys.size());
          // The request needs only the initial set, so the live query stops here.
          geoQuery.removeAllListeners();

          // Each key gets its own one-shot read. Every moment that loads is appended to the shared
          // list and the list is posted again, so a subscriber can receive one success event per
          // loaded moment, and a failed read posts nothing.
          if(momentKeys.size() > 0){
            for(int i = 0; i < momentKeys.size(); i++){

              final String key = momentKeys.get(i);
              final Firebase aroundMomentRef = new Firebase("https://happymoment.firebaseio.com/moments/"+key);
              aroundMomentRef.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                  Moment moment = dataSnapshot.getValue(Moment.class);
                  moment.key = key;
                  momentList.add(moment);
                  Collections.reverse(momentList);
                  EventBus.getDefault()
                          .post(new HomeEvents().new ResponseSuccessAroundMeMomentsEvent(momentList));
                }

                @Override
                public void onCancelled(FirebaseError firebaseError) {

                }
              });
            }
          } else {
            // With no moments in range, an empty list is posted as a success, not as an error.
            EventBus.getDefault()
                    .post(new HomeEvents().new ResponseSuccessAroundMeMomentsEvent(momentList));
          }
        }

        @Override
        public void onGeoQueryError(FirebaseError error) {
          Log.d("onGeoQueryError", "There was an error with this query: " + error);
          // Listeners are removed before reporting, so the query stops after its first error.
          geoQuery.removeAllListeners();
          EventBus.getDefault()
                  .post(new HomeEvents().new ResponseErrorAroundMeMomentsEvent(error));
        }
      });
    } catch (Exception e) {
      // A failure while registering is reported with an error object built here rather than one
      // from Firebase.
      Log.d("onGeoQueryCacth", "deu ruim");
      EventBus.getDefault()
              .post(new HomeEvents().new ResponseErrorAroundMeMomentsEvent(new FirebaseError(-2, "")));
    }

  }

  @Subscribe(threadMode = ThreadMode.BACKGROUND)
  public void getMoreAroundMeMomentsEvent(HomeEvents.GetMoreAroundMeMomentsEvent event) {

    Log.d("HomeUseCase", "lastItemKey: "+event.lastItemKey);

    final Firebase myFirebaseRef = new Firebase("https://happymoment.firebaseio.com");
    Firebase momentRef = myFirebaseRef.child("/moments");
    // startAt with lastItemKey is inclusive, and limitToFirst takes LIMIT + 1 children in
    // ascending order from that key; this page is not reversed. A cancelled read posts no event.
    Query query = momentRef.startAt(null, event.lastItemKey).limitToFirst(Constants.LIMIT + 1);

    query.addListenerForSingleValueEvent(new ValueEventListener() {

      List<Moment> momentList = new ArrayList<>();

      @Override
      public void onDataChange(DataSnapshot snapshot) {
        for (DataSnapshot postSnapshot : snapshot.getChildren()) {
          Moment moment = postSnapshot.getValue(Moment.class);
          moment.key = postSnapshot.getRef().getKey();
          momentList.add(moment);
          Log.d("getMoreAroundMeMoments", "olha aqui: " + moment.localName + " - " + moment.comment);
        }

        EventBus.getDefault()
                .post(new HomeEvents().new ResponseSuccessMoreAroundMeMomentsEvent(momentList));
      }

      @Override
      public void onCancelled(FirebaseError firebaseError) {}
    });
  }

  /**
   * Fetches a single moment by key, with its key. A missing moment posts null as a success.
   */
  @Subscribe(threadMode = ThreadMode.BACKGROUND)
  public void getMomentEvent(final HomeEvents.GetMomentEvent event) {

    TimerTask task = new TimerTask() {
      @Override
      public void run() {
        EventBus.getDefault().post(new HomeEvents()
                .new ResponseErrorGetMomentEvent(new FirebaseError(FirebaseError.NETWORK_ERROR, "")));
      }
    };
    final Timer timer = new Timer();
    timer.schedule(task, Constants.TIME_OUT);

    final Firebase myFirebaseRef = new Firebase("https://happymoment.firebaseio.com");
    // The key is appended to the moments path, so the read targets exactly one child.
    Firebase momentRef = myFirebaseRef.child("/moments/"+event.momentKey);

    momentRef.addListenerForSingleValueEvent(new ValueEventListener() {

      Moment moment = null;

      @Override
      public void onDataChange(DataSnapshot snapshot) {
        // Both branches cancel the timer before posting, so a timeout error does not follow the
        // answer.
        timer.cancel();
        if (!snapshot.exists()) {
          EventBus.getDefault()
                  .post(new HomeEvents().new ResponseSuccessGetMomentEvent(moment));
        } else {
          moment = snapshot.getValue(Moment.class);
          // snapshot.getKey() is the last path segment, which is event.momentKey.
          moment.key = snapshot.getKey();
          EventBus.getDefault()
                  .post(new HomeEvents().new ResponseSuccessGetMomentEvent(moment));
        }
      }

      @Override
      public void onCancelled(FirebaseError firebaseError) {
        timer.cancel();
        EventBus.getDefault()
                .post(new HomeEvents().new ResponseErrorGetMomentEvent(firebaseError));
      }
    });
  }

  @Subscribe(threadMode = ThreadMode.BACKGROUND)
  public void getFollowMomentsEvent(HomeEvents.GetFollowMomentsEvent event){

    TimerTask task = new TimerTask() {
      @Override
      public void run() {
        EventBus.getDefault().post(new HomeEvents()
                .new ResponseErrorFollowMomentsEvent(new FirebaseError(FirebaseError.NETWORK_ERROR, "")));
      }
    };
    final Timer timer = new Timer();
    timer.schedule(task, Constants.TIME_OUT);

    final Firebase myFirebaseRef;

    // The user comes from stored preferences; without one, the request ends at once with an empty
    // success rather than an error.
    User user = PreferencesUtil.getUser(mContext);
    if(user == null){
      timer.cancel();
      EventBus.getDefault()
              .post(new HomeEvents().new ResponseSuccessFollowMomentsEvent(new ArrayList<Moment>()));
    } else {

      // Only a non-empty following map lets the query run.
      if (user.following != null && user.following.size() > 0) {

        String[] following = user.following.keySet().toArray(new String[user.following.size()]);

        myFirebaseRef = new Firebase("https://happymoment.firebaseio.com");
        Firebase momentRef = myFirebaseRef.child("/moments");
        // This is the same last-(LIMIT + 1) query with newest-first order as getNewMomentsEvent;
        // the following map decides only whether it runs.
        Query query = momentRef.limitToLast(Constants.LIMIT + 1);

        query.addListenerForSingleValueEvent(new ValueEventListener() {

          List<Moment> momentList = new ArrayList<>();

          @Override
          public void onDataChange(DataSnapshot snapshot) {
            timer.cancel();
            for (DataSnapshot postSnapshot : snapshot.getChildren()) {
              Moment moment = postSnapshot.getValue(Moment.class);
              moment.key = postSnapshot.getRef().getKey();
              momentList.add(moment);
              Log.d("getFollowMomentsEvent", "olha aqui: " + moment.localName + " - " + moment.comment);
            }

            Collections.reverse(momentList);

            EventBus.getDefault()
                    .post(new HomeEvents().new ResponseSuccessFollowMomentsEvent(momentList));
          }

          @Override
          public void onCancelled(FirebaseError firebaseError) {
            timer.cancel();
            EventBus.getDefault()
                    .post(new HomeEvents().new ResponseErrorFollowMomentsEvent(firebaseError));
          }
        });
      } else {

        // Every early exit cancels the timer so that the pending timeout cannot post an error
        // after the empty success.
        timer.cancel();
        EventBus.getDefault()
                .post(new HomeEvents().new ResponseSuccessFollowMomentsEvent(new ArrayList<Moment>()));

      }
    }
  }

  @Subscribe(threadMode = ThreadMode.BACKGROUND)
  public void getMoreFollowMomentsEvent(HomeEvents.GetMoreFollowMomentsEvent event){

    Log.d("HomeUseCase", "lastItemKey: "+event.lastItemKey);

    Firebase myFirebaseRef;

    User user = PreferencesUtil.getUser(mContext);
    // This is the same gate as the first-page method, checked in one condition; this paging
    // request has no timer.
    if (user != null && user.following != null && user.following.size() > 0) {

      String[] following = user.following.keySet().toArray(new String[user.following.size()]);

      myFirebaseRef = new Firebase("https://happymoment.firebaseio.com");
      Firebase momentRef = myFirebaseRef.child("/moments");
      // endAt is inclusive, as in getMoreNewMomentsEvent, so the + 1 makes room for the item at
      // lastItemKey, which is already shown.
      Query query = momentRef.endAt(null, event.lastItemKey).limitToLast(Constants.LIMIT + 1);

      query.addListenerForSingleValueEvent(new ValueEventListener() {

        List<Moment> momentList = new ArrayList<>();

        @Override
        public void onDataChange(DataSnapshot snapshot) {
          for (DataSnapshot postSnapshot : snapshot.getChildren()) {
            Moment moment = postSnapshot.getValue(Moment.class);
            moment.key = postSnapshot.getRef().getKey();
            momentList.add(moment);
            Log.d("getMoreNewMomentsEvent", "olha aqui: " + moment.localName + " - " + moment.comment);
          }

          Collections.reverse(momentList);

          EventBus.getDefault()
                  .post(new HomeEvents().new ResponseSuccessMoreFollowMomentsEvent(momentList));
        }

        @Override
        public void onCancelled(FirebaseError firebaseError) {
          EventBus.getDefault()
                  .post(new HomeEvents().new ResponseErrorMoreFollowMomentsEvent(firebaseError));
        }
      });
    } else {
      // No stored user or an empty following set here posts an error event, while the first-page
      // loader posts an empty list in the same case.
      FirebaseError error = new FirebaseError(-10, "");
      EventBus.getDefault()
              .post(new HomeEvents().new ResponseErrorMoreFollowMomentsEvent(error));
    }
  }
}
