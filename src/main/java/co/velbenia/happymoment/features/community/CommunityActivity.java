/*
 * Shows the community list of users and keeps it in one of three states: loading, list, or
 * empty/error. Each reload posts GetUsersEvent on the bus, and CommunityUseCases answers with a
 * success or error event, which the subscribers here receive on the main thread and pass to
 * loadList or showEmptyList. Reloads start from init, onResume, pull-to-refresh, a tap on the
 * empty layout, and favorites updates. Because onResume follows onCreate, the first display posts
 * two requests: one with the loading view shown and one without. The bottom navigation bar
 * switches to the other screens and finishes this one, except when it scrolls this list.
 */
package co.velbenia.happymoment.features.community;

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
import co.velbenia.happymoment.features.favorites.FavoritesActivity;
import co.velbenia.happymoment.features.favorites.FavoritesEvents;
import co.velbenia.happymoment.features.home.HomeActivity;
import co.velbenia.happymoment.features.login.LoginEvents;
import co.velbenia.happymoment.features.profile.ProfileActivity;
import co.velbenia.happymoment.interfaces.BottomNavigationListener;
import co.velbenia.happymoment.model.ErrorMessage;
import co.velbenia.happymoment.model.User;
import co.velbenia.happymoment.util.AnalyticsUtils;
import co.velbenia.happymoment.util.GUIUtil;
import co.velbenia.happymoment.util.PreferencesUtil;
import co.velbenia.happymoment.view.MyBottomNavigationView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommunityActivity extends BaseActivity implements BottomNavigationListener {
    /**
     * Replaced with a fresh adapter on every non-empty response; it is never reused across loads.
     */
    CommunityAdapter mAdapter;

    @Bind(R.id.bottom_navigation_container) FrameLayout mBottomNavContainer;
    @Bind(R.id.community_list) RecyclerView mList;
    @Bind(R.id.community_list_swipe_refresh) SwipeRefreshLayout mSwipeRefresh;

    @Bind(R.id.empty_list_layout) protected View mEmptyListLayout;
    @Bind(R.id.empty_list_info) protected TextView mEmptyListTextInfo;
    @Bind(R.id.empty_list_info_2) protected TextView mEmptyListTextInfo2;

    @Bind(R.id.load_layout) protected View mLoadLayout;
    @Bind(R.id.load_progress) protected ProgressBar mLoadProgress;
    @Bind(R.id.load_text) protected TextView mLoadText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_community);
        // Turns off the enter animation; onDestroy makes the same call for the exit.
        overridePendingTransition(0, 0);

        setupToolbar();
        init();

        sendPageView("community");
    }

    /**
     * The use case posts its answers from a background thread or a timer thread, so MAIN delivery
     * is required before any view is touched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponseSuccessUsers(CommunityEvents.ResponseSuccessUsersEvent event) {
        loadList(event.userList);
    }

    /**
     * Both a Firebase cancellation and the request timeout arrive here. ErrorMessage turns the
     * error into the title and message shown in the empty layout.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponsUsersErrorFavorites(CommunityEvents.ResponseErrorUsersEvent event) {
        ErrorMessage errorMessage = ErrorMessage.getErrorMessage(this, event.error);
        showEmptyList(errorMessage.title, errorMessage.msg);
    }

    /**
     * A tap on the empty or error layout retries the request with the loading view shown.
     */
    @OnClick(R.id.empty_list_layout)
    public void onTapEmptyLayout() {
        updateInfos(true);
    }

    /**
     * Any favorites update triggers a full reload of the user list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateNewMoments(FavoritesEvents.UpdateFavoritesEvent event) {
        updateInfos(true);
    }

    public void init() {
        // Registration comes before the first request so that a fast answer cannot be posted
        // before this activity is subscribed.
        registerForEvent();
        updateInfos(true);
        configureSwipeLayout();

        // NAVIGATION_MENU_2 matches its case in itemSelected, which stays on this screen and only
        // scrolls to the top.
        MyBottomNavigationView bottomNav = new MyBottomNavigationView(this, this, MyBottomNavigationView.NAVIGATION_MENU_2);
        mBottomNavContainer.addView(bottomNav);
    }

    public void setupToolbar() {
        setTitle(getString(R.string.community_title));

        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            GUIUtil.changeToolbarFont(this, mToolbar);
        }
    }

    /**
     * The request is fire-and-forget; its result arrives only through the subscriber methods
     * above. Pass false to keep the current view on screen while reloading.
     */
    public void updateInfos(boolean showLoad) {
        if (showLoad) {
            showLoading();
        }

        // GetUsersEvent is an inner class, so it needs an enclosing CommunityEvents instance.
        EventBus.getDefault().post(new CommunityEvents().new GetUsersEvent());
    }

    private void configureSwipeLayout() {
        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Passes false because the swipe layout already shows its own spinner; showList
                // and showEmptyList stop it when the answer arrives.
                updateInfos(false);
            }
        });

        mSwipeRefresh.setColorSchemeResources(R.color.color_primary_pull_to_refresh, R.color.color_secondary_pull_to_refresh,
                R.color.color_third_pull_to_refresh);
        mSwipeRefresh.setSize(SwipeRefreshLayout.DEFAULT);
    }

    /**
     * An empty list goes to the empty state, using the favorites empty strings. A non-empty list
     * rebuilds both the adapter and the layout manager. A staggered grid with one span acts as a
     * single vertical column.
     */
    public void loadList(List<User> users) {
        if (users.size() > 0) {
            mAdapter = new CommunityAdapter(this, users);
            mList.setAdapter(mAdapter);

            StaggeredGridLayoutManager LayoutManager = new StaggeredGridLayoutManager(1,
                    StaggeredGridLayoutManager.VERTICAL);
            mList.setLayoutManager(LayoutManager);

            showList();
        } else {
            showEmptyList(getString(R.string.favorites_empty_info_1), getString(R.string.favorites_empty_info_2));
        }
    }

    /**
     * Leaves mSwipeRefresh untouched, so it keeps whatever visibility the previous state gave it.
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

        // Stops the pull-to-refresh spinner when this answer came from a pull.
        if (mSwipeRefresh.isRefreshing()) {
            mSwipeRefresh.setRefreshing(false);
        }
        mSwipeRefresh.setVisibility(View.VISIBLE);
    }

    public void showEmptyList(String text1, String text2) {
        mList.setVisibility(View.GONE);
        mLoadLayout.setVisibility(View.GONE);
        mEmptyListLayout.setVisibility(View.VISIBLE);
        mEmptyListTextInfo.setText(text1);
        mEmptyListTextInfo2.setText(text2);

        if (mSwipeRefresh.isRefreshing()) {
            mSwipeRefresh.setRefreshing(false);
        }
        // Hiding the swipe layout makes pull-to-refresh unavailable in the empty state; the user
        // retries by tapping the empty layout instead.
        mSwipeRefresh.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Matches registerForEvent in init, so a destroyed activity no longer receives answers.
        unregisterForEvent();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloads without the loading view, so returning to the screen keeps the current list
        // visible until the new data arrives.
        updateInfos(false);
    }

    @Override
    public void itemSelected(int value) {
        // Every case except menu 2 and menu 3 finishes this activity, so the screen is closed
        // rather than kept on the back stack.
        switch (value) {
            case MyBottomNavigationView.NAVIGATION_MENU_1:
                Intent intentHome = new Intent(this, HomeActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP returns to an existing home screen, if there is one,
                // instead of stacking a new copy.
                intentHome.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intentHome);
                finish();
                break;

            case MyBottomNavigationView.NAVIGATION_MENU_2:
                if (mList != null) {
                    mList.smoothScrollToPosition(0);
                }
                break;

            case MyBottomNavigationView.NAVIGATION_MENU_3:
                goChat();

                break;

            case MyBottomNavigationView.NAVIGATION_MENU_4:
                AnalyticsUtils.sendEvent(CommunityActivity.this, "favorite", "open", "list");
                // An empty logged-in id means no user is signed in. In that case a login prompt is
                // requested instead. Both branches finish this screen.
                if (User.getLoggedUserId().length() > 0) {
                    Intent intent = new Intent(this, FavoritesActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    EventBus.getDefault().post(new LoginEvents().new ShowLoginEvent(CommunityActivity.this));
                    finish();
                }
                break;

            case MyBottomNavigationView.NAVIGATION_MENU_5:
                AnalyticsUtils.sendEvent(CommunityActivity.this, "profile", "view");
                if (User.getLoggedUserId().length() > 0) {
                    // Opens the profile of the user stored in preferences, which is the signed-in
                    // user.
                    ProfileActivity.startActivity(CommunityActivity.this, PreferencesUtil.getUser(CommunityActivity.this));
                    finish();
                } else {
                    EventBus.getDefault().post(new LoginEvents().new ShowLoginEvent(CommunityActivity.this));
                    finish();
                }
                break;
        }
    }
}
