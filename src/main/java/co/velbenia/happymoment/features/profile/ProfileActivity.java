/*
 * Shows a user's profile screen: the user passed in the launching intent fills the header,
 * counters and about-me text, and the activity then asks over the EventBus for that user's moments
 * and, for another user, whether the logged-in user follows them. Replies arrive as events on the
 * main thread and switch the screen between a loading layout, a two-column moment grid and an
 * empty or error layout. Follow, unfollow and chat go through the EventBus or start other screens,
 * and a visitor with no logged-in id gets a login request instead. mUser and mIsMe are set in
 * setupUi and read by the handlers, the menu and the list code, so setupUi has to run first.
 */
package co.velbenia.happymoment.features.profile;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import co.velbenia.happymoment.R;
import co.velbenia.happymoment.features.base.BaseActivity;
import co.velbenia.happymoment.features.chat.SendBirdMessagingActivity;
import co.velbenia.happymoment.features.community.CommunityActivity;
import co.velbenia.happymoment.features.detail.MomentDetailEvents;
import co.velbenia.happymoment.features.editProfile.EditProfileActivity;
import co.velbenia.happymoment.features.favorites.FavoritesActivity;
import co.velbenia.happymoment.features.home.HomeActivity;
import co.velbenia.happymoment.features.home.HomeEvents;
import co.velbenia.happymoment.features.home.MomentAdapter;
import co.velbenia.happymoment.features.login.LoginEvents;
import co.velbenia.happymoment.interfaces.BottomNavigationListener;
import co.velbenia.happymoment.model.ErrorMessage;
import co.velbenia.happymoment.model.Moment;
import co.velbenia.happymoment.model.User;
import co.velbenia.happymoment.util.AnalyticsUtils;
import co.velbenia.happymoment.util.PreferencesUtil;
import co.velbenia.happymoment.util.ShareUtil;
import co.velbenia.happymoment.util.Utils;
import co.velbenia.happymoment.view.MyBottomNavigationView;

import com.bumptech.glide.Glide;
import com.sendbird.android.SendBird;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements BottomNavigationListener so the bottom bar that setupUi adds on the logged-in user's
 * own profile can call itemSelected.
 */
public class ProfileActivity extends BaseActivity implements BottomNavigationListener{

    @Bind(R.id.profile_img_avatar_bg) ImageView mImgAvatarBg;
    @Bind(R.id.profile_img_user) CircleImageView mImgUser;
    @Bind(R.id.profile_text_user_name) TextView mTextUserName;
    @Bind(R.id.profile_moment_list) RecyclerView mList;
    @Bind(R.id.empty_list_layout) View mEmptyListLayout;
    @Bind(R.id.empty_list_info) TextView mEmptyListTextInfo;
    @Bind(R.id.empty_list_info_2) TextView mEmptyListTextInfo2;
    @Bind(R.id.load_layout) View mLoadLayout;
    @Bind(R.id.load_progress) ProgressBar mLoadProgress;
    @Bind(R.id.load_text) TextView mLoadText;
    @Bind(R.id.profile_btn_chat) FloatingActionButton mBtnChat;
    @Bind(R.id.profile_btn_follow) FloatingActionButton mBtnFollow;
    @Bind(R.id.profile_layout_content) LinearLayout mLayoutContent;
    @Bind(R.id.profile_scroll) NestedScrollView mScrollView;
    //Info
    @Bind(R.id.profile_text_about_me) TextView mTextAboutMe;
    @Bind(R.id.profile_text_read_more) TextView mTextReadMore;
    @Bind(R.id.profile_text_user_location) TextView mTextLocation;
    @Bind(R.id.profile_layout_user) LinearLayout mLayoutUser;
    @Bind(R.id.profile_img_avatar_layer) ImageView mImgAvatarLayer;
    @Bind(R.id.profile_text_happymoments) TextView mTextHappymoments;
    @Bind(R.id.profile_text_followers) TextView mTextFollowers;
    @Bind(R.id.profile_text_following) TextView mTextFollowing;
    @Bind(R.id.bottom_navigation_container) FrameLayout mBottomNavContainer;
    @Bind(R.id.profile_img_user2) ImageView mImgUser2;
    @Bind(R.id.layout_share) View mLayoutShare;

    /**
     * Replaced by a new adapter each time a non-empty moment list arrives.
     */
    MomentAdapter mAdapter;
    User mUser;
    /**
     * True when the shown user's key equals the logged-in user id. It is set in setupUi, which
     * onCreate runs before any code that reads it.
     */
    Boolean mIsMe;
    /**
     * Starts false and changes only through the check reply or a follow or unfollow success. It
     * drives the follow button's look and decides which request a tap sends.
     */
    boolean mIsFollowing;
    /**
     * Local follower count, seeded from mUser.followers in setupUi and moved by one on each follow
     * or unfollow success, so the counter updates without reloading the user.
     */
    int mFollowersCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_profile);
        //Disable transition animation
        overridePendingTransition(0, 0);

        // setupUi has to come before init, because it reads mUser from the intent and init posts a
        // request that carries mUser.
        setupUi();
        init();

        sendPageView("profile");
    }

    /**
     * Events handler from ProfileEvents ResponseSuccessUserMomentsEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponseSuccess(ProfileEvents.ResponseSuccessUserMomentsEvent event) {
        // Hands the reply's list to loadList, which picks between the grid and the empty layout.
        loadList(event.momentList);
    }

    /**
     * Events handler from ProfileEvents ResponseErrorUserMomentsEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponseError(ProfileEvents.ResponseErrorUserMomentsEvent event) {
        // Maps the reply's error to a title and a message and shows them with the error icon in
        // the empty layout, which stays tappable so the user can retry.
        ErrorMessage errorMessage = ErrorMessage.getErrorMessage(this,event.error);
        showEmptyList(errorMessage.title, errorMessage.msg,R.drawable.img_status_error_96_dp);
    }

    /**
     * Events handler from ProfileEvents UpdateUserMomentsEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateNewMoments(ProfileEvents.UpdateUserMomentsEvent event) {
        updateInfos(true);
    }

    /**
     * Events handler from ProfileEvents ResponseCheckIsFollowing
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponseCheckIsFollowing(ProfileEvents.ResponseCheckIsFollowing event) {
        // Only a true reply is applied; a false reply leaves mIsFollowing at its initial false and
        // the button in its follow look.
        if(event.isFollowing){
            mIsFollowing = event.isFollowing;
            switchFollowFab();
        }
    }

    /**
     * Events handler from ProfileEvents ResponseSuccessFollowEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponseFollowingSuccess(ProfileEvents.ResponseSuccessFollowEvent event) {
        // Toggles the flag; onClickBtnFollow sends FollowUserEvent only while the flag is false,
        // so this turns it true.
        mIsFollowing = !mIsFollowing;
        User.updateLoggedUserInfos(this);
        // After User.updateLoggedUserInfos, the home refresh event is posted 500 ms later through
        // a Handler on this thread's looper, which is the main thread here.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new HomeEvents().new UpdateFollowMomentEvent());
            }
        }, 500);
        switchFollowFab();

        // Example: a user shown with 9 followers shows 10 once a follow succeeds, formatted by
        // Utils.getCountFormatted.
        mFollowersCount++;
        mTextFollowers.setText(Utils.getCountFormatted(mFollowersCount));
    }

    /**
     * Events handler from ProfileEvents ResponseSuccessUnfollowEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponseUnfollowingSuccess(ProfileEvents.ResponseSuccessUnfollowEvent event) {
        // Mirrors the follow handler: the unfollow request is sent only while the flag is true, so
        // this toggle turns it false.
        mIsFollowing = !mIsFollowing;
        User.updateLoggedUserInfos(this);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new HomeEvents().new UpdateFollowMomentEvent());
            }
        }, 500);
        switchFollowFab();

        // The local count drops by one, so 10 becomes 9, without fetching the user again.
        mFollowersCount--;
        mTextFollowers.setText(Utils.getCountFormatted(mFollowersCount));
    }

    /**
     * Events handler from MomentDetailEvents ResponseErrorFavoriteEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponseFollowingError(MomentDetailEvents.ResponseErrorFavoriteEvent event) {
        // Any event of this type shows a short generic toast; the follow state and the count stay
        // as they were.
        Toast.makeText(this,R.string.msg_error_generic,Toast.LENGTH_SHORT).show();
    }

    /**
     * Tap empty list layout
     */
    @OnClick(R.id.empty_list_layout)
    public void onTapEmptyLayout() {
        // Retries the moments request with the loading layout shown.
        updateInfos(true);
    }

    @OnClick(R.id.profile_btn_chat)
    public void onClickBtnChat() {
        // An empty logged-in user id means no one is logged in, so a login prompt is requested
        // instead of opening the chat.
        if(User.getLoggedUserId().length()>0){
            AnalyticsUtils.sendEvent(this,"chat","chat_profile");
            startMessaging(mUser.key,mUser.getFullName());
        }
        else {
            EventBus.getDefault().post(new LoginEvents().new ShowLoginEvent(this));
        }
    }

    @OnClick(R.id.profile_btn_follow)
    public void onClickBtnFollow() {
        if(User.getLoggedUserId().length()>0){
            // mIsFollowing decides the request, with true sending unfollow and false sending
            // follow; the flag itself changes only when the success event comes back.
            if(mIsFollowing){
                AnalyticsUtils.sendEvent(this,"following","unfollow");
                EventBus.getDefault().post(new ProfileEvents().new UnfollowUserEvent(mUser.key));
            }
            else{
                AnalyticsUtils.sendEvent(this,"following","follow");
                EventBus.getDefault().post(new ProfileEvents().new FollowUserEvent(mUser.key));
            }
        }
        else{
            EventBus.getDefault().post(new LoginEvents().new ShowLoginEvent(this));
        }
    }

    @OnClick(R.id.profile_text_read_more)
    public void onClickTextReadMore() {
        // Lifts the line limit to 100 so the whole about-me text shows, and hides the link since
        // it has no further use.
        mTextAboutMe.setMaxLines(100);
        mTextReadMore.setVisibility(View.GONE);
    }

    public void switchFollowFab() {
        // Following shows the following icon on a white background; not following shows the follow
        // icon on the accent color.
        if(mIsFollowing){
            mBtnFollow.setImageResource(R.drawable.ic_following_white_24_dp);
            mBtnFollow.setBackgroundTintList(ColorStateList.valueOf(Color.WHITE));
        }
        else{
            mBtnFollow.setImageResource(R.drawable.ic_follow_white_24_dp);
            mBtnFollow.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.color_accent)));
        }
    }

    public void init(){
        // Registers before posting so the moments reply can reach this activity's subscriber
        // methods; onDestroy unregisters.
        registerForEvent();
        updateInfos(true);
    }

    /**
     * Update Userinfos for refresh
     */
    public void updateInfos(boolean showLoad){
        // With showLoad false the current grid or empty layout stays on screen while the request
        // runs; all callers shown here pass true.
        if(showLoad) showLoading();
        EventBus.getDefault().post(new ProfileEvents().new GetUserMomentsEvent(mUser));
    }

    private void configureSwipeLayout() {}

    public void loadList(List<Moment> list){
        // The moments counter is the size of the returned list, shown as 0 when the list is null.
        mTextHappymoments.setText(list!=null?String.valueOf(list.size()):"0");
        if(list!=null && list.size()>0){
            mAdapter = new MomentAdapter(this, list, "profile");
            mList.setAdapter(mAdapter);
            // Nested scrolling is turned off on the grid so the outer NestedScrollView scrolls the
            // whole page, header and grid together.
            mScrollView.setNestedScrollingEnabled(true);
            mList.setNestedScrollingEnabled(false);
            mList.setHasFixedSize(true);
            // Two vertical columns whose items can differ in height.
            StaggeredGridLayoutManager LayoutManager = new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL);
            mList.setLayoutManager(LayoutManager);

            showList();
        }
        else if (mIsMe){
            showEmptyList(getString(R.string.profile_msg_empty_moments_title), getString(R.string.profile_msg_empty_moments),0);
        }
        else{
            showEmptyList(getString(R.string.profile_msg_other_empty_moments_title), getString(R.string.profile_msg_other_empty_moments),0);
        }
    }

    /**
     * showLoading, showList and showEmptyList each make exactly one of the grid, the loading
     * layout and the empty layout visible and hide the other two.
     */
    public void showLoading(){
        mList.setVisibility(View.GONE);
        mLoadLayout.setVisibility(View.VISIBLE);
        mEmptyListLayout.setVisibility(View.GONE);
    }

    public void showList(){
        mList.setVisibility(View.VISIBLE);
        mLoadLayout.setVisibility(View.GONE);
        mEmptyListLayout.setVisibility(View.GONE);
    }

    public void showEmptyList(String title, String msg, int drawableId){
        mList.setVisibility(View.GONE);
        mLoadLayout.setVisibility(View.GONE);
        mEmptyListLayout.setVisibility(View.VISIBLE);
        mEmptyListTextInfo.setText(title);
        mEmptyListTextInfo2.setText(msg);
        // A zero id skips this call, leaving whatever top drawable the title already has.
        if(drawableId != 0) mEmptyListTextInfo.setCompoundDrawablesWithIntrinsicBounds(0, drawableId, 0, 0);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_profile, menu);
        // Another user's profile hides the items at positions 0, 2, 3 and 4. menu_profile must
        // hold at least five items, or getItem throws.
        if(!mIsMe) {
            menu.getItem(0).setVisible(false);
            menu.getItem(2).setVisible(false);
            menu.getItem(3).setVisible(false);
            menu.getItem(4).setVisible(false);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();
        // Counted as handled unless the id falls to the default branch, where the superclass
        // decides.
        boolean handled = true;

        switch (id) {
            case R.id.action_edit:
                if(mUser!=null){
                    EditProfileActivity.startActivity(this,mUser);
                    AnalyticsUtils.sendEvent(this,"profile","edit");
                }
                break;
            case R.id.action_share:
                //Send event
                AnalyticsUtils.sendEvent(this,"profile","share");
                //Share
                mImgUser2.setImageDrawable(mImgUser.getDrawable());
                mImgUser2.setVisibility(View.VISIBLE);
                mImgUser2.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ShareUtil.shareImage(ProfileActivity.this,getString(R.string.menu_share),getString(R.string.profile_share_text,mUser.firstName,mUser.key),ShareUtil.loadBitmapFromView(mLayoutShare));
                    }
                },300);
                break;
            case R.id.nav_rate_app:
                AnalyticsUtils.sendEvent(this,"app_rate","rate");
                // Opens the store URL held in resources with whatever app handles ACTION_VIEW.
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.url_google_play)));
                startActivity(i);
                break;
            case R.id.nav_contact_us:
                AnalyticsUtils.sendEvent(this,"contact_us","send_email");
                ShareUtil.sendEmail(this,null);
                break;
            case R.id.nav_logout:
                if (User.isFacebookUser()) {
                    AnalyticsUtils.sendEvent(this,"account","logout","facebook");
                } else {
                    AnalyticsUtils.sendEvent(this,"account","logout","email");
                }
                // Logs out, drops the stored user, asks home to refresh its followed moments and
                // closes this screen.
                User.logout();
                PreferencesUtil.removeUser(this);
                EventBus.getDefault().post(new HomeEvents().new UpdateFollowMomentEvent());
                finish();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterForEvent();
        overridePendingTransition(0, 0);
    }

    private void setupUi() {
        // The user comes from the EXTRA_USER serializable extra that startActivity sets, and mIsMe
        // compares its key with the logged-in user id.
        mUser = (User)getIntent().getSerializableExtra("EXTRA_USER");
        mIsMe = User.getLoggedUserId().equals(mUser.key);

        //Add bottom navigation just if it is Me
        if(mIsMe) {
            // The bottom bar is added only on the user's own profile and is built with
            // NAVIGATION_MENU_5; picking that entry scrolls back to the top in itemSelected.
            mBottomNavContainer.addView(new MyBottomNavigationView(this, this, MyBottomNavigationView.NAVIGATION_MENU_5));
            mBottomNavContainer.setVisibility(View.VISIBLE);
        }
        if(mUser!=null) {
            // The same profile image fills both the background and the round avatar, and the
            // placeholder shows while it loads and if it fails.
            Glide.with(this).load(mUser.profileUrl).centerCrop().placeholder(R.drawable.placeholder_avatar1x1).error(R.drawable.placeholder_avatar1x1).dontAnimate().into(mImgAvatarBg);
            Glide.with(this).load(mUser.profileUrl).centerCrop().placeholder(R.drawable.placeholder_avatar1x1).error(R.drawable.placeholder_avatar1x1).dontAnimate().into(mImgUser);
            mTextUserName.setText(mUser.getFullName());
            setToolbarTitle(mUser.getFullName());
            //About me
            if(!TextUtils.isEmpty(mUser.aboutMe)){
                mTextAboutMe.setText(mUser.aboutMe);
                mTextAboutMe.setVisibility(View.VISIBLE);
                // The line count is only known after layout, so the check runs 300 ms later, and
                // the link appears only when exactly two lines are laid out.
                mTextAboutMe.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //Add read more link if it has 2 lines
                        if(mTextAboutMe.getLineCount()==2){
                            mTextReadMore.setVisibility(View.VISIBLE);
                        }
                    }
                }, 300);
            }
            // Setup Toolbar
            setupToolbar(mUser.getFullName());
            //Location
            if (!TextUtils.isEmpty(mUser.location)){
                mTextLocation.setText(mUser.location);
                mTextLocation.setVisibility(View.VISIBLE);
            }
            //Check if user follows profile
            if(!mIsMe){
                // Only on another user's profile do the chat and follow buttons appear and the
                // follow state get requested; the reply arrives in onResponseCheckIsFollowing.
                mBtnChat.setVisibility(View.VISIBLE);
                mBtnFollow.setVisibility(View.VISIBLE);
                EventBus.getDefault().post(new ProfileEvents().new CheckIsFollowingEvent(mUser.key));
            }
            //Followers
            mFollowersCount = mUser.followers!=null?mUser.followers.size():0;
            mTextFollowing.setText(mUser.following!=null?Utils.getCountFormatted(mUser.following.size()):"0");
            mTextFollowers.setText(Utils.getCountFormatted(mFollowersCount));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only REQUEST_CHANGE_PROFILE closes this screen, on RESULT_OK. The chat screen is started
        // with 200, which is ignored here.
        if (requestCode == EditProfileActivity.REQUEST_CHANGE_PROFILE) {
            //Close activity on successful result
            if (resultCode == RESULT_OK) {
                finish();
            }
        }
    }

    public void setupToolbar(final String title){
        // Update Toolbar
        setToolbarTitle("");
        // Up navigation appears only when viewing another user; the own profile has the bottom bar
        // instead.
        if(!mIsMe) showUpNavigation();
        //ScrollListener
        mScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                Log.d("scrollteste","scrollY: "+scrollY);

                //Change toolbar background and add title
                if(scrollY>500 && mToolbar.getTitle().length()==0) {
                    setToolbarTitle(title);
                    ColorDrawable[] color = {new ColorDrawable(getResources().getColor(android.R.color.transparent)),
                            new ColorDrawable(getResources().getColor(R.color.color_primary))};
                    TransitionDrawable trans = new TransitionDrawable(color);
                    mToolbar.setBackground(trans);
                    trans.startTransition(400);
                }
                //Change toolbar background and remove title
                else if(scrollY<300 && mToolbar.getTitle().length()>0) {
                    mToolbar.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                    setToolbarTitle("");
                }
            }
        });
    }

    /**
     * Launch helper that passes the user as the EXTRA_USER extra, which setupUi reads back.
     */
    public static void startActivity(Context context,User user){
        Intent intent = new Intent(context, ProfileActivity.class);
        intent.putExtra("EXTRA_USER",user);
        context.startActivity(intent);
    }

    /**
     * Send user to conversation activity/chat
     */
    private void startMessaging(String userId, String userName) {
        Intent myIntent = new Intent(this, SendBirdMessagingActivity.class);
        // Builds the chat arguments from the current SendBird session's app id, user id and user
        // name, with the profile user as the single target id.
        Bundle bundle = SendBirdMessagingActivity.makeMessagingStartArgs(SendBird.getAppId(), SendBird.getUserId(), SendBird.getUserName(), new String[]{userId}, userName);
        myIntent.putExtras(bundle);
        startActivityForResult(myIntent, 200);
    }

    /**
     * Item selected from bottom navigation view
     */
    @Override
    public void itemSelected(int position) {
        // Every entry except 5 leaves this screen. Entry 4 leaves only when someone is logged in;
        // otherwise it requests the login prompt and stays.
        switch (position) {
            case MyBottomNavigationView.NAVIGATION_MENU_1:
                //Open Home
                Intent homeIntent = new Intent(this,HomeActivity.class);
                // CLEAR_TOP reuses a HomeActivity already in the task and removes the screens
                // above it.
                homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(homeIntent);
                finish();
                break;
            case MyBottomNavigationView.NAVIGATION_MENU_2:
                AnalyticsUtils.sendEvent(this, "community", "open", "list");
                Intent intent = new Intent(this, CommunityActivity.class);
                startActivity(intent);
                finish();
                break;
            case MyBottomNavigationView.NAVIGATION_MENU_3:
                //Target chat
                goChat();
                finish();
                break;
            case MyBottomNavigationView.NAVIGATION_MENU_4:
                AnalyticsUtils.sendEvent(this, "favorite", "open", "list");
                if(User.getLoggedUserId().length()>0){
                    Intent intent2 = new Intent(this, FavoritesActivity.class);
                    startActivity(intent2);
                    finish();
                }
                else{
                    EventBus.getDefault().post(new LoginEvents().new ShowLoginEvent(this));
                }
                break;
            case MyBottomNavigationView.NAVIGATION_MENU_5:
                //Scroll to top
                mScrollView.smoothScrollTo(0,0);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Hides the share copy of the avatar when the screen comes back, for example after the
        // share chooser closes.
        if(mImgUser2.getVisibility() == View.VISIBLE) mImgUser2.setVisibility(View.GONE);
    }
}
