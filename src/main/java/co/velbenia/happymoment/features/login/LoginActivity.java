/*
 * Runs the login screen. For Facebook, the SDK callback returns a token, authWithFacebook
 * exchanges it for a Firebase session and builds a User, and a CreateUserEvent asks for it to be
 * saved; the reply event either closes the screen or shows an error. E-mail sign-in and sign-up
 * open on top of this screen, and their success events also close it. EventBus registration spans
 * onCreate to onDestroy.
 */
package co.velbenia.happymoment.features.login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;

import butterknife.OnClick;

import co.velbenia.happymoment.R;
import co.velbenia.happymoment.features.base.BaseActivity;
import co.velbenia.happymoment.features.signin.SigninActivity;
import co.velbenia.happymoment.features.signin.SigninEvents;
import co.velbenia.happymoment.features.signup.SignupActivity;
import co.velbenia.happymoment.features.signup.SignupEvents;
import co.velbenia.happymoment.model.ErrorMessage;
import co.velbenia.happymoment.model.User;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.firebase.client.AuthData;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;

import java.util.Arrays;
import java.util.Date;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Login screen: Facebook login, or the way to e-mail sign-in and sign-up. It closes once the user
 * is signed in by any of them.
 */
public class LoginActivity extends BaseActivity {

    /**
     * Set up in onCreate; onActivityResult must forward to it for the Facebook callback to run.
     */
    CallbackManager mCallbackManager;
    /**
     * Shown only on the Facebook path, from SDK success until the create-user reply or a Firebase
     * error.
     */
    ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_login);

        // Registered before any flow can start, so success events from the sign-in and sign-up
        // screens reach this activity while it sits beneath them.
        registerForEvent();

        mCallbackManager = CallbackManager.Factory.create();
        // Cancel does nothing, so the user can try again. An SDK error shows the generic message,
        // with no progress dialog to close.
        LoginManager.getInstance().registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                showProgressDialog();
                // The dialog can't be cancelled by the user; it stays until an error path or the
                // create-user reply dismisses it.
                authWithFacebook(loginResult.getAccessToken().getToken());
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException error) {
                showError(getString(R.string.msg_error_generic));
            }
        });
    }

    /**
     * Signs into Firebase with the Facebook token, then asks for the user at users/<uid> to be
     * created, or merged for a returning user.
     */
    private void authWithFacebook(String token) {
        new Firebase("https://happymoment.firebaseio.com").authWithOAuthToken("facebook", token, new Firebase.AuthResultHandler() {
            @Override
            public void onAuthenticated(AuthData authData) {
                Map<String, Object> data = authData.getProviderData();
                // Names come from the nested cachedUserProfile map; e-mail, id and image URL come
                // from the provider data itself.
                Map<String, Object> profile = (Map<String, Object>) data.get("cachedUserProfile");
                User user = new User((String) profile.get("first_name"), (String) profile.get("last_name"), (String) data.get("email"), null);
                user.key = authData.getUid();
                user.provider = "facebook";
                user.facebookId = (String) data.get("id");
                user.profileUrl = (String) data.get("profileImageURL");
                // Set to the current epoch milliseconds on every Facebook login, new or returning.
                user.createdAt = new Date().getTime();
                user.device = "android";
                // CreateUserEvent is an inner class, so an outer LoginEvents instance is made just
                // to construct it.
                EventBus.getDefault().post(new LoginEvents().new CreateUserEvent(user));
            }

            @Override
            public void onAuthenticationError(FirebaseError firebaseError) {
                dismissProgressDialog();
                showError(ErrorMessage.getErrorMessage(LoginActivity.this, firebaseError).msg);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forward, the Facebook SDK never gets the login result and the callback set
        // in onCreate never runs.
        mCallbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * A new user is already stored by LoginUseCases; a returning one is loaded and stored here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSuccessCreateUser(LoginEvents.ResponseSuccessCreateUser event) {
        dismissProgressDialog();
        // The application context is passed because this activity finishes on the next line.
        User.updateLoggedUserInfos(getApplicationContext());
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onErrorCreateUser(LoginEvents.ResponseErrorCreateUserEvent event) {
        dismissProgressDialog();
        showError(ErrorMessage.getErrorMessage(this, event.error).msg);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSuccessSignin(SigninEvents.ResponseSuccessSigninEvent event) {
        User.updateLoggedUserInfos(getApplicationContext());
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSuccessSignup(SignupEvents.ResponseSuccessSignupEvent event) {
        User.updateLoggedUserInfos(getApplicationContext());
        finish();
    }

    @OnClick({R.id.login_btn_facebook, R.id.login_btn_signin, R.id.login_btn_signup})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_btn_facebook:
                // Only the public profile and e-mail are requested, which is what authWithFacebook
                // reads back.
                LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email"));
                break;
            case R.id.login_btn_signin:
                startActivity(new Intent(this, SigninActivity.class));
                break;
            case R.id.login_btn_signup:
                startActivity(new Intent(this, SignupActivity.class));
                break;
        }
    }

    private void showError(String msg) {
        new AlertDialog.Builder(this, R.style.MyAlertDialogStyle)
                .setTitle(R.string.label_error)
                .setMessage(msg)
                .setNeutralButton(R.string.label_ok, null)
                .show();
    }

    public void showProgressDialog() {
        mProgressDialog = ProgressDialog.show(this, null, getString(R.string.signin_msg_doing_login), true, false);
    }

    public void dismissProgressDialog() {
        // The field is null until the first Facebook success.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Until this runs, events keep arriving even while the screen is in the background.
        unregisterForEvent();
    }
}
