/*
 * Shows moments near the device's last known location in a two-column staggered grid, with
 * loading, empty and error states. updateInfos posts a GetAroundMeMomentsEvent carrying
 * mGeoLocation. It runs on creation, on a retry tap, on swipe-to-refresh and once the location
 * client connects. Each post restarts a Timer that turns an unanswered request into a network
 * error. The main-thread response handlers cancel that timer, then either fill the grid or show a
 * message. onDestroy cancels the timer, disconnects the location client and calls
 * unregisterForEvent.
 */
package co.velbenia.happymoment.features.home;

import android.location.Location;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import co.velbenia.happymoment.R;
import co.velbenia.happymoment.features.base.BaseFragment;
import co.velbenia.happymoment.model.ErrorMessage;
import co.velbenia.happymoment.model.Moment;
import co.velbenia.happymoment.util.Constants;

import com.firebase.client.FirebaseError;
import com.firebase.geofire.GeoLocation;
import com.google.android.gms.location.LocationServices;
import com.rockerhieu.rvadapter.endless.EndlessRecyclerViewAdapter;

import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AroundMeMomentsFragment extends BaseFragment {

    @Bind(R.id.empty_list_layout)
    protected View mEmptyListLayout;

    @Bind(R.id.empty_list_info)
    protected TextView mEmptyListTextInfo;

    @Bind(R.id.empty_list_info_2)
    protected TextView mEmptyListTextInfo2;

    @Bind(R.id.load_layout)
    protected View mLoadLayout;

    @Bind(R.id.load_progress)
    protected ProgressBar mLoadProgress;

    @Bind(R.id.load_text)
    protected TextView mLoadText;

    @Bind(R.id.fragment_moment_list_swipe_refresh)
    SwipeRefreshLayout mSwipeRefresh;

    @Bind(R.id.fragment_moment_list)
    RecyclerView mList;

    EndlessRecyclerViewAdapter mEndlessRecyclerViewAdapter;
    MomentAdapter mAdapter;
    /**
     * Hold the pending timeout; they are replaced on every request, so only the latest request can
     * time out.
     */
    Timer mTimer;
    TimerTask mTimerTask;

    /**
     * The arguments bundle is empty, since the fragment takes no parameters.
     */
    public static Fragment newInstance() {
        Bundle args = new Bundle();
        Fragment fragment = new AroundMeMomentsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState, R.layout.fragment_moment_list);
        init();
        return mRootView;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponseSuccessAroundMeMoments(HomeEvents.ResponseSuccessAroundMeMomentsEvent event) {
        // Stops the timeout so it cannot later overwrite this result with a network error.
        cancelTimeoutTask();
        loadList(event.momentList);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponseErrorAroundMeMoments(HomeEvents.ResponseErrorAroundMeMomentsEvent event) {
        cancelTimeoutTask();
        // Errors and timeouts both land here; a timeout arrives as NETWORK_ERROR with an empty
        // message.
        ErrorMessage errorMessage = ErrorMessage.getErrorMessage(getActivity(), event.error);
        showEmptyList(errorMessage.title, errorMessage.msg, R.drawable.img_status_error_96_dp);
    }

    @OnClick(R.id.empty_list_layout)
    public void onTapEmptyLayout() {
        // Retrying from the empty or error screen shows the full loading view.
        updateInfos(true);
    }

    public void init() {
        registerForEvent();
        configureSwipeLayout();
        // This first request goes out before onConnected runs; onConnected posts another once it
        // has a location.
        updateInfos(true);
        startGoogleApiClient();
    }

    public void updateInfos(boolean showLoad) {
        if (showLoad) {
            showLoading();
        }
        // The timeout is started before posting, so even an immediate answer finds a task to
        // cancel.
        startTimeoutTask();
        EventBus.getDefault().post(new HomeEvents().new GetAroundMeMomentsEvent(mGeoLocation));
    }

    private void configureSwipeLayout() {
        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // false keeps the current list on screen while the swipe spinner shows progress.
                updateInfos(false);
            }
        });
        mSwipeRefresh.setColorSchemeResources(R.color.color_primary_pull_to_refresh, R.color.color_secondary_pull_to_refresh, R.color.color_third_pull_to_refresh);
        mSwipeRefresh.setSize(SwipeRefreshLayout.DEFAULT);
    }

    public void loadList(List<Moment> list) {
        // An empty list shows the near-me empty message, with no icon change.
        if (list.size() > 0) {
            for (Moment moment: list) {
                Location momentLocation = new Location("momentLocation");
                momentLocation.setLatitude(moment.lat);
                momentLocation.setLongitude(moment.lng);
                // Location.distanceTo gives metres and needs mLastLocation, which onConnected
                // sets. Example: a moment about 1 km from the device gets a distance near 1000.
                moment.distance = mLastLocation.distanceTo(momentLocation);
            }

            // Sorted with Moment's own ordering, after every distance has been filled in.
            Collections.sort(list);

            // A new adapter per load replaces the old list rather than merging into it.
            mAdapter = new MomentAdapter(getActivity(), list, "cads listing near me");
            mList.setAdapter(mAdapter);

            // Two columns, scrolling vertically.
            StaggeredGridLayoutManager LayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            mList.setLayoutManager(LayoutManager);

            showList();
        } else {
            showEmptyList(getString(R.string.home_near_me_empty_info_1), getString(R.string.home_near_me_empty_info_2), 0);
        }
    }

    public void showLoading() {
        // List, loading and empty views are shown one at a time. mSwipeRefresh is left as it is,
        // so after an empty state it stays hidden until showList.
        mList.setVisibility(View.GONE);
        mLoadLayout.setVisibility(View.VISIBLE);
        mEmptyListLayout.setVisibility(View.GONE);
    }

    public void showList() {
        mList.setVisibility(View.VISIBLE);
        mLoadLayout.setVisibility(View.GONE);
        mEmptyListLayout.setVisibility(View.GONE);

        // Stops the swipe spinner when this load came from a pull-to-refresh.
        if (mSwipeRefresh.isRefreshing()) {
            mSwipeRefresh.setRefreshing(false);
        }
        mSwipeRefresh.setVisibility(View.VISIBLE);
    }

    public void showEmptyList(String title, String msg, int drawableId) {
        mList.setVisibility(View.GONE);
        mLoadLayout.setVisibility(View.GONE);
        mEmptyListLayout.setVisibility(View.VISIBLE);

        mEmptyListTextInfo.setText(title);
        mEmptyListTextInfo2.setText(msg);
        // 0 means no icon: the top drawable is left untouched, so an icon set earlier stays in
        // place.
        if (drawableId != 0) {
            mEmptyListTextInfo.setCompoundDrawablesWithIntrinsicBounds(0, drawableId, 0, 0);
        }
        if (mSwipeRefresh.isRefreshing()) {
            mSwipeRefresh.setRefreshing(false);
        }
        // Only showList makes this visible again, so from this state a retry goes through a tap on
        // the empty layout.
        mSwipeRefresh.setVisibility(View.GONE);
    }

    public void startTimeoutTask() {
        // Cancels any earlier timeout so overlapping requests leave a single pending one. A
        // cancelled Timer cannot be reused, hence the new Timer below.
        if (mTimerTask != null) {
            mTimerTask.cancel();
        }
        if (mTimer != null) {
            mTimer.cancel();
        }

        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's own thread; EventBus delivers it to the MAIN-mode error
                // handler on the UI thread.
                EventBus.getDefault().post(new HomeEvents().new ResponseErrorAroundMeMomentsEvent(new FirebaseError(FirebaseError.NETWORK_ERROR,"")));
            }
        };
        mTimer = new Timer();
        mTimer.schedule(mTimerTask, Constants.TIME_OUT);
    }

    public void cancelTimeoutTask() {
        if (mTimerTask != null) {
            mTimerTask.cancel();
        }
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Connecting here leads to onConnected, which posts the request that carries the location.
        mGoogleApiClient.connect();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelled so no timeout posts after the fragment is gone.
        cancelTimeoutTask();
        mGoogleApiClient.disconnect();
        unregisterForEvent();
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // Null when the device has no last known location, which the else branch handles.
        mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
        if (mLastLocation != null) {
            mGeoLocation = new GeoLocation(mLastLocation.getLatitude(), mLastLocation.getLongitude());
            Log.d("Location", mGeoLocation.toString());
            // Shows loading again and restarts the timeout, replacing the one started in init.
            updateInfos(true);
        } else {
            // No request is waiting any more, so its timeout must not replace this error.
            cancelTimeoutTask();
            showEmptyList(getString(R.string.home_msg_error_location_title), getString(R.string.home_msg_error_location), R.drawable.img_status_error_96_dp);
        }
    }
}
