/*
 * Defines the EventBus messages for creating a moment, updating it and uploading its photo,
 * pairing each request with a success event and an error event. Requests carry the data a
 * NewMomentUseCases handler works on, and error events carry the Firebase or Retrofit error. The
 * upload success event carries the parsed ImageShack reply. The classes are non-static inner
 * classes, so they are built as in new NewMomentEvents().new UploadPhotoEvent(path).
 */
package co.velbenia.happymoment.features.newMoment;

import co.velbenia.happymoment.model.ImageShackApiWrapper;
import co.velbenia.happymoment.model.Moment;

import com.firebase.client.FirebaseError;

import retrofit.RetrofitError;

public class NewMomentEvents {
    public class PublishNewMomentEvent{
        public Moment moment;

        public PublishNewMomentEvent(Moment moment) {
            this.moment = moment;
        }
    }

    public class ResponseSuccessPublishNewMomentEvent{
    }

    public class ResponseErrorPublishNewMomentEvent{
        FirebaseError error;

        public ResponseErrorPublishNewMomentEvent(FirebaseError error) {
            this.error = error;
        }
    }

    public class UploadPhotoEvent {
        /**
         * Local file path that NewMomentUseCases opens as a File for the multipart upload.
         */
        public String path;

        public UploadPhotoEvent(String path) {
            this.path = path;
        }
    }

    public class ResponseSuccessUploadPhotoEvent {
        public ImageShackApiWrapper imageShackApiWrapper;

        public ResponseSuccessUploadPhotoEvent(ImageShackApiWrapper imageShackApiWrapper) {
            this.imageShackApiWrapper = imageShackApiWrapper;
        }
    }

    public class ResponseErrorUploadPhotoEvent {
        RetrofitError error;

        public ResponseErrorUploadPhotoEvent(RetrofitError error) {
            this.error = error;
        }
    }

    public class UpdateMomentEvent{
        /**
         * The moment must carry its database key, since the update is written under moments/key.
         */
        public Moment moment;

        public UpdateMomentEvent(Moment moment) {
            this.moment = moment;
        }
    }

    public class ResponseSuccessUpdateMomentEvent{
    }

    public class ResponseErrorUpdateMomentEvent{
        FirebaseError error;

        public ResponseErrorUpdateMomentEvent(FirebaseError error) {
            this.error = error;
        }
    }

}
