/*
 * Shows one moment in detail: a swipeable photo pager, place, favorite count, author, comment,
 * date, phone and a map marker, with actions to favorite, chat with the author, open the author's
 * profile, and share, report, edit or delete. The moment arrives as a serializable intent extra,
 * and onCreate builds the toolbar, pager, texts and map from it in that order. Favorite checks,
 * favorite changes and deletion are requested by posting events on the default EventBus, and the
 * replies come back to the subscriber methods here on the main thread. The map loads
 * asynchronously, and the marker is placed only after the map view has been laid out.
 */
package co.velbenia.happymoment.features.detail;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import co.velbenia.happymoment.R;
import co.velbenia.happymoment.features.base.BaseActivity;
import co.velbenia.happymoment.features.chat.SendBirdMessagingActivity;
import co.velbenia.happymoment.features.favorites.FavoritesEvents;
import co.velbenia.happymoment.features.home.HomeEvents;
import co.velbenia.happymoment.features.login.LoginEvents;
import co.velbenia.happymoment.features.newMoment.NewMomentActivity;
import co.velbenia.happymoment.features.profile.ProfileActivity;
import co.velbenia.happymoment.features.profile.ProfileEvents;
import co.velbenia.happymoment.model.Moment;
import co.velbenia.happymoment.model.User;
import co.velbenia.happymoment.util.AnalyticsUtils;
import co.velbenia.happymoment.util.PreferencesUtil;
import co.velbenia.happymoment.util.ShareUtil;
import co.velbenia.happymoment.util.StringUtils;
import co.velbenia.happymoment.util.Utils;

import com.bumptech.glide.Glide;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.sendbird.android.SendBird;
import com.viewpagerindicator.CirclePageIndicator;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MomentDetailActivity extends BaseActivity implements OnMapReadyCallback {

    /**
     * Request code used by startMessaging when it opens the chat screen for a result.
     */
    public static final int REQUEST_SENDBIRD_MESSAGING_ACTIVITY = 200;

    /**
     * Null until onMapReady runs; showLocation does nothing while it is null.
     */
    GoogleMap mMap;
    Moment mMoment;
    LatLng mLatLng;
    ProgressDialog mProgressDialog;
    /**
     * Number of users who favorited the moment, seeded in setupUi and moved up or down by one by
     * each favorite or unfavorite reply; it decides between the zero message and the plural count
     * text.
     */
    int mFavCount;

    /**
     * Whether the logged-in user has favorited this moment; clickFabFavorite reads it to choose
     * between adding and removing, and switchFab to choose the icon.
     */
    boolean mIsFavorite;
    /**
     * True when the logged-in user owns the moment; it hides chat and favorite and keeps edit and
     * delete in the menu.
     */
    boolean mIsMine;

    MomentDetailSectionsPagerAdapter mPagerAdapter;
    @Bind(R.id.moment_detail_scroll) NestedScrollView mScrollView;
    @Bind(R.id.moment_detail_viewpager) ViewPager mViewPager;
    @Bind(R.id.indicator) CirclePageIndicator indicator;
    @Bind(R.id.moment_detail_img_avatar) ImageView mImgAvatar;
    @Bind(R.id.moment_detail_text_place) TextView mTextPlace;
    @Bind(R.id.moment_detail_text_location) TextView mTextLocation;
    @Bind(R.id.moment_detail_text_name) TextView mTextName;
    @Bind(R.id.moment_detail_text_comment) TextView mTextComment;
    @Bind(R.id.moment_detail_text_address) TextView mTextAddress;
    @Bind(R.id.moment_detail_text_phone) TextView mTextPhone;
    @Bind(R.id.moment_detail_fab_favorite) FloatingActionButton mFabFavorite;
    @Bind(R.id.moment_detail_text_timestamp) TextView mTextTimestamp;
    @Bind(R.id.moment_detail_btn_chat) Button mBtnChat;
    @Bind(R.id.moment_detail_layout_img_container) RelativeLayout mLayoutImgContainer;
    @Bind(R.id.moment_detail_map_container) FrameLayout mMapContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout id is handed to BaseActivity's onCreate together with the saved state.
        super.onCreate(savedInstanceState, R.layout.activity_moment_detail);

        // Without the moment extra there is nothing to show, so the activity closes and return
        // skips all view setup.
        if (!getIntent().hasExtra("EXTRA_MOMENT")) {
            finish();
            return;
        }

        mMoment = (Moment) getIntent().getSerializableExtra("EXTRA_MOMENT");
        // Compares the logged-in user id with the moment's owner key; equal values make this the
        // owner's view.
        mIsMine = User.getLoggedUserId().equals(mMoment.userKey);

        // Registration happens before setupUi posts the favorite check, so the reply can reach the
        // subscriber methods here.
        registerForEvent();
        setupToolbar(mMoment.localName);
        // setupUi computes mLatLng before setupMap starts loading the map, so the location is
        // ready when onMapReady positions the camera.
        initializePhotosViewPager();
        setupUi();
        setupMap();
        sendPageView("card view");
    }

    /**
     * Only a positive reply changes anything; a negative one leaves mIsFavorite at its initial
     * false and the button as it is.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponseCheckIsFavorite(MomentDetailEvents.ResponseCheckIsFavorite event) {
        if (event.isFavorite) {
            mIsFavorite = event.isFavorite;
            switchFab();
        }
    }

    /**
     * The flag is toggled and the count raised by one, then the text is rebuilt. For example a
     * count of 0 becomes 1, and the plural resource is chosen for quantity 1 with the formatted
     * number as its argument.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponseSuccess(MomentDetailEvents.ResponseSuccessFavoriteEvent event) {
        mIsFavorite = !mIsFavorite;
        switchFab();
        mFavCount++;
        mTextLocation.setText(
                mFavCount == 0 ? getString(R.string.moment_detail_msg_favorite_zero)
                        : getResources().getQuantityString(R.plurals.moment_detail_people_favorites,
                                mFavCount, Utils.getCountFormatted(mFavCount)));
    }

    /**
     * Mirror of the favorite reply: the count drops by one, and at zero the plain zero message is
     * shown instead of the plural text. For example 1 becomes 0 and shows
     * moment_detail_msg_favorite_zero.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponseSuccessUnfavorite(MomentDetailEvents.ResponseSuccessUnfavoriteEvent event) {
        mIsFavorite = !mIsFavorite;
        switchFab();
        mFavCount--;
        mTextLocation.setText(
                mFavCount == 0 ? getString(R.string.moment_detail_msg_favorite_zero)
                        : getResources().getQuantityString(R.plurals.moment_detail_people_favorites,
                                mFavCount, Utils.getCountFormatted(mFavCount)));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponseError(MomentDetailEvents.ResponseErrorFavoriteEvent event) {
        Toast.makeText(this, R.string.msg_error_generic, Toast.LENGTH_SHORT).show();
    }

    /**
     * After a deletion the progress dialog is dismissed, and the home, profile and favorites lists
     * are each told to refresh through their own events. The screen then closes because its moment
     * no longer exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponseSuccessDelete(MomentDetailEvents.ResponseSuccessDeleteMomentEvent event) {
        hideProgressDialog();
        Toast.makeText(this, R.string.moment_detail_text_deleted, Toast.LENGTH_SHORT).show();
        EventBus.getDefault().post(new HomeEvents().new UpdateNewMomentEvent());
        EventBus.getDefault().post(new ProfileEvents().new UpdateUserMomentsEvent());
        EventBus.getDefault().post(new FavoritesEvents().new UpdateFavoritesEvent());

        finish();
    }

    /**
     * On failure the dialog is dismissed and the screen stays open, so the user can try again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponseErrorDelete(MomentDetailEvents.ResponseErrorDeleteMomentEvent event) {
        hideProgressDialog();
        Toast.makeText(this, R.string.msg_error_generic_title, Toast.LENGTH_SHORT).show();
    }

    /**
     * An empty logged-in user id means nobody is signed in; then a login prompt event carrying
     * this activity is posted instead of opening the chat.
     */
    @OnClick(R.id.moment_detail_btn_chat)
    public void clickBtnChat() {
        if (User.getLoggedUserId().length() > 0) {
            openChat();
        } else {
            EventBus.getDefault().post(new LoginEvents().new ShowLoginEvent(this));
        }
    }

    /**
     * For a signed-in user the request follows the current flag: remove by key when favorited,
     * otherwise add the whole moment and possibly show the chat prompt. The flag itself changes
     * only when the success reply arrives.
     */
    @OnClick(R.id.moment_detail_fab_favorite)
    public void clickFabFavorite() {
        if (User.getLoggedUserId().length() > 0) {
            if (mIsFavorite) {
                AnalyticsUtils.sendEvent(this, "favorite", "remove");
                EventBus.getDefault().post(new MomentDetailEvents().new RemoveFavoritesMomentEvent(mMoment.key));
            } else {
                AnalyticsUtils.sendEvent(this, "favorite", "save");
                EventBus.getDefault().post(new MomentDetailEvents().new AddFavoritesMomentEvent(mMoment));
                showChatIncentive();
            }
        } else {
            EventBus.getDefault().post(new LoginEvents().new ShowLoginEvent(this));
        }
    }

    @OnClick(R.id.moment_detail_layout_user)
    public void clickLayoutUser() {
        ProfileActivity.startActivity(this, mMoment.user);
    }

    /**
     * Opens a chat with the owner of this moment.
     */
    public void openChat() {
        AnalyticsUtils.sendEvent(this, "chat", "chat_detail");
        startMessaging(mMoment.userKey, mMoment.getUserName());
    }

    /**
     * Filled icon with primary tint when favorited, outline icon with accent tint otherwise; every
     * favorite reply handler calls this after changing mIsFavorite.
     */
    public void switchFab() {
        if (mIsFavorite) {
            mFabFavorite.setImageResource(R.drawable.ic_favorited_white_24_dp);
            mFabFavorite.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.color_primary)));
        } else {
            mFabFavorite.setImageResource(R.drawable.ic_favorite_white_24_dp);
            mFabFavorite.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.color_accent)));
        }
    }

    public void showChatIncentive() {

        // A stored counter, kept across launches, limits this prompt to three showings. Stored 0,
        // 1 or 2 is increased, saved and the snackbar shown; for example 2 becomes 3 and is shown,
        // and from then on 3 fails the test and nothing appears.
        int favCount = PreferencesUtil.getIntPreference(this, "PREFERENCES_FAV_COUNT", 0);

        if (favCount < 3) {
            favCount += 1;
            PreferencesUtil.savePreference(this, "PREFERENCES_FAV_COUNT", favCount);

            // The message includes the owner's first name, and the action both logs an
            // incentive-tagged chat event and opens the chat.
            Snackbar snackbar = Snackbar.make(mScrollView, getString(R.string.moment_detail_liked_moment_open_chat, mMoment.user.firstName), Snackbar.LENGTH_LONG)
                    .setAction(R.string.moment_detail_label_open_chat, new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            AnalyticsUtils.sendEvent(MomentDetailActivity.this, "chat", "chat_detail", "incentive");
                            openChat();
                        }
                    })
                    .setActionTextColor(Color.WHITE);
            // Background and action button styling are applied to the snackbar's own view after it
            // is built, finding the button by its snackbar_action id.
            snackbar.getView().setBackgroundColor(getResources().getColor(R.color.color_primary));
            ((Button)snackbar.getView().findViewById(R.id.snackbar_action)).setBackgroundResource(R.drawable.btn_white_bordless);
            snackbar.show();
        }
    }

    /**
     * Start messaging with the specified user ID.
     *
     * @param userId The user's ID with whom to start messaging.
     */
    private void startMessaging(String userId, String name) {
        // The arguments carry the current SendBird app id, user id and user name, a one-element
        // array holding the other user's id, and the display name.
        Intent intent = new Intent(this, SendBirdMessagingActivity.class);
        Bundle args = SendBirdMessagingActivity.makeMessagingStartArgs(
                SendBird.getAppId(), SendBird.getUserId(), SendBird.getUserName(), new String[]{userId}, name);
        intent.putExtras(args);
        startActivityForResult(intent, REQUEST_SENDBIRD_MESSAGING_ACTIVITY);
    }

    public void setupMap() {
        // Obtain the SupportMapFragment and get notified when the mMap is ready to be used.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // The fragment with id map must be in the layout; getMapAsync later calls onMapReady on
        // this activity.
        mapFragment.getMapAsync(this);
    }

    /**
     * The title stays empty while the photo header is in view. Scrolling past 500 px sets the
     * title and fades the toolbar from transparent to the primary color over 400 ms; going back
     * under 300 px makes it transparent and clears the title. Between 300 and 500 neither branch
     * runs, and the title-length checks make each switch happen once per crossing, e.g. 520 turns
     * it on and 250 turns it off.
     */
    public void setupToolbar(final String title) {
        setTitle("");

        showUpNavigation();
        mScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                Log.d("scrollteste", "scrollY: " + scrollY);
                if (scrollY > 500 && mToolbar.getTitle().length() == 0) {
                    MomentDetailActivity.this.setTitle(title);
                    ColorDrawable[] color = {new ColorDrawable(getResources().getColor(android.R.color.transparent)),
                            new ColorDrawable(getResources().getColor(R.color.color_primary))};
                    TransitionDrawable trans = new TransitionDrawable(color);
                    mToolbar.setBackground(trans);
                    trans.startTransition(400);
                }
                if (scrollY < 300 && mToolbar.getTitle().length() > 0) {
                    mToolbar.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                    setTitle("");
                }
            }
        });

    }

    /**
     * Fills the views from mMoment; location, address and phone are made visible only when their
     * data is present, and the favorite state is requested only for other users' moments.
     */
    public void setupUi() {

        mTextPlace.setText(mMoment.localName);
        if (StringUtils.isNotEmpty(mMoment.getPlaceCityCountryName())) {
            // A null favorites list counts as zero. The count and its text are set only when the
            // moment has a city and country name.
            mFavCount = mMoment.favorites != null ? mMoment.favorites.size() : 0;
            mTextLocation.setText(
                    mFavCount == 0 ? getString(R.string.moment_detail_msg_favorite_zero)
                            : getResources().getQuantityString(R.plurals.moment_detail_people_favorites,
                                    mFavCount, Utils.getCountFormatted(mFavCount)));
            mTextLocation.setVisibility(View.VISIBLE);
        }

        if (StringUtils.isNotEmpty(mMoment.getFormattedAddress())) {
            mTextAddress.setText(mMoment.getFormattedAddress());
            mTextAddress.setVisibility(View.VISIBLE);
        }

        mTextName.setText(mMoment.getUserName());
        mTextComment.setText(mMoment.comment);

        // createdAt is epoch milliseconds; date and hour are formatted separately with patterns
        // from resources, in the default locale and time zone, then joined by the timestamp
        // string.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(mMoment.createdAt);
        SimpleDateFormat sdf = new SimpleDateFormat(getString(R.string.mask_date_format));
        SimpleDateFormat sdf2 = new SimpleDateFormat(getString(R.string.mask_hour_format));
        mTextTimestamp.setText(getString(R.string.moment_detail_text_timestamp, sdf.format(calendar.getTime()), sdf2.format(calendar.getTime())));

        if (!TextUtils.isEmpty(mMoment.phone)) {
            mTextPhone.setVisibility(View.VISIBLE);
            mTextPhone.setText(mMoment.phone);
        }
        // Kept for showLocation, which runs after the map has loaded and been laid out.
        mLatLng = new LatLng(mMoment.lat, mMoment.lng);

        // Calculates the image height
        ((LinearLayout.LayoutParams) mLayoutImgContainer.getLayoutParams()).height = getResources().getDisplayMetrics().widthPixels;
        ((LinearLayout.LayoutParams) mMapContainer.getLayoutParams()).height = getResources().getDisplayMetrics().widthPixels / 2;

        //Load user photo
        if (!TextUtils.isEmpty(mMoment.getUserPhoto()))
            Glide.with(this)
                    .load(mMoment.getUserPhoto())
                    .placeholder(R.drawable.placeholder_avatar1x1)
                    .error(R.drawable.placeholder_avatar1x1)
                    .dontAnimate()
                    .centerCrop()
                    .into(mImgAvatar);

        // Favorite or Chat
        if (mIsMine) {
            // The owner can neither favorite nor chat with themself, so both controls are removed
            // from the layout.
            mBtnChat.setVisibility(View.GONE);
            mFabFavorite.setVisibility(View.GONE);
        } else {
            // The reply to this check arrives in onResponseCheckIsFavorite.
            EventBus.getDefault().post(new MomentDetailEvents().new CheckIsFavoriteMomentEvent(mMoment.key));
        }
    }

    /**
     * Adds one MomentDetailImageFragment per image URL, in list order, to a new adapter, and
     * attaches the indicator to the pager.
     */
    public void initializePhotosViewPager() {
        // Create the adapter that holds one page per moment image.
        mPagerAdapter = new MomentDetailSectionsPagerAdapter(getSupportFragmentManager());

        // Add one page for each image of the moment.
        for (String imgUrl : mMoment.images) {
            mPagerAdapter.addFragment(MomentDetailImageFragment.newInstance(imgUrl));
        }

        mViewPager.setAdapter(mPagerAdapter);
        indicator.setViewPager(mViewPager);
        // With snapping off the indicator dot moves along with the swipe instead of jumping when
        // the page changes.
        indicator.setSnap(false);

        // The indicator is hidden only for exactly one image; any other count leaves it visible.
        if (mMoment.images.size() == 1) {
            indicator.setVisibility(View.GONE);
        }
    }

    public void showProgressDialog() {
        // Indeterminate and not cancelable, so the user cannot dismiss it while the deletion is
        // pending; the delete reply handlers close it.
        mProgressDialog = ProgressDialog.show(MomentDetailActivity.this, null, getString(R.string.moment_detail_text_deleting), true, false);
    }

    public void hideProgressDialog() {
        // The null check lets a reply arrive even when the dialog was never shown.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_detail, menu);

        // Edit and delete are hidden for other users' moments; the remaining items stay visible
        // for everyone.
        if (!mIsMine) {
            menu.findItem(R.id.action_edit).setVisible(false);
            menu.findItem(R.id.action_delete).setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean handled = false;

        // Handle action bar item clicks here.
        int id = item.getItemId();

        // Each of the four handled ids returns true; any other id is passed to the superclass.
        if (id == R.id.action_report) {
            ShareUtil.sendEmail(this, mMoment.key);
            AnalyticsUtils.sendEvent(this, "card", "report");
            handled = true;
        } else if (id == R.id.action_share) {
            shareMoment(mMoment);
            AnalyticsUtils.sendEvent(this, "card", "share", "moment");
            handled = true;
        } else if (id == R.id.action_edit) {
            NewMomentActivity.startActivity(this, mMoment);
            AnalyticsUtils.sendEvent(this, "card", "edit", "moment");
            handled = true;
        } else if (id == R.id.action_delete) {
            // Deletion needs confirmation: the negative button only dismisses, while the positive
            // one shows the progress dialog and posts the delete event with the moment key.
            new AlertDialog.Builder(this, R.style.MyAlertDialogStyle)
                    .setMessage(R.string.moment_detail_dialog_delete_title)
                    .setNegativeButton(R.string.moment_detail_dialog_delete_negative, null)
                    .setPositiveButton(R.string.moment_detail_dialog_delete_positive, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            showProgressDialog();
                            EventBus.getDefault().post(new MomentDetailEvents().new DeleteMomentEvent(mMoment.key));
                            AnalyticsUtils.sendEvent(MomentDetailActivity.this, "card", "delete", "moment");
                        }
                    }).show();
            handled = true;
        }

        return handled ? handled : super.onOptionsItemSelected(item);
    }

    /**
     * Builds a link share whose link carries the moment key as a query parameter, with the first
     * image as preview, the place name as title and the comment as description. images.get(0)
     * needs at least one image. AUTOMATIC mode lets the Facebook SDK choose how the dialog is
     * shown.
     */
    public void shareMoment(Moment moment) {

        ShareLinkContent content = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse("https://app.example?momentId=" + moment.key))
                .setImageUrl(Uri.parse(moment.images.get(0)))
                .setContentTitle(moment.localName)
                .setContentDescription(moment.comment)
                .build();

        ShareDialog shareDialog = new ShareDialog(this);
        shareDialog.show(content, ShareDialog.Mode.AUTOMATIC);
    }

    /**
     * The moment goes in under the same key that onCreate reads with getSerializableExtra.
     */
    public static void startActivity(Context context, Moment moment) {
        Intent intent = new Intent(context, MomentDetailActivity.class);
        intent.putExtra("EXTRA_MOMENT", moment);
        context.startActivity(intent);
    }

    /**
     * The bundle is passed as the launch options of startActivity.
     */
    public static void startActivity(Context context, Moment moment, Bundle bundle) {
        Intent intent = new Intent(context, MomentDetailActivity.class);
        intent.putExtra("EXTRA_MOMENT", moment);
        context.startActivity(intent, bundle);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // Turning off the map toolbar removes the shortcut buttons that appear after tapping the
        // marker.
        mMap.getUiSettings().setMapToolbarEnabled(false);

        // The camera is moved only after the map view's first global layout, when it has a size.
        // The listener removes itself so it runs once, using the older method name below Jelly
        // Bean.
        final View mapView = getSupportFragmentManager().findFragmentById(R.id.map).getView();
        if (mapView.getViewTreeObserver().isAlive()) {
            mapView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @SuppressWarnings("deprecation")
                @SuppressLint("NewApi")
                // We check which build version we are using.
                @Override
                public void onGlobalLayout() {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        mapView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    } else {
                        mapView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                    showLocation(mLatLng);
                }
            });
        }
    }

    public void showLocation(LatLng latLng) {
        if (mMap != null) {

            // Centers the camera at zoom 15 and adds a marker with the app's location icon; each
            // call adds another marker.
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
            mMap.addMarker(new MarkerOptions()
                    .position(latLng)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_location_primary_color_24_dp_copy_2)));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only this pair of request and result codes is handled: the returned moment replaces the
        // current one, and the toolbar, pager and views are rebuilt. The map is not moved again.
        if (requestCode == 4400 && resultCode == 5501) {
            mMoment = (Moment) data.getSerializableExtra("EXTRA_MOMENT");
            setupToolbar(mMoment.localName);
            initializePhotosViewPager();
            setupUi();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering when the activity is destroyed stops replies from reaching a closed
        // screen.
        unregisterForEvent();
    }

}
