/*
 * Shows recent moments as a two-column staggered grid with three states (loading, empty or error,
 * and list), and pages in more items as the user scrolls. The fragment never fetches data itself:
 * updateInfos posts a request on the default EventBus, and results arrive later through the
 * @Subscribe methods on the main thread. The first page builds a new adapter in loadList. Later
 * pages are appended by onResponseSuccessMoreNewMoments, with mLastItemKey serving as the cursor
 * for each next request. init registers for events before the first request is posted.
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
import co.velbenia.happymoment.util.Constants;
import co.velbenia.happymoment.util.StringUtils;

import com.rockerhieu.rvadapter.endless.EndlessRecyclerViewAdapter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewMomentsFragment extends BaseFragment {

    @Bind(R.id.fragment_moment_list)
    RecyclerView mList;

    @Bind(R.id.fragment_moment_list_swipe_refresh)
    SwipeRefreshLayout mSwipeRefresh;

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

    MomentAdapter mAdapter;
    /**
     * Key of the item held back from the last page, sent with the next load-more request. It is
     * null when no further page is expected.
     */
    String mLastItemKey;
    /**
     * Wraps mAdapter to add the load-more row at the end. onDataReady(true) keeps that row and
     * onDataReady(false) ends paging.
     */
    EndlessRecyclerViewAdapter mEndlessRecyclerViewAdapter;

    public static Fragment newInstance() {
        Bundle args = new Bundle();
        Fragment fragment = new NewMomentsFragment();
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

    /**
     * Only onResponseSuccessNewMoments reads this flag. updateInfos sets it and the handler clears
     * it before loading, so one request produces at most one list reload.
     */
    boolean mWorkaround = false;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponseSuccessNewMoments(HomeEvents.ResponseSuccessNewMomentsEvent event) {
        // só carrega a lista quando a requisição partiu deste fragment (ver updateInfos)
        if(mWorkaround) {
            mWorkaround = false;
            loadList(event.momentList);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponseSuccessMoreNewMoments(HomeEvents.ResponseSuccessMoreNewMomentsEvent event) {
        Log.d("successMoreNewMoments", event.momentList.size() + "");
        // Paging continues only while a cursor exists. An empty page, or a response with no cursor
        // set, ends paging without appending anything.
        if (event.momentList.size() > 0 && StringUtils.isNotEmpty(mLastItemKey)) {
            // Example: cursor "b" and page [c, d, e]. "e" differs from "b", so "e" becomes the
            // cursor, is dropped from the page, [c, d] is appended and the load-more row stays. If
            // the last key equals the cursor, the cursor is cleared, paging stops and the whole
            // page is appended.
            if (!mLastItemKey.equals(event.momentList.get(event.momentList.size() - 1).key)) {
                mLastItemKey = event.momentList.get(event.momentList.size() - 1).key;
                // The item kept as the new cursor is removed from the event's own list before
                // appendItems runs.
                event.momentList.remove(event.momentList.size() - 1);
                mEndlessRecyclerViewAdapter.onDataReady(true);
            } else {
                mLastItemKey = null;
                mEndlessRecyclerViewAdapter.onDataReady(false);
            }
            mAdapter.appendItems(event.momentList);
        } else {
            mEndlessRecyclerViewAdapter.onDataReady(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponseErrorNewMoments(HomeEvents.ResponseErrorNewMomentsEvent event) {
        // Turns the error into a title and message for the error state. That layout is tappable
        // and retries through onTapEmptyLayout.
        ErrorMessage errorMessage = ErrorMessage.getErrorMessage(getActivity(), event.error);
        showEmptyList(errorMessage.title, errorMessage.msg, R.drawable.img_status_error_96_dp);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponseErrorMorewNewMoments(HomeEvents.ResponseErrorMoreNewMomentsEvent event) {
        // Ends paging, so the loading row stops; a refresh starts it again.
        mEndlessRecyclerViewAdapter.onDataReady(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateNewMoments(HomeEvents.UpdateNewMomentEvent event) {
        // Reloads from the first page with the loading state shown. loadList then replaces any
        // appended pages with a new adapter.
        updateInfos(true);
    }


    @OnClick(R.id.empty_list_layout)
    public void onTapEmptyLayout() {
        updateInfos(true);
    }

    /**
     * registerForEvent runs first, so the handlers are subscribed before updateInfos posts the
     * first request.
     */
    public void init() {
        registerForEvent();
        updateInfos(true);
        configureSwipeLayout();
    }

    /**
     * Pull-to-refresh passes false, so the current list stays visible under the swipe spinner
     * instead of being swapped for the loading layout.
     */
    public void updateInfos(boolean showLoad) {
        if (showLoad) {
            showLoading();
        }
        mWorkaround = true;
        // The reply comes back through onResponseSuccessNewMoments or onResponseErrorNewMoments.
        EventBus.getDefault().post(new HomeEvents().new GetNewMomentsEvent());
    }

    private void configureSwipeLayout() {
        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                updateInfos(false);
            }
        });
        mSwipeRefresh.setColorSchemeResources(R.color.color_primary_pull_to_refresh, R.color.color_secondary_pull_to_refresh, R.color.color_third_pull_to_refresh);
        mSwipeRefresh.setSize(SwipeRefreshLayout.DEFAULT);
    }

    /**
     * Builds a new adapter on every first-page load. A list longer than Constants.LIMIT means more
     * pages exist, so its extra last item is removed from the passed list and that item's key is
     * kept as the cursor. With LIMIT+1 items, LIMIT are shown and the last key goes into
     * mLastItemKey. With LIMIT or fewer, the cursor is null. An empty list shows the generic error
     * state instead.
     */
    public void loadList(List<Moment> list) {
        if (list.size() > 0) {
            if (list.size() > Constants.LIMIT) {
                mLastItemKey = list.get(list.size() - 1).key;
                list.remove(list.size() - 1);
            } else {
                mLastItemKey = null;
            }

            // The previous adapter's list is cleared before a new adapter replaces it.
            if (mAdapter != null) {
                mAdapter.clear();
            }
            mAdapter = new MomentAdapter(getActivity(), list, "cards listing recent");

            // mLastItemKey is read when a load is requested, not when the listener is created, so
            // each request carries the cursor left by the previous page.
            mEndlessRecyclerViewAdapter = new EndlessRecyclerViewAdapter(getActivity(), mAdapter, new EndlessRecyclerViewAdapter.RequestToLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    Log.d("endless", "aqui vou chamar o serviço de novo");
                    EventBus.getDefault().post(new HomeEvents().new GetMoreNewMomentsEvent(mLastItemKey));
                }
            });

            mList.setAdapter(mEndlessRecyclerViewAdapter);
            // A new two-column vertical layout manager is set on every first-page load.
            final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(
                    2,
                    StaggeredGridLayoutManager.VERTICAL);
            mList.setLayoutManager(layoutManager);
            showList();
        } else {
            showEmptyList(getString(R.string.msg_error_generic_title), getString(R.string.msg_error_generic), R.drawable.img_status_error_96_dp);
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
        // Stops the pull-to-refresh spinner when a refresh brought this data.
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
        // A drawableId of 0 leaves whatever top drawable was set earlier.
        if (drawableId != 0) {
            mEmptyListTextInfo.setCompoundDrawablesWithIntrinsicBounds(0, drawableId, 0, 0);
        }
        if (mSwipeRefresh.isRefreshing()) {
            mSwipeRefresh.setRefreshing(false);
        }
        // The swipe layout is hidden in this state, so the tappable empty layout is the only way
        // to retry.
        mSwipeRefresh.setVisibility(View.GONE);
    }

    public void scrollToBegin() {
        // mList can be null when this is called while no views are bound, and then the call does
        // nothing.
        if (mList != null) {
            mList.smoothScrollToPosition(0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerForEvent in init.
        unregisterForEvent();
    }

}
