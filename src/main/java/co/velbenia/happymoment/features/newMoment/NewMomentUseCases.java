/*
 * Runs the moment requests posted on EventBus on a background thread and answers each one with a
 * success or error event from NewMomentEvents. Publishing adds the geohash fields and pushes the
 * moment under moments. Once the moment is saved, its creation time is recorded on the author's
 * user node and in preferences. Photo upload sends the file to the ImageShack REST API, and
 * updating writes the moment's field map over its existing node.
 */
package co.velbenia.happymoment.features.newMoment;

import android.content.Context;
import android.util.Log;

import co.velbenia.happymoment.features.base.BaseUseCase;
import co.velbenia.happymoment.model.ImageShackApiWrapper;
import co.velbenia.happymoment.model.User;
import co.velbenia.happymoment.rest.RestApi;
import co.velbenia.happymoment.rest.RestClient;
import co.velbenia.happymoment.util.PreferencesUtil;

import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.geofire.GeoLocation;
import com.firebase.geofire.core.GeoHash;

import java.io.File;
import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;

public class NewMomentUseCases extends BaseUseCase {

    public NewMomentUseCases(Context context) {
        super(context);
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void publishNewMoment(final NewMomentEvents.PublishNewMomentEvent event) {
        Firebase momentRef = new Firebase("https://happymoment.firebaseio.com").child("moments");

        GeoLocation geoLocation = new GeoLocation(event.moment.lat, event.moment.lng);
        // The geohash encodes the coordinates as a string in which nearby points share a prefix,
        // which lets range queries on g find moments near a point.
        GeoHash geoHash = new GeoHash(geoLocation);
        event.moment.g = geoHash.getGeoHashString();

        // store lat, lng as a list next to the geohash
        event.moment.l = Arrays.asList(event.moment.lat, event.moment.lng);

        // push() creates a child with a newly generated key, so every publish adds a separate
        // moment instead of overwriting one.
        momentRef.push().setValue(event.moment, new Firebase.CompletionListener() {
            @Override
            public void onComplete(FirebaseError firebaseError, Firebase firebase) {
                if (firebaseError != null) {
                    EventBus.getDefault().post(new NewMomentEvents().new ResponseErrorPublishNewMomentEvent(firebaseError));
                    Log.d("onComplete:error", "Data could not be saved. " + firebaseError.getMessage());
                } else {
                    // update user lmc
                    EventBus.getDefault().post(new NewMomentEvents().new ResponseSuccessPublishNewMomentEvent());
                    // The success event is already posted before the user update, so listeners do
                    // not wait for it. When no user is stored in preferences, the update is
                    // skipped.
                    final User user = PreferencesUtil.getUser(mContext);
                    if(user != null) {
                        user.lastMomentCreated = event.moment.createdAt;
                        // The node is chosen by the moment's userKey, while the values written
                        // come from the user stored in preferences.
                        Firebase userRef = new Firebase("https://happymoment.firebaseio.com")
                                .child("users")
                                .child(event.moment.userKey);
                        userRef.updateChildren(user.getUserMapLastMomentCreated(), new Firebase.CompletionListener() {
                            @Override
                            public void onComplete(FirebaseError firebaseError, Firebase firebase) {
                                // Preferences get the new lastMomentCreated only after the server
                                // has accepted it, so the stored copy never runs ahead of the
                                // database. A failed update posts no event.
                                if (firebaseError == null) { // lmc updated
                                    PreferencesUtil.setUser(mContext, user);
                                    User.updateLoggedUserInfos(mContext);
                                }
                            }
                        });
                    }
                    Log.d("onComplete:success", "Data saved successfully.");
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void uploadPhoto(final NewMomentEvents.UploadPhotoEvent event) {

        // The photo is sent as a multipart/form-data part built from the local path in the event.
        TypedFile typedFile = new TypedFile("multipart/form-data", new File(event.path));

        RestApi restApi = RestClient.getInstance("https://post.imageshack.us").getRestApi();
        // Both callbacks only turn the Retrofit result into an event, so the caller learns the
        // outcome by subscribing to the upload response events.
        restApi.uploadAvatar(typedFile, new Callback<ImageShackApiWrapper>() {
            @Override
            public void success(ImageShackApiWrapper imageShackApiWrapper, Response response) {
                EventBus.getDefault().post(new NewMomentEvents().new ResponseSuccessUploadPhotoEvent(imageShackApiWrapper));
            }

            @Override
            public void failure(RetrofitError error) {
                EventBus.getDefault().post(new NewMomentEvents().new ResponseErrorUploadPhotoEvent(error));
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void UpdateMomentEvent(final NewMomentEvents.UpdateMomentEvent event) {
        Firebase momentRef = new Firebase("https://happymoment.firebaseio.com")
                .child("moments").child(event.moment.key);

        // updateChildren writes only the keys in getMomentMap and leaves every other child of the
        // moment node unchanged.
        momentRef.updateChildren(event.moment.getMomentMap(), new Firebase.CompletionListener() {
            @Override
            public void onComplete(FirebaseError firebaseError, Firebase firebase) {
                if (firebaseError != null) {
                    EventBus.getDefault().post(new NewMomentEvents().new ResponseErrorUpdateMomentEvent(firebaseError));
                } else {
                    EventBus.getDefault().post(new NewMomentEvents().new ResponseSuccessUpdateMomentEvent());
                }
            }
        });
    }

}
