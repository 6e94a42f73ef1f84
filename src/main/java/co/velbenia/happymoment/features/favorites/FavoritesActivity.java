/*
 * Shows favorite moments as a two-column grid and switches among three states: loading, the list,
 * and an empty or error message. A load is requested by posting GetFavoritesEvent. The answer
 * comes back on the main thread as ResponseSuccessFavoritesEvent or ResponseErrorFavoritesEvent,
 * which this activity receives because init registers it and onDestroy unregisters it. Reloads
 * come from the first start, pull to refresh, a tap on the empty message and UpdateFavoritesEvent.
 * The bottom navigation bar routes to the other main screens through itemSelected.
 */
package co.velbenia.happymoment.features.favorites;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import co.velbenia.happymoment.R;
import co.velbenia.happymoment.features.base.BaseActivity;
import co.velbenia.happymoment.features.community.CommunityActivity;
import co.velbenia.happymoment.features.home.HomeActivity;
import co.velbenia.happymoment.features.home.MomentAdapter;
import co.velbenia.happymoment.features.login.LoginEvents;
import co.velbenia.happymoment.features.profile.ProfileActivity;
import co.velbenia.happymoment.interfaces.BottomNavigationListener;
import co.velbenia.happymoment.model.ErrorMessage;
import co.velbenia.happymoment.model.Moment;
import co.velbenia.happymoment.model.User;
import co.velbenia.happymoment.util.AnalyticsUtils;
import co.velbenia.happymoment.util.GUIUtil;
import co.velbenia.happymoment.util.PreferencesUtil;
import co.velbenia.happymoment.view.MyBottomNavigationView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FavoritesActivity extends BaseActivity implements BottomNavigationListener {

    @Bind(R.id.favorites_moment_list_swipe_refresh)
    SwipeRefreshLayout mSwipeRefresh;
    @Bind(R.id.bottom_navigation_container)
    FrameLayout mBottomNavContainer;
    @Bind(R.id.favorites_moment_list)
    RecyclerView mList;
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_favorites);
        // Zero animation ids turn off the transition into this screen; onDestroy does the same on
        // the way out.
        overridePendingTransition(0, 0);
        setupToolbar();
        init();
        sendPageView("favorites");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponseSuccessFavorites(FavoritesEvents.ResponseSuccessFavoritesEvent event) {
        loadList(event.momentList);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponseErrorFavorites(FavoritesEvents.ResponseErrorFavoritesEvent event) {
        // Turns the Firebase error into a title and message and shows them in the empty state,
        // where a tap retries the load.
        ErrorMessage errorMessage = ErrorMessage.getErrorMessage(FavoritesActivity.this, event.error);
        showEmptyList(errorMessage.title, errorMessage.msg);
    }

    @OnClick(R.id.empty_list_layout)
    public void onTapEmptyLayout() {
        updateInfos(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateNewMoments(FavoritesEvents.UpdateFavoritesEvent event) {
        updateInfos(true);
    }

    public void init() {
        // Registering before updateInfos posts the request makes sure a quick response is not
        // missed.
        registerForEvent();
        updateInfos(true);
        configureSwipeLayout();

        // NAVIGATION_MENU_4 is the value itemSelected treats as this screen: tapping it again scrolls
        // the list to the top.
        MyBottomNavigationView myBottomNavigationView = new MyBottomNavigationView(this, this, MyBottomNavigationView.NAVIGATION_MENU_4);
        mBottomNavContainer.addView(myBottomNavigationView);
    }

    public void setupToolbar() {

        setTitle(getString(R.string.favorites_title));
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            GUIUtil.changeToolbarFont(this, mToolbar);
        }
    }

    /**
     * showLoad is false for pull to refresh, because its own spinner already shows. It is true
     * otherwise, which hides the list and the empty message behind the loading view.
     */
    public void updateInfos(boolean showLoad) {

        if (showLoad)
            showLoading();

        // Nothing is awaited here; the list changes only when a response event arrives.
        EventBus.getDefault().post(new FavoritesEvents().new GetFavoritesEvent());
    }

    private void configureSwipeLayout() {

        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                FavoritesActivity.this.updateInfos(false);
            }
        });

        mSwipeRefresh.setColorSchemeResources(R.color.color_primary_pull_to_refresh,
                R.color.color_secondary_pull_to_refresh,
                R.color.color_third_pull_to_refresh);

        mSwipeRefresh.setSize(SwipeRefreshLayout.DEFAULT);
    }

    /**
     * Each successful load sets a new adapter and layout manager, replacing the previous list
     * instead of merging into it. An empty list shows the favorites-empty texts instead.
     */
    public void loadList(List<Moment> list) {

        if(list.size()>0){
            mAdapter = new MomentAdapter(this, list, "favorites");
            mList.setAdapter(mAdapter);

            // Two columns stacked vertically, with each item keeping its own height.
            StaggeredGridLayoutManager LayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            mList.setLayoutManager(LayoutManager);
            showList();
        } else {
            showEmptyList(getString(R.string.favorites_empty_info_1), getString(R.string.favorites_empty_info_2));
        }
    }

   /**
    * Leaves the swipe layout's visibility unchanged, so after an empty state it stays hidden until
    * showList runs.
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
        // Stops the pull-to-refresh spinner when this load came from a swipe.
        if (mSwipeRefresh.isRefreshing()) {
            mSwipeRefresh.setRefreshing(false);
        }
        mSwipeRefresh.setVisibility(View.VISIBLE);
    }

    public void showEmptyList(String title, String msg) {

        mList.setVisibility(View.GONE);
        mLoadLayout.setVisibility(View.GONE);
        mEmptyListLayout.setVisibility(View.VISIBLE);

        mEmptyListTextInfo.setText(title);
        mEmptyListTextInfo2.setText(msg);

        if (mSwipeRefresh.isRefreshing()) {
            mSwipeRefresh.setRefreshing(false);
        }
        // Hiding the swipe layout removes pull to refresh in this state; a tap on the empty
        // message retries instead.
        mSwipeRefresh.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here stops result events from reaching a destroyed screen.
        unregisterForEvent();
        overridePendingTransition(0, 0);
    }

    @Override
    public void itemSelected(int value) {

        // Home clears the stack above it and finishes this screen. Community opens on top without
        // finishing it. The profile item finishes this screen only when a user is logged in.
        switch (value) {
            case MyBottomNavigationView.NAVIGATION_MENU_1:
                Intent intent = new Intent(FavoritesActivity.this, HomeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                break;
            case MyBottomNavigationView.NAVIGATION_MENU_2:
                AnalyticsUtils.sendEvent(FavoritesActivity.this, "community", "open", "list");
                Intent intentCommunity = new Intent(FavoritesActivity.this, CommunityActivity.class);
                startActivity(intentCommunity);

                break;
            case MyBottomNavigationView.NAVIGATION_MENU_3:
                goChat();
                break;
            case MyBottomNavigationView.NAVIGATION_MENU_4:
                // Reselecting this screen's own item scrolls the list back to the first moment.
                if(mList!=null)
                    mList.smoothScrollToPosition(0);
                break;
            case MyBottomNavigationView.NAVIGATION_MENU_5:
                AnalyticsUtils.sendEvent(FavoritesActivity.this, "profile", "view");

                // An empty id means no user is logged in, so a login prompt is requested instead
                // of opening the profile.
                if (User.getLoggedUserId().length() > 0) {
                    ProfileActivity.startActivity(FavoritesActivity.this, PreferencesUtil.getUser(FavoritesActivity.this));
                    finish();
                } else {
                    EventBus.getDefault().post(new LoginEvents().new ShowLoginEvent(FavoritesActivity.this));
                }
                break;
        }
    }
}
