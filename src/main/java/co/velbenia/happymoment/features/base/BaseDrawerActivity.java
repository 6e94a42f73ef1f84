package co.velbenia.happymoment.features.base;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.Bind;

import co.velbenia.happymoment.R;
import co.velbenia.happymoment.features.home.NotificationAdapter;
import co.velbenia.happymoment.model.Notification;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen with the notifications drawer on its end side.
 */
public class BaseDrawerActivity extends BaseActivity {

    @Bind(R.id.drawer_layout)
    protected DrawerLayout mDrawerLayout;

    /**
     * Picks the notification icon variant in the options menu.
     */
    protected boolean mHasNotifications;

    public void loadNotificationList(List<Notification> notificationList) {
        RecyclerView list = (RecyclerView) findViewById(R.id.notification_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        // Copied because the given list may be immutable and the adapter changes its own list.
        list.setAdapter(new NotificationAdapter(this, new ArrayList<>(notificationList)));
    }
}
