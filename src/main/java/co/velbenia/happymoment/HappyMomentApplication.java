/*
 * Process-wide setup that runs once, before any activity or fragment exists. It initialises the
 * chat SDK with the app id from resources, creates one instance of each feature's use case, and
 * then refreshes the signed-in user's data.
 */
package co.velbenia.happymoment;

import android.app.Application;

import co.velbenia.happymoment.features.community.CommunityUseCases;
import co.velbenia.happymoment.features.detail.MomentDetailUseCases;
import co.velbenia.happymoment.features.editProfile.EditProfileUseCases;
import co.velbenia.happymoment.features.favorites.FavoritesUseCases;
import co.velbenia.happymoment.features.forgotPassword.ForgotPasswordUseCases;
import co.velbenia.happymoment.features.home.HomeUseCases;
import co.velbenia.happymoment.features.login.LoginUseCases;
import co.velbenia.happymoment.features.newMoment.NewMomentUseCases;
import co.velbenia.happymoment.features.profile.ProfileUseCases;
import co.velbenia.happymoment.features.search.SearchUseCases;
import co.velbenia.happymoment.features.signin.SigninUseCases;
import co.velbenia.happymoment.features.signup.SignupUseCases;
import co.velbenia.happymoment.model.User;

import com.sendbird.android.SendBird;

/**
 * Starts the app: SendBird first, then the use cases (each registers itself on EventBus), then
 * refreshes the stored user of a session still signed in.
 */
public class HappyMomentApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // SendBird is set up first because BaseActivity.goChat and the chat screens read its app
        // id, user id and user name.
        SendBird.init(this, getString(R.string.sendbird_app_id));

        // No reference is kept here. EventBus holds each registered use case, which keeps it alive
        // for the life of the process.
        new CommunityUseCases(this);
        new MomentDetailUseCases(this);
        new EditProfileUseCases(this);
        new FavoritesUseCases(this);
        new ForgotPasswordUseCases(this);
        new HomeUseCases(this);
        new LoginUseCases(this);
        new NewMomentUseCases(this);
        new ProfileUseCases(this);
        new SearchUseCases(this);
        new SigninUseCases(this);
        new SignupUseCases(this);

        User.updateLoggedUserInfos(this);
    }
}
