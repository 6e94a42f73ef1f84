/*
 * Handles RecoverPasswordEvent on an EventBus background thread by asking Firebase to send a reset
 * mail for the given email. The outcome is reported as a success or error event.
 */
package co.velbenia.happymoment.features.forgotPassword;

import android.content.Context;

import co.velbenia.happymoment.features.base.BaseUseCase;

import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ForgotPasswordUseCases extends BaseUseCase {

    public ForgotPasswordUseCases(Context context) {
        super(context);
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void recoverPassword(ForgotPasswordEvents.RecoverPasswordEvent event) {
        Firebase ref = new Firebase("https://happymoment.firebaseio.com");
        // Returns at once; the handler below runs later from Firebase's callback and posts the
        // reply from there.
        ref.resetPassword(event.email, new Firebase.ResultHandler() {
            @Override
            public void onSuccess() {
                EventBus.getDefault().post(new ForgotPasswordEvents().new ResponseSuccessRecoverPasswordEvent());
            }

            @Override
            public void onError(FirebaseError firebaseError) {
                EventBus.getDefault().post(new ForgotPasswordEvents().new ResponseErrorRecoverPasswordEvent(firebaseError));
            }
        });
    }
}
