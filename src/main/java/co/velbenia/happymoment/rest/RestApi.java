package co.velbenia.happymoment.rest;

import co.velbenia.happymoment.model.FourSquareApiWrapper;
import co.velbenia.happymoment.model.ImageShackApiWrapper;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.http.Query;
import retrofit.mime.TypedFile;

/**
 * Calls of both services: Foursquare venue search and ImageShack upload.
 */
public interface RestApi {

    /**
     * latlng is "lat,lng"; intent is FourSquareApiWrapper.INTENT_CHECKIN or INTENT_GLOBAL.
     */
    @GET("/venues/search")
    void getPlaces(@Query("ll") String latlng, @Query("query") String query, @Query("intent") String intent,
                   Callback<FourSquareApiWrapper> callback);

    @Multipart
    @POST("/upload_api.php?format=json")
    void uploadAvatar(@Part("fileupload") TypedFile file, Callback<ImageShackApiWrapper> callback);
}
