package co.velbenia.happymoment.features.base;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.velbenia.happymoment.R;
import co.velbenia.happymoment.features.chat.SendBirdMessagingChannelListActivity;
import co.velbenia.happymoment.features.login.LoginEvents;
import co.velbenia.happymoment.model.User;
import co.velbenia.happymoment.util.AnalyticsUtils;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.sendbird.android.SendBird;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of the app's screens: layout, bindings and toolbar, the EventBus registration, the location
 * client and the chat entry shared by the bottom navigation.
 */
public class BaseActivity extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    @Nullable
    @Bind(R.id.toolbar)
    protected Toolbar mToolbar;

    protected GoogleApiClient mGoogleApiClient;
    protected Location mLastLocation;
    /**
     * "lat,lng" of mLastLocation, as the place search sends it.
     */
    protected String mLatlng;

    /**
     * Sets the layout and binds its views; the toolbar, when the layout has one, becomes the
     * action bar.
     */
    protected void onCreate(Bundle savedInstanceState, int layout) {
        super.onCreate(savedInstanceState);
        setContentView(layout);
        ButterKnife.bind(this);
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
        }
    }

    /**
     * Builds the client only; each screen connects it when it needs a location.
     */
    protected void startGoogleApiClient() {
        if (mGoogleApiClient == null) {
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();
        }
    }

    public void registerForEvent() {
        EventBus.getDefault().register(this);
    }

    public void unregisterForEvent() {
        EventBus.getDefault().unregister(this);
    }

    public void sendPageView(String screenName) {
        Log.d("PageView", screenName);
    }

    public void showUpNavigation() {
        // Screens without a toolbar have no action bar.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    public void setToolbarTitle(String title) {
        mToolbar.setTitle(title);
    }

    /**
     * Opens the chat list, or asks for login when nobody is signed in.
     */
    public void goChat() {
        AnalyticsUtils.sendEvent(this, "chat", "chat_list");

        if (User.getLoggedUserId().length() > 0) {
            Intent intent = new Intent(this, SendBirdMessagingChannelListActivity.class);
            Bundle args = SendBirdMessagingChannelListActivity.makeSendBirdArgs(
                    SendBird.getAppId(),
                    SendBird.getUserId(),
                    SendBird.getUserName());
            intent.putExtras(args);
            startActivityForResult(intent, 201);
        } else {
            EventBus.getDefault().post(new LoginEvents().new ShowLoginEvent(this));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up acts as Back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
    }

    @Override
    public void onConnectionSuspended(int cause) {
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
    }
}
