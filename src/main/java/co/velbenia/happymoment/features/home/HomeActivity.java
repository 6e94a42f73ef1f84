/*
 * Runs the app's home screen. It shows a three-page moment feed with tabs, a bottom navigation
 * bar, a floating button that opens a camera/gallery menu, and an end-side drawer for
 * notifications. Photos from the camera, from the gallery or shared into the app from elsewhere
 * all pass through loadCrop, and a square crop result starts NewMomentActivity. Deep links and
 * invitation links post a GetMomentEvent on EventBus; the reply arrives at
 * onResponseSuccessGetMoment, which fetches the author and opens the moment. Login state, read
 * each time from User.getLoggedUserId(), decides whether an action goes ahead or posts a
 * ShowLoginEvent instead, and whether the notification drawer and menu item are available.
 */
package co.velbenia.happymoment.features.home;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import co.velbenia.happymoment.R;
import co.velbenia.happymoment.features.base.BaseDrawerActivity;
import co.velbenia.happymoment.features.community.CommunityActivity;
import co.velbenia.happymoment.features.detail.MomentDetailActivity;
import co.velbenia.happymoment.features.editProfile.EditProfileActivity;
import co.velbenia.happymoment.features.favorites.FavoritesActivity;
import co.velbenia.happymoment.features.localNotifications.AlarmReceiver;
import co.velbenia.happymoment.features.login.LoginEvents;
import co.velbenia.happymoment.features.newMoment.NewMomentActivity;
import co.velbenia.happymoment.features.profile.ProfileActivity;
import co.velbenia.happymoment.features.search.SearchByTermActivity;
import co.velbenia.happymoment.interfaces.BottomNavigationListener;
import co.velbenia.happymoment.model.User;
import co.velbenia.happymoment.rest.Repository;
import co.velbenia.happymoment.util.AnalyticsUtils;
import co.velbenia.happymoment.util.DateUtils;
import co.velbenia.happymoment.util.IOUitils;
import co.velbenia.happymoment.util.PreferencesUtil;
import co.velbenia.happymoment.view.MyBottomNavigationView;

import com.firebase.client.FirebaseError;
import com.google.android.gms.appinvite.AppInvite;
import com.google.android.gms.appinvite.AppInviteInvitationResult;
import com.google.android.gms.appinvite.AppInviteReferral;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import uk.co.chrisjenx.calligraphy.TypefaceUtils;

public class HomeActivity extends BaseDrawerActivity implements BottomNavigationListener {

    @Bind(R.id.home_viewpager)
    protected ViewPager mViewPager;

    @Bind(R.id.tabs)
    protected TabLayout mTabs;

    @Bind(R.id.home_fab_action)
    protected FloatingActionButton mFab;

    @Bind(R.id.home_fab_camera)
    FloatingActionButton mFabCamera;

    @Bind(R.id.home_text_fab_camera)
    TextView mTextCamera;

    @Bind(R.id.home_fab_gallery)
    FloatingActionButton mFabGallery;

    @Bind(R.id.home_text_fab_gallery)
    TextView mTextGallery;

    @Bind(R.id.home_layout_fab_camera)
    View mLayoutCamera;

    @Bind(R.id.home_layout_fab_gallery)
    View mLayoutGallery;

    @Bind(R.id.home_img_bg_menu_open)
    ImageView mImgBgMenuOpen;

    @Bind(R.id.bottom_navigation_container)
    FrameLayout mBottomNavContainer;

    /**
     * Holds the three feed fragments in tab order. itemSelected relies on index 0 being a
     * NewMomentsFragment.
     */
    private HomeSectionsPagerAdapter mPagerAdapter;

    /**
     * Lets only one moment response open a detail screen. It is cleared by the first response and
     * set again in onResume, so later responses are ignored until the user comes back to this
     * screen.
     */
    boolean openMoment = true;

    /**
     * True until the first notifications response arrives. That first list only fills the drawer,
     * while any later list also sets mHasNotifications, which switches the menu icon.
     */
    boolean mFirst = true;

    /**
     * File URI the camera is told to write to. It is set just before the capture request and read
     * when result 2001 comes back, because the photo is found through this URI rather than through
     * the result intent.
     */
    public Uri mTakedPhotoUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is passed here, before setupMainContent runs, because setupMainContent reads
        // the bound views mViewPager, mTabs and mBottomNavContainer.
        super.onCreate(savedInstanceState, R.layout.activity_home);
        //ANIMACAO AO ABRIR ACTIVITY
        overridePendingTransition(0, 0);

        //TOOLBAR
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            mToolbar.setLogo(R.drawable.logo_appbar_168_dp);
            // An empty title leaves only the logo showing in the toolbar.
            mToolbar.setTitle("");
        }

        //CONFIGURAR PAGINAS
        setupMainContent();
        //VERIFICA SE O PERFIL ESTA OU NAO COMPLETO
        showFillProfileDialogIfNeeded();

        //REGISTRA PARA RECEBER EVENTOS
        registerForEvent();

        //google api
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(AppInvite.API)
                .build();

        //TRATAR COMPARTILHAMENTOS DE IMAGEM
        if (Intent.ACTION_SEND.equals(getIntent().getAction())) {
            // Only image MIME types are handled. A share of any other type leaves the screen
            // unchanged.
            if (getIntent().getType() != null && getIntent().getType().startsWith("image/")) {
                handleSendImage(getIntent()); // Handle single image being sent
            }

        }

        //TRATAR DEEPLINKS
        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            // For a VIEW intent, the data URI is read as a string. A link may carry the real link
            // inside its target_url query parameter; that inner link is unwrapped first, so the
            // momentId and userId checks look at it.
            String deepLink = getIntent().getData().toString();
            if (!TextUtils.isEmpty(deepLink)) {
                if (deepLink.contains("target_url")) {
                    deepLink = Uri.parse(deepLink).getQueryParameter("target_url");
                }
                // These are substring checks on the whole link, so a link that contains both
                // momentId and userId runs both branches.
                if (deepLink.contains("momentId")) {
                    String momentId = Uri.parse(deepLink).getQueryParameter("momentId");

                    AnalyticsUtils.sendEvent(this, "card", "deeplink", "momentId:" + momentId);

                    // The moment is not loaded here. The request goes out as an event, and the
                    // answer comes back to onResponseSuccessGetMoment.
                    EventBus.getDefault().post(new HomeEvents().new GetMomentEvent(momentId));
                }

                if (deepLink.contains("userId")) {
                    final String userId = Uri.parse(deepLink).getQueryParameter("userId");

                    AnalyticsUtils.sendEvent(this, "card", "deeplink", "profile:" + userId);

                    Repository.getUserByKey(userId, new Repository.RepositoryCall<User, FirebaseError>() {
                        @Override
                        public void onSuccess(User user) {
                            if (user != null) {
                                // The user returned by the repository is given the link's userId
                                // as its key before the profile is opened with it.
                                user.key = userId;
                                ProfileActivity.startActivity(HomeActivity.this, user);
                            } else {
                                Toast.makeText(HomeActivity.this, getString(R.string.msg_error_generic), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onError(FirebaseError firebaseError) {
                            Toast.makeText(HomeActivity.this, getString(R.string.msg_error_generic), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }

        //TRATAR DYNAMIC LINKS GERADOS
        handleDynamicLink();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponseSuccessGetMoment(final HomeEvents.ResponseSuccessGetMomentEvent event) {
        if (openMoment) {
            openMoment = false;
            // A null moment means the id matched nothing, so a not-found message is shown instead
            // of a detail screen.
            if (event.moment != null) {
                Repository.getUserByKey(event.moment.userKey, new Repository.RepositoryCall<User, FirebaseError>() {
                    @Override
                    public void onSuccess(User user) {
                        // A moment whose author is gone is not opened.
                        if (user == null) {
                            Toast.makeText(HomeActivity.this, getString(R.string.msg_error_generic), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The fetched author is attached to the moment, with its key copied from
                        // userKey, so the detail screen receives a moment with a complete user.
                        event.moment.user = user;
                        event.moment.user.key = event.moment.userKey;
                        MomentDetailActivity.startActivity(HomeActivity.this, event.moment);
                    }

                    @Override
                    public void onError(FirebaseError firebaseError) {
                        Toast.makeText(HomeActivity.this, getString(R.string.msg_error_generic), Toast.LENGTH_SHORT).show();
                    }
                });

            } else {
                Toast.makeText(this, getString(R.string.home_msg_happymoment_not_found), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetNotifications(HomeEvents.ResponseNotificationsEvent event) {
        if (!mFirst) {
            mHasNotifications = true;
        }
        mFirst = false;

        loadNotificationList(event.notificationList);

        // Rebuilds the menu so onCreateOptionsMenu can switch the notification icon to match
        // mHasNotifications.
        supportInvalidateOptionsMenu();
    }

    public void handleDynamicLink() {
        // With false, the invitation API only reports the link and does not start its target
        // itself; the callback below handles the link.
        boolean autoLaunchDeepLink = false;

        // Uses mGoogleApiClient, so this must run after onCreate has built the client. Only a
        // momentId is read from the link; if the link has none, the event is posted with a null
        // id.
        AppInvite.AppInviteApi.getInvitation(mGoogleApiClient, this, autoLaunchDeepLink).setResultCallback(new ResultCallback<AppInviteInvitationResult>() {
            @Override
            public void onResult(@NonNull AppInviteInvitationResult result) {
                if (result.getStatus().isSuccess()) {
                    Intent intent = result.getInvitationIntent();
                    String deepLink = AppInviteReferral.getDeepLink(intent);
                    if (!TextUtils.isEmpty(deepLink)) {
                        String momentId = Uri.parse(deepLink).getQueryParameter("momentId");
                        EventBus.getDefault().post(new HomeEvents().new GetMomentEvent(momentId));
                    }
                } else {
                    Log.d("aqui!!!", "getInvitation: no deep link found.");
                }
            }
        });
    }

    @OnClick(R.id.home_fab_action)
    public void onFabActionClick() {
        toggleFabMenu();
    }

    @OnClick(R.id.home_layout_fab_camera)
    public void onFabCameraClick() {
        // Acts only while the menu is open, which toggleFabMenu marks by making mFabCamera
        // visible.
        if (mFabCamera.getVisibility() == View.VISIBLE) {
            // The wizard preference defaults to true, so a user with no stored value sees the
            // wizard first. The wizard gets 1 here and 0 from the gallery handler. When a 4401
            // result returns, code 0 leads to the gallery and any other code leads to the camera.
            boolean showWizard = PreferencesUtil.getBooleanPreference(this, "PREFERENCES_SHOW_WIZARD_HOME", true);

            // The menu is closed before anything else starts, so it is not left open when the user
            // returns.
            toggleFabMenu();

            AnalyticsUtils.sendEvent(this, "card", "create", "camera_picture");

            // An empty logged-in id means no session, so a login prompt is requested over EventBus
            // instead.
            if (User.getLoggedUserId().length() > 0) {
                if (showWizard) {
                    WizardHomeActivity.startActivity(this, 1);
                } else {
                    takePicture();
                }
            } else {
                EventBus.getDefault().post(new LoginEvents().new ShowLoginEvent(this));
            }
        }
    }

    @OnClick(R.id.home_layout_fab_gallery)
    public void onFabGalleryClick(View view) {
        // Same flow as the camera handler, except that the wizard is started with 0 and the direct
        // path opens the picker.
        if (mFabGallery.getVisibility() == View.VISIBLE) {
            boolean showWizard = PreferencesUtil.getBooleanPreference(this, "PREFERENCES_SHOW_WIZARD_HOME", true);

            toggleFabMenu();

            AnalyticsUtils.sendEvent(this, "card", "create", "gallery_picture");

            if (User.getLoggedUserId().length() > 0) {
                if (showWizard) {
                    WizardHomeActivity.startActivity(this, 0);
                } else {
                    loadPhotoFromGallery();
                }
            } else {
                EventBus.getDefault().post(new LoginEvents().new ShowLoginEvent(this));
            }
        }
    }

    @OnClick(R.id.home_img_bg_menu_open)
    public void onBgMenuOpenClick() {
        toggleFabMenu();
    }


    public void changeTabbarFont() {
        // The TabLayout's first child is treated as the strip holding one ViewGroup per tab, and
        // each TextView inside a tab gets the font. Tabs exist only after setupWithViewPager, so
        // this must run after that call.
        ViewGroup vg = (ViewGroup) mTabs.getChildAt(0);
        int tabsCount = vg.getChildCount();

        for (int j = 0; j < tabsCount; j++) {

            ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
            int tabChildsCount = vgTab.getChildCount();
            for (int i = 0; i < tabChildsCount; i++) {
                View tabViewChild = vgTab.getChildAt(i);
                if (tabViewChild instanceof TextView) {
                    ((TextView) tabViewChild).setTypeface(TypefaceUtils.load(getAssets(), "fonts/Proxima Nova Semibold.otf"));
                }
            }
        }
    }

    void handleSendImage(Intent intent) {
        // Only the single image in EXTRA_STREAM is read. A missing stream does nothing.
        Uri imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        if (imageUri != null) {
            if (User.getLoggedUserId().length() > 0) {
                loadCrop(imageUri);
            } else {
                EventBus.getDefault().post(new LoginEvents().new ShowLoginEvent(this));
            }
        }
    }

    public void toggleFabMenu() {
        // Open or closed is read from mFabCamera's visibility alone, so every entry of the menu is
        // shown and hidden together here.
        if (mFabCamera.getVisibility() == View.INVISIBLE) {
            mFabCamera.setVisibility(View.VISIBLE);
            mFabGallery.setVisibility(View.VISIBLE);
            mTextCamera.setVisibility(View.VISIBLE);
            mTextGallery.setVisibility(View.VISIBLE);
            mLayoutCamera.setVisibility(View.VISIBLE);
            mLayoutGallery.setVisibility(View.VISIBLE);
            mImgBgMenuOpen.setVisibility(View.VISIBLE);
            mFabCamera.startAnimation(AnimationUtils.loadAnimation(getBaseContext(), R.anim.fab_in));
            mFabGallery.startAnimation(AnimationUtils.loadAnimation(getBaseContext(), R.anim.fab_in));
            mTextCamera.startAnimation(AnimationUtils.loadAnimation(getBaseContext(), R.anim.alpha_in));
            mTextGallery.startAnimation(AnimationUtils.loadAnimation(getBaseContext(), R.anim.alpha_in));
            mFab.startAnimation(AnimationUtils.loadAnimation(getBaseContext(), R.anim.fab_rotate_45));

            AnalyticsUtils.sendEvent(this, "card", "create", "open");

            // While the menu is open, the end drawer is locked closed. Closing the menu unlocks it
            // only for a logged-in user, which matches the rule in onResume.
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.END);
        } else {
            mFabCamera.setVisibility(View.INVISIBLE);
            mFabGallery.setVisibility(View.INVISIBLE);
            mTextCamera.setVisibility(View.INVISIBLE);
            mTextGallery.setVisibility(View.INVISIBLE);
            mLayoutCamera.setVisibility(View.INVISIBLE);
            mLayoutGallery.setVisibility(View.INVISIBLE);
            mImgBgMenuOpen.setVisibility(View.INVISIBLE);
            mFabCamera.startAnimation(AnimationUtils.loadAnimation(getBaseContext(), R.anim.fab_out));
            mFabGallery.startAnimation(AnimationUtils.loadAnimation(getBaseContext(), R.anim.fab_out));
            mTextCamera.startAnimation(AnimationUtils.loadAnimation(getBaseContext(), R.anim.alpha_out));
            mTextGallery.startAnimation(AnimationUtils.loadAnimation(getBaseContext(), R.anim.alpha_out));
            mFab.startAnimation(AnimationUtils.loadAnimation(getBaseContext(), R.anim.fab_rotate_0));

            if (User.getLoggedUserId().length() > 0) {
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.END);
            }
        }
    }

    private void setupMainContent() {
        //BOTTOM NAVIGATION
        MyBottomNavigationView myBottomNavigationView = new MyBottomNavigationView(this, this);
        // The bottom bar reports taps back to itemSelected, because this activity is passed to it
        // as its listener.
        mBottomNavContainer.addView(myBottomNavigationView);

        //TAB VIEW
        mPagerAdapter = new HomeSectionsPagerAdapter(getSupportFragmentManager());
        // The order fixes the tab positions: 0 is recent, 1 is following and 2 is near me.
        // onPageSelected and itemSelected both rely on these positions.
        mPagerAdapter.addFragment(getString(R.string.home_title_fragment_news), NewMomentsFragment.newInstance());
        mPagerAdapter.addFragment(getString(R.string.home_title_fragment_following), FollowingMomentsFragment.newInstance());
        mPagerAdapter.addFragment(getString(R.string.home_title_fragment_near_me), AroundMeMomentsFragment.newInstance());

        mViewPager.setAdapter(mPagerAdapter);
        // A limit of 2 keeps both neighbours of any page alive, so with three pages every fragment
        // stays alive while paging.
        mViewPager.setOffscreenPageLimit(2);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Positions 0 and 1 have their own page names. Any other position, which here can
                // only be 2, reports the near-me name.
                if (position == 0) {
                    sendPageView("cards listing recent");
                } else if (position == 1) {
                    sendPageView("cads listing following");
                } else {
                    sendPageView("cads listing near me");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mTabs.setupWithViewPager(mViewPager);
        changeTabbarFont();

        //SENDBIRD
        if (PreferencesUtil.getBooleanPreference(this, "PREFERENCES_SET_SENDBIRD_USER", true) && User.getLoggedUserId().length() > 0) {
            PreferencesUtil.setUser(this, PreferencesUtil.getUser(this));
        }
    }

    public void takePicture() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // If no app can handle a capture, nothing happens and no message is shown.
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            try {

                File photoFile = IOUitils.createImageFile(this);
                mTakedPhotoUri = Uri.fromFile(photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mTakedPhotoUri);
                // Request code 2001 is matched in onActivityResult, which crops the file at
                // mTakedPhotoUri.
                startActivityForResult(takePictureIntent, 2001);
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(this, getString(R.string.msg_error_generic), Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void loadPhotoFromGallery() {
        // Before KitKat, a GET_CONTENT chooser is used with request 2002; from KitKat on,
        // OPEN_DOCUMENT is used with request 2003. Both results come back through onActivityResult
        // to loadCrop.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(Intent.createChooser(intent, "Pegar uma foto"), 2002);
        } else {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            startActivityForResult(intent, 2003);
        }
    }

    //PREENCH DADOS
    public void showFillProfileDialogIfNeeded() {
        final User user = PreferencesUtil.getUser(this);
        if (user != null && user.needFillProfile()) {
            // The flag is saved as false before the dialog shows, so the dialog appears at most
            // once while the preference stays stored, whichever button is pressed.
            if (PreferencesUtil.getBooleanPreference(this, "PREFERENCES_SHOW_FILL_PROFILE_DIALOG", true)) {
                PreferencesUtil.savePreference(this, "PREFERENCES_SHOW_FILL_PROFILE_DIALOG", false);
                new AlertDialog.Builder(this)
                        .setMessage(R.string.home_dialog_fill_profile_msg)
                        .setPositiveButton(R.string.home_dialog_fill_profile_positive_button, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                EditProfileActivity.startActivity(HomeActivity.this, user);
                            }
                        })
                        .setNegativeButton(R.string.home_dialog_fill_profile_negative_button, null)
                        .show();
            }
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);

        // The notification item is shown only when someone is logged in, and its icon variant
        // follows mHasNotifications.
        if (User.getLoggedUserId().length() > 0) {
            menu.findItem(R.id.action_notif).setVisible(true);

            if (mHasNotifications) {
                menu.findItem(R.id.action_notif).setIcon(R.drawable.ic_navbar_notificacao_24_w_copy);
            } else {
                menu.findItem(R.id.action_notif).setIcon(R.drawable.ic_navbar_notificacao_24_w);
            }
        } else {
            menu.findItem(R.id.action_notif).setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_search) {
            startActivity(new Intent(this, SearchByTermActivity.class));
            return true;
        } else if (id == R.id.action_notif) {

            // The notification item toggles the end drawer. An analytics event is sent only when
            // the drawer opens.
            if (mDrawerLayout.isDrawerOpen(Gravity.END)) {
                mDrawerLayout.closeDrawer(Gravity.END, true);
            } else {
                mDrawerLayout.openDrawer(Gravity.END, true);

                //ANALYTICS
                AnalyticsUtils.sendEvent(this, "notifications", "open");
            }
        }

        // The notification case does not return early, so its return value comes from the base
        // class.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open menu, and leaves the screen only when the menu is already
        // closed.
        if (mFabCamera.getVisibility() == View.VISIBLE) {

            toggleFabMenu();

        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Result 2001 needs RESULT_OK and the saved camera URI. For 2002 and 2003, the picked URI
        // comes from the result intent. Any crop result other than RESULT_OK, including a cancel,
        // goes to handleCropError.
        if (requestCode == 2001 && resultCode == RESULT_OK) {
            if (mTakedPhotoUri != null) {
                loadCrop(mTakedPhotoUri);
            }
        } else if (requestCode == 2002) {
            if (resultCode == RESULT_OK) {
                Uri path = data.getData();
                loadCrop(path);
            }
        } else if (requestCode == 2003 && resultCode == RESULT_OK) {
            Uri uri = data.getData();
            loadCrop(uri);
        } else if (requestCode == UCrop.REQUEST_CROP) {

            if (resultCode == RESULT_OK) {
                handleCropResult(data);
            } else {
                handleCropError(data);
            }
        } else if (requestCode == 4401) { // WIZARD
            // The wizard's result code chooses the source: 0 opens the gallery, and any other code
            // opens the camera.
            if (resultCode == 0) {
                loadPhotoFromGallery();
            } else {
                takePicture();
            }
        }
    }

    public void loadCrop(Uri sourceUri) {
        //OPEN CROP
        String destinationFileName = "HappyMomentCropImage" + System.currentTimeMillis() + ".jpg";

        UCrop.Options options = new UCrop.Options();
        options.setAllowedGestures(UCropActivity.SCALE, UCropActivity.ROTATE, UCropActivity.NONE);
        options.setToolbarColor(ContextCompat.getColor(this, R.color.color_primary));
        options.setStatusBarColor(ContextCompat.getColor(this, R.color.color_primary_dark));
        options.setActiveWidgetColor(ContextCompat.getColor(this, R.color.color_accent));
        options.setToolbarWidgetColor(Color.WHITE);
        // The crop is fixed to a 1:1 aspect ratio, and its result comes back under
        // UCrop.REQUEST_CROP.
        UCrop uCrop = UCrop.of(sourceUri, Uri.fromFile(new File(getCacheDir(), destinationFileName)))
                .withAspectRatio(1, 1).withOptions(options);
        uCrop.start(this);
    }

    private void handleCropResult(@NonNull Intent result) {
        if (result != null) {
            Uri resultUri = UCrop.getOutput(result);
            if (resultUri != null) {

                // The cropped file's URI is passed to the new-moment screen as a string.
                NewMomentActivity.startActivity(this, resultUri.toString());
            } else {
                Toast.makeText(this, R.string.label_error, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, R.string.label_error, Toast.LENGTH_SHORT).show();
        }
    }

    private void handleCropError(@NonNull Intent result) {
        if (result != null) {
            // The library's own error message is shown when there is one; otherwise a generic
            // error label is shown.
            final Throwable cropError = UCrop.getError(result);
            if (cropError != null) {
                Log.e("handleCropError", "handleCropError: ", cropError);
                Toast.makeText(this, cropError.getMessage(), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, R.string.label_error, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Events are unregistered first, so no subscriber method runs on an activity that is being
        // destroyed.
        unregisterForEvent();
        overridePendingTransition(0, 0);

        //CRIAR LEMBRETES
        AlarmReceiver.setAlarmToLocalNotification(this, DateUtils.getDatePlusDays(14).getTimeInMillis(), 5004);
        // Each destroy schedules two reminder alarms, 14 and 28 days from now, under ids 5004 and
        // 5005.
        AlarmReceiver.setAlarmToLocalNotification(this, DateUtils.getDatePlusDays(28).getTimeInMillis(), 5005);

        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Login is checked again on every resume because it may have changed while the user was
        // away. The drawer is unlocked only for a logged-in user, and the menu is rebuilt.
        if (User.getLoggedUserId().length() > 0) {
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.END);
        } else {
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.END);
        }

        supportInvalidateOptionsMenu();

        // Allows one moment response to open a detail screen again; see openMoment.
        openMoment = true;

    }

    @Override
    public void itemSelected(int position) {
        switch (position) {
            case MyBottomNavigationView.NAVIGATION_MENU_1:

                // Returns to the first page and scrolls its list to the top. The cast assumes the
                // adapter holds a NewMomentsFragment at index 0.
                mViewPager.setCurrentItem(0);
                ((NewMomentsFragment) mPagerAdapter.getItem(0)).scrollToBegin();

                break;
            case MyBottomNavigationView.NAVIGATION_MENU_2:

                AnalyticsUtils.sendEvent(this, "community", "open", "list");

                startActivity(new Intent(this, CommunityActivity.class));

                break;
            case MyBottomNavigationView.NAVIGATION_MENU_3:
                goChat();
                break;

            case MyBottomNavigationView.NAVIGATION_MENU_4:
                AnalyticsUtils.sendEvent(this, "favorite", "open", "list");

                // Favorites and profile both need a login. Analytics is sent before the check, so
                // the event is recorded even when the login prompt is shown instead.
                if (User.getLoggedUserId().length() > 0) {
                    startActivity(new Intent(this, FavoritesActivity.class));
                } else {
                    EventBus.getDefault().post(new LoginEvents().new ShowLoginEvent(this));
                }
                break;
            case MyBottomNavigationView.NAVIGATION_MENU_5:

                AnalyticsUtils.sendEvent(this, "profile", "view");

                if (User.getLoggedUserId().length() > 0) {
                    ProfileActivity.startActivity(this, PreferencesUtil.getUser(this));
                } else {
                    EventBus.getDefault().post(new LoginEvents().new ShowLoginEvent(this));
                }
                break;
        }
    }

}
