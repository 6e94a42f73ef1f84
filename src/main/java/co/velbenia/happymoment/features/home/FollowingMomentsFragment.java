/*
 * Shows moments by users the logged-in user follows in a two-column staggered grid, with loading
 * and empty states and pull-to-refresh. It reaches the data layer only through EventBus:
 * updateInfos posts a GetFollowMomentsEvent, and the first-page response goes to loadList. The
 * endless adapter then posts GetMoreFollowMomentsEvent with the cursor mLastItemKey, and each
 * next-page response is appended. A page with more than Constants.LIMIT items carries one
 * lookahead item, whose key becomes the cursor and which is not shown. Every page is filtered
 * against the user's following keys before display.
 */
package co.velbenia.happymoment.features.home;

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
import co.velbenia.happymoment.model.User;
import co.velbenia.happymoment.util.Constants;
import co.velbenia.happymoment.util.PreferencesUtil;
import co.velbenia.happymoment.util.StringUtils;

import com.rockerhieu.rvadapter.endless.EndlessRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FollowingMomentsFragment extends BaseFragment {

    //region Views Atributes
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
    @Bind(R.id.fragment_moment_list)
    RecyclerView mList;
    @Bind(R.id.fragment_moment_list_swipe_refresh)
    SwipeRefreshLayout mSwipeRefresh;
    //endregion

    //region Aux Attributes
    String mLastItemKey;
    MomentAdapter mAdapter;
    EndlessRecyclerViewAdapter mEndlessRecyclerViewAdapter;
    /**
     * updateInfos sets this flag and the first ResponseSuccessFollowMomentsEvent after it clears
     * it, so each request applies one first-page response and later ones are ignored.
     */
    boolean mWorkaround = false;
    //endregion

    //region Activity life cycle methods
    public static Fragment newInstance() {
        // The arguments bundle is empty, so no state is passed in.
        Bundle args = new Bundle();
        Fragment fragment = new FollowingMomentsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState, R.layout.fragment_moment_list);
        // init reads bound views such as mSwipeRefresh, so it runs after the base call and before
        // the root view is returned.
        init();
        return mRootView;
    }

    //EndRegion

    //region Events Methods
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponseSuccessFollowMoments(HomeEvents.ResponseSuccessFollowMomentsEvent event) {

        // work around
        if (mWorkaround) {
            // The flag is cleared before loading, so further success events for this request do
            // nothing.
            mWorkaround = false;
            loadList(event.momentList);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponseSuccessMoreFollowMoments(HomeEvents.ResponseSuccessMoreFollowMomentsEvent event) {

        Log.d("successMoreNewMoments", "" + event.momentList.size());

        // An empty page, or a null or empty cursor, ends paging and appends nothing.
        if (event.momentList.size() > 0 && StringUtils.isNotEmpty(mLastItemKey)) {
            // Example: with cursor k11, a page ending in k21 moves the cursor to k21, drops that
            // lookahead item and keeps paging. A page ending in k11 clears the cursor, keeps every
            // item and stops paging.
            if (!mLastItemKey.equals(event.momentList.get(event.momentList.size() - 1).key)) {
                mLastItemKey = event.momentList.get(event.momentList.size() - 1).key;
                event.momentList.remove(event.momentList.size() - 1);
                mEndlessRecyclerViewAdapter.onDataReady(true);
            } else {
                mLastItemKey = null;
                mEndlessRecyclerViewAdapter.onDataReady(false);
            }

            // Filtering can leave nothing to append even when the page had items.
            mAdapter.appendItems(filterFollowList(event.momentList));

        } else {
            mEndlessRecyclerViewAdapter.onDataReady(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponseErrorFollowMoments(HomeEvents.ResponseErrorFollowMomentsEvent event) {
        // The error becomes the title and message of the empty state, which replaces the list.
        ErrorMessage errorMessage = ErrorMessage.getErrorMessage(getActivity(), event.error);
        showEmptyList(errorMessage.title, errorMessage.msg, R.drawable.img_status_error_96_dp);
    }

    /**
     * Errors while loading more keep the current list and end paging; a refresh starts it again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponseErrorMorewFollowMoments(HomeEvents.ResponseErrorMoreFollowMomentsEvent event) {
        mEndlessRecyclerViewAdapter.onDataReady(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateFollowMoments(HomeEvents.UpdateFollowMomentEvent event) {
        // An update event reloads the first page behind the loading view and discards the pages
        // already loaded.
        updateInfos(true);
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.empty_list_layout)
    public void onTapEmptyLayout() {
        // The empty layout acts as the retry control, because showEmptyList hides the swipe
        // layout.
        updateInfos(true);
    }
    //EndRegion

    //region Init methods
    public void init() {
        // Subscription comes before the first request is posted, so the response finds this
        // fragment registered.
        registerForEvent();
        updateInfos(true);
        configureSwipeLayout();
    }

    public void updateInfos(boolean showLoad) {
        if (showLoad)
            showLoading();

        // The flag is armed so that the next first-page response is applied.
        mWorkaround = true;
        EventBus.getDefault().post(new HomeEvents().new GetFollowMomentsEvent());
    }

    private void configureSwipeLayout() {
        mSwipeRefresh.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // A pull refresh keeps the grid on screen; showList or showEmptyList stops
                        // the spinner when the response arrives.
                        updateInfos(false);
                    }
                }
        );

        // Configure the refreshing colors
        mSwipeRefresh.setColorSchemeResources(R.color.color_primary_pull_to_refresh,
                R.color.color_secondary_pull_to_refresh,
                R.color.color_third_pull_to_refresh);
        mSwipeRefresh.setSize(SwipeRefreshLayout.DEFAULT);
    }
    //EndRegion

    //region User Methods
    public void loadList(List<Moment> list) {
        // Example: with a LIMIT of 10 and 11 items, 10 are shown and the 11th key becomes the
        // cursor. With 10 or fewer items the cursor is null and no further page is asked for.
        // A last page with no followed user's moment shows the empty state.
        if (list.size() > 0 && (filterFollowList(list).size() > 0 || list.size() > Constants.LIMIT)) {
            // A page with more than LIMIT items but no followed user's moment still shows an empty
            // grid, so paging can reach later pages.
            if (list.size() > Constants.LIMIT) {
                mLastItemKey = list.get(list.size() - 1).key;
                list.remove(list.size() - 1);
            } else {
                mLastItemKey = null;
            }
            if (mAdapter != null) {
                // The old adapter is cleared before it is replaced by one built from the filtered
                // page.
                mAdapter.clear();
            }
            mAdapter = new MomentAdapter(getActivity(), filterFollowList(list), "cards listing recent");

            // The wrapper asks for more when the end of the grid is reached. The listener reads
            // mLastItemKey when it fires, so it sends the cursor left by the latest page.
            mEndlessRecyclerViewAdapter = new EndlessRecyclerViewAdapter(getActivity(), mAdapter,
                    new EndlessRecyclerViewAdapter.RequestToLoadMoreListener() {
                        @Override
                        public void onLoadMoreRequested() {
                            Log.d("endless", "aqui vou chamar o serviço de novo");
                            EventBus.getDefault().post(new HomeEvents().new GetMoreFollowMomentsEvent(mLastItemKey));
                        }
                    });

            mList.setAdapter(mEndlessRecyclerViewAdapter);

            // Two columns laid out vertically; each full reload sets a new layout manager.
            StaggeredGridLayoutManager LayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            mList.setLayoutManager(LayoutManager);

            showList();
        } else {
            showEmptyList(
                    getString(R.string.home_msg_empty_following_title),
                    getString(R.string.home_msg_empty_following),
                    R.drawable.img_status_screen_96_dp
            );
        }
    }

    /**
     * Keeps, in input order, the moments whose userKey is a key of the logged-in user's following
     * map, and returns them in a new list. The user is read from preferences on each call.
     * Example: following {a, b} and moments by a, c and b gives the moments by a and b.
     */
    public List<Moment> filterFollowList(List<Moment> momentList){
        List<Moment> filteredList = new ArrayList<>();
        User user = PreferencesUtil.getUser(getContext());
        String [] follow = user.following.keySet().toArray(new String[user.following.size()]);
        for(Moment moment : momentList){
            for (int i = 0; i < follow.length; i++){
                if(moment.userKey.equals(follow[i])){
                    filteredList.add(moment);
                    // Stopping at the first match adds each moment at most once.
                    break;
                }
            }
        }
        return filteredList;
    }

    /**
     * Each of showLoading, showList and showEmptyList makes one of the grid, loading and empty
     * layouts visible and hides the other two.
     */
    public void showLoading() {
        mList.setVisibility(View.GONE);
        mLoadLayout.setVisibility(View.VISIBLE);
        mEmptyListLayout.setVisibility(View.GONE);
    }

    public void showList() {
        mList.setVisibility(View.VISIBLE);
        mLoadLayout.setVisibility(View.GONE);
        mEmptyListLayout.setVisibility(View.GONE);

        // Stops a spinner started by a pull refresh.
        if (mSwipeRefresh.isRefreshing())
            mSwipeRefresh.setRefreshing(false);
        mSwipeRefresh.setVisibility(View.VISIBLE);
    }

    public void showEmptyList(String title, String msg, int drawableId) {
        mList.setVisibility(View.GONE);
        mLoadLayout.setVisibility(View.GONE);
        mEmptyListLayout.setVisibility(View.VISIBLE);

        mEmptyListTextInfo.setText(title);
        mEmptyListTextInfo2.setText(msg);

        // A drawableId of 0 keeps whatever top drawable the title already has.
        if (drawableId != 0)
            mEmptyListTextInfo.setCompoundDrawablesWithIntrinsicBounds(0, drawableId, 0, 0);

        if (mSwipeRefresh.isRefreshing())
            mSwipeRefresh.setRefreshing(false);

        // Hiding the swipe layout turns off pull-to-refresh while the list is empty; a tap on the
        // empty layout reloads instead.
        mSwipeRefresh.setVisibility(View.GONE);

    }
    //EndRegion

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in init, so this fragment stops receiving events once
        // destroyed.
        unregisterForEvent();
    }
}
