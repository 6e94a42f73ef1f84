/*
 * A started service that fetches the logged-in user's notifications through Repository and posts
 * them on EventBus as a ResponseNotificationsEvent. When no user is logged in, it stops itself at
 * once.
 */
package co.velbenia.happymoment.features.home;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import co.velbenia.happymoment.model.Notification;
import co.velbenia.happymoment.model.User;
import co.velbenia.happymoment.rest.Repository;

import com.firebase.client.FirebaseError;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HomeNotificationService extends Service {
    static boolean fisrtRun = true;
    static String GROUP_NOTIFICATIONS = "GROUP_NOTIFICATIONS";

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so the service runs only when started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        if (User.getLoggedUserId().length() > 0) {
            Repository.getNotificationsByUserKey(User.getLoggedUserId(), new Repository.RepositoryCall<List<Notification>, FirebaseError>() {
                @Override
                public void onSuccess(List<Notification> notifications) {
                    // The login is checked again because the result can arrive after sign-out; in
                    // that case the listener is removed and the service stops.
                    if (User.getLoggedUserId().length() > 0) {
                        EventBus.getDefault().post(new HomeEvents().new ResponseNotificationsEvent(notifications));
                    } else {
                        Repository.removeNotificationsListenerByUser(null, null);
                        stopSelf();
                    }
                }

                @Override
                public void onError(FirebaseError error) {

                }
            });

        } else {
            stopSelf();
        }
    }
}
