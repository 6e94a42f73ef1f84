/*
 * A place-picking screen that posts SearchEvents.GetPlacesEvent with the typed text, a "lat,lng"
 * string and a mode, either "checkin" or "global", then shows the venues, an empty state or an
 * error from the response events. Coordinates come first from the float pair passed in the start
 * intent, otherwise from the device's last location once the Google API client connects.
 * showLoading, showList and showEmptyList each make one of the three areas visible and hide the
 * other two. When a global search finds nothing, a checkin search is made in its place.
 */
package co.velbenia.happymoment.features.search;

import android.animation.Animator;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import co.velbenia.happymoment.R;
import co.velbenia.happymoment.features.base.BaseActivity;
import co.velbenia.happymoment.model.ErrorMessage;
import co.velbenia.happymoment.model.FourSquareApiWrapper;
import co.velbenia.happymoment.util.GUIUtil;
import co.velbenia.happymoment.util.StringUtils;

import com.google.android.gms.location.LocationServices;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchActivity extends BaseActivity {


    /**
     * The request code that startAcivity uses when it starts this screen for a result.
     */
    public static final int REQUEST_CODE = 10;
    public static final int RESULT_CODE_OK = 2;

    @Bind(R.id.search_place_edit_place) EditText mEditPlace;
    @Bind(R.id.search_place_list) RecyclerView mList;

    // Empty Layout
    @Bind(R.id.empty_list_layout) protected View mEmptyListLayout;
    @Bind(R.id.empty_list_info) protected TextView mEmptyListTextInfo;
    @Bind(R.id.empty_list_info_2) protected TextView mEmptyListTextInfo2;

    // Loading Layout
    @Bind(R.id.load_layout) protected View mLoadLayout;
    @Bind(R.id.load_progress) protected ProgressBar mLoadProgress;
    @Bind(R.id.load_text) protected TextView mLoadText;

    SearchAdapter mAdapter;

    /**
     * Built from the intent's float pair; when it is not empty it is used in place of mLatlng for
     * every request.
     */
    String mPhotoLatLng;

    /**
     * Set by requestPlaces, so loadList can tell whether an empty result came from a global search
     * and should be retried as checkin.
     */
    boolean mWasGlobal = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_search_place);

        // For {-23.5f, -46.6f} the string becomes "-23.5,-46.6", the same comma-joined form as the
        // device location; with no extra, mPhotoLatLng stays null.
        float[] latLng = getIntent().getFloatArrayExtra("EXTRA_PHOTO_URI");

        if (latLng != null)
            mPhotoLatLng = latLng[0]+","+latLng[1];

        setupToolbar();

        startGoogleApiClient();

        registerForEvent();

        loadListeners();

        sendPageView("search place");

        // With photo coordinates the search starts at once; without them it waits for onConnected
        // to supply a location.
        if (StringUtils.isNotEmpty(mPhotoLatLng)) {
            requestPlaces("checkin");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponseSuccessEvent(SearchEvents.ResponseSuccessPlacesEvent event){
        // The venues list is handed directly to loadList, which reads its size.
        loadList(event.fourSquareApiWrapper.response.venues);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponseErrorEvent(SearchEvents.ResponseErrorPlacesEvent event){

        ErrorMessage errorMessage = ErrorMessage.getErrorMessage(this, event.error);
        showEmptyList(errorMessage.title, errorMessage.msg, R.drawable.img_status_error_96_dp);
    }

    public void loadListeners() {

        mEditPlace.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                boolean handled = false;
                // Only the search action is consumed; returning false for other actions leaves
                // them to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    // Empty text makes a checkin search, 1 to 2 characters only show a warning,
                    // and 3 or more make a global search: "ab" warns, "abc" searches globally.
                    if (v.getText().length() == 0) {
                        requestPlaces("checkin");
                        GUIUtil.hideKeyboard(SearchActivity.this);
                    } else if (v.getText().length() > 2) {
                        requestPlaces("global");
                        GUIUtil.hideKeyboard(SearchActivity.this);
                    } else {
                        Toast.makeText(SearchActivity.this, R.string.search_warning_place, Toast.LENGTH_SHORT).show();
                    }

                    handled = true;
                }
                return handled;
            }
        });

        // Runs 300 ms later on this thread's looper, because the reveal's center and radius read
        // the toolbar's size, which is zero before the first layout pass.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // animate
                    // get the center for the clipping circle
                    int cx = mToolbar.getMeasuredWidth() / 2;
                    // For a 1080 by 168 toolbar the center is (540, 84) and the final radius is
                    // max(1080, 168) / 2 = 540, which is half the larger side.
                    int cy = mToolbar.getMeasuredHeight() / 2;

                    // get the final radius for the clipping circle
                    int finalRadius = Math.max(mToolbar.getWidth(), mToolbar.getHeight()) / 2;

                    // create the animator for this view (the start radius is zero)
                    Animator anim =
                            ViewAnimationUtils.createCircularReveal(mToolbar, cx, cy, 0, finalRadius);
                    // make the view visible and start the animation
                    mToolbar.setVisibility(View.VISIBLE);

                    // The toolbar is made visible before focus is requested, since a hidden view
                    // cannot take focus.
                    mEditPlace.requestFocus();

                    anim.start();
                } else {
                    // Circular reveal needs API 21, so older devices show the toolbar and focus
                    // the field without animation.
                    mToolbar.setVisibility(View.VISIBLE);
                    mEditPlace.requestFocus();
                }
            }
        }, 300);
    }

    public void requestPlaces(String intent) {

        // The mode is recorded before the request is posted, so the response handler reads the
        // mode of the latest request.
        mWasGlobal = intent.equals("global");

        showLoading();
        // The text is sent in both modes, and the photo coordinates take precedence over mLatlng
        // when present.
        EventBus.getDefault().post(
                new SearchEvents().new GetPlacesEvent(
                        mEditPlace.getText().toString(),
                        StringUtils.isNotEmpty(mPhotoLatLng) ? mPhotoLatLng : mLatlng,
                        intent));
    }

    public void setupToolbar() {
        showUpNavigation();

        // Setting the status bar color requires API 21, and it only takes effect when the window
        // draws the system bar backgrounds and is not translucent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.color_primary_dark));
        }
    }

    public void loadList(List<FourSquareApiWrapper.Venue> list) {

        // A new adapter and layout manager are attached for every non-empty result instead of
        // updating the existing ones.
        if (list.size() > 0) {
            mAdapter = new SearchAdapter(this, list);
            mList.setAdapter(mAdapter);

            LinearLayoutManager LayoutManager = new LinearLayoutManager(this);
            mList.setLayoutManager(LayoutManager);

            showList();
        } else if (mWasGlobal) {
            // The retry goes through requestPlaces, which resets mWasGlobal to false, so a second
            // empty result shows the empty state instead of searching again.
            requestPlaces("checkin");
        } else {
            // Passing 0 leaves the title's current drawables unchanged.
            showEmptyList(getString(R.string.search_empty_info_1),
                    getString(R.string.search_empty_info_2),
                    0);
        }
    }


    public void showLoading() {
        mList.setVisibility(View.GONE);
        mLoadLayout.setVisibility(View.VISIBLE);
        mEmptyListLayout.setVisibility(View.GONE);
    }

    public void showList() {
        mList.setVisibility(View.VISIBLE);
        mLoadLayout.setVisibility(View.GONE);
        mEmptyListLayout.setVisibility(View.GONE);
    }

    public void showEmptyList(String title, String msg, int drawableId) {
        mList.setVisibility(View.GONE);
        mLoadLayout.setVisibility(View.GONE);
        mEmptyListLayout.setVisibility(View.VISIBLE);
        mEmptyListTextInfo.setText(title);
        mEmptyListTextInfo2.setText(msg);

        // A nonzero id is set as the title's top drawable; 0 skips the call, so the drawables
        // already on the title remain.
        if (drawableId != 0) {
            mEmptyListTextInfo.setCompoundDrawablesWithIntrinsicBounds(0, drawableId, 0, 0);
        }
    }

    /**
     * latlng may be null; onCreate then leaves mPhotoLatLng unset and waits for the device
     * location.
     */
    public static void startAcivity(Activity activity, float[] latlng) {
        Intent intent = new Intent(activity, SearchActivity.class);
        intent.putExtra("EXTRA_PHOTO_URI", latlng);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    //Google API Location
    @Override
    protected void onStart() {
        // The client connects while the screen is started and disconnects in onStop, so
        // onConnected can run again after the screen returns.
        mGoogleApiClient.connect();
        super.onStart();
    }

    @Override
    protected void onStop() {
        mGoogleApiClient.disconnect();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerForEvent in onCreate, so the bus stops delivering responses to this
        // activity once it is destroyed.
        unregisterForEvent();
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // getLastLocation can return null when no location is known yet.
        mLastLocation = LocationServices.FusedLocationApi.getLastLocation(
                mGoogleApiClient);
        // When photo coordinates exist, the device location is ignored and no request is made
        // here, because onCreate has already searched; only when both are missing is the location
        // error shown.
        if (mLastLocation != null && StringUtils.isEmpty(mPhotoLatLng)) {
            mLatlng = mLastLocation.getLatitude() + "," + mLastLocation.getLongitude();

            Log.d("Location", mLatlng);
            requestPlaces("checkin");
        } else if (StringUtils.isEmpty(mPhotoLatLng)) {
            showEmptyList(getString(R.string.home_msg_error_location_title),
                    getString(R.string.home_msg_error_location),
                    R.drawable.img_status_error_96_dp);
        }
    }

}
