/*
 * Drives account flows end to end through Robolectric activities against the Firebase database at
 * URL: sign-up, field validation, sign-in and its errors, password recovery, Facebook login and
 * merging, logout, and the mapping of Firebase and Retrofit errors to messages. Tests move between
 * screens with next(), which checks the intent the current screen started and builds that screen
 * from it. They wait for asynchronous results with await and awaitDialog. storedUser reads the
 * user saved in preferences. signOut clears both Firebase auth and that saved user, so a later
 * sign-in starts from nothing.
 */
package co.velbenia.happymoment.features.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import co.velbenia.happymoment.AppTestCase;
import co.velbenia.happymoment.R;
import co.velbenia.happymoment.features.forgotPassword.ForgotPasswordActivity;
import co.velbenia.happymoment.features.home.HomeActivity;
import co.velbenia.happymoment.features.profile.ProfileActivity;
import co.velbenia.happymoment.features.signin.SigninActivity;
import co.velbenia.happymoment.features.signup.SignupActivity;
import co.velbenia.happymoment.features.terms.TermsActivity;
import co.velbenia.happymoment.model.ErrorMessage;
import co.velbenia.happymoment.model.Notification;
import co.velbenia.happymoment.model.User;
import co.velbenia.happymoment.util.PreferencesUtil;

import com.facebook.AccessToken;
import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.sendbird.android.SendBird;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.Collections;

import retrofit.RetrofitError;
import retrofit.client.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 13 to 17: sign-up (and terms, then notifications), sign-in, forgot password, Facebook login, logout. */
public class AccountTest extends AppTestCase {

    @Test
    public void signupFromLoginStoresTheUserAndSignsIn() {
        // The login screen stays underneath, because the await below requires both screens to
        // finish on success.
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        click(login, R.id.login_btn_signup);
        SignupActivity signup = next(login, SignupActivity.class);

        click(signup, R.id.signup_text_terms);
        TermsActivity terms = next(signup, TermsActivity.class);
        // Checks only the file name at the end of the URL the terms web view loaded.
        assertTrue(shadowOf((WebView) terms.findViewById(R.id.webview)).getLastLoadedUrl().endsWith("/terms-pt-br.html"));

        fillSignup(signup, "Ana", "Lima", "ana.cadastro@exemplo.com", "segredo12");
        click(signup, R.id.signup_btn_signup);
        // A successful sign-up finishes both the sign-up screen and the login screen under it.
        await(() -> signup.isFinishing() && login.isFinishing());

        String uid = new Firebase(URL).getAuth().getUid();
        DataSnapshot stored = read("users/" + uid);
        assertEquals("Ana", stored.child("firstName").getValue());
        assertEquals("password", stored.child("provider").getValue());
        // The password is typed but must not be written into the stored profile.
        assertFalse(stored.child("password").exists());
        // The user saved locally carries the Firebase uid as its key.
        assertEquals(uid, storedUser().key);

        // Stores one follow notification for the new user before home opens, so the notification
        // list has exactly one item to show.
        notify(uid, Notification.ACTION_TYPE_FOLLOW, null, 1000L);
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        createStartedNotificationService();
        shadowOf(home).clickMenuItem(R.id.action_notif);
        RecyclerView list = (RecyclerView) home.findViewById(R.id.notification_list);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
    }

    @Test
    public void signupButtonNeedsValidFieldsAndTakenEmailShowsItsMessage() {
        // Creates an account with this email first, so the later sign-up with the same email is
        // refused.
        signedInUser("bia.repetida@exemplo.com", "Bia", "Reis");
        new Firebase(URL).unauth();
        SignupActivity signup = Robolectric.setupActivity(SignupActivity.class);
        View button = signup.findViewById(R.id.signup_btn_signup);
        // Each fill starts from a valid set with one field changed: an email with no domain
        // suffix, a password with surrounding spaces, a blank first name. Each keeps the button
        // disabled, and only the fully valid set enables it.
        fillSignup(signup, "Bia", "Reis", "bia.repetida@exemplo", "segredo12");
        assertFalse(button.isEnabled());
        fillSignup(signup, "Bia", "Reis", "bia.repetida@exemplo.com", " abc1234 ");
        assertFalse(button.isEnabled());
        fillSignup(signup, "  ", "Reis", "bia.repetida@exemplo.com", "abc12345");
        assertFalse(button.isEnabled());
        fillSignup(signup, "Bia", "Reis", "bia.repetida@exemplo.com", "abc12345");
        assertTrue(button.isEnabled());

        click(signup, R.id.signup_btn_signup);
        // The refused duplicate shows its message, keeps the screen open and leaves no one signed
        // in.
        awaitDialog(R.string.msg_error_email_taken);
        assertFalse(signup.isFinishing());
        assertNull(new Firebase(URL).getAuth());
    }

    @Test
    public void signinFromLoginStoresTheUser() {
        User user = signedInUser("caio.entra@exemplo.com", "Caio", "Dias");
        // Signing out first makes the sign-in start with neither Firebase auth nor a saved user.
        signOut();
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        click(login, R.id.login_btn_signin);
        SigninActivity signin = next(login, SigninActivity.class);

        type(signin, R.id.forgot_password_edit_email, "caio.entra@exemplo.com");
        // An email alone does not enable the login button.
        assertFalse(signin.findViewById(R.id.signin_btn_login).isEnabled());
        type(signin, R.id.signin_edit_password, "segredo1");
        click(signin, R.id.signin_btn_login);
        await(() -> signin.isFinishing() && login.isFinishing());

        assertEquals("Caio", storedUser().firstName);
        // The logged-in id is the key of the account created above.
        assertEquals(user.key, User.getLoggedUserId());
    }

    @Test
    public void signinAndRecoveryErrorsShowErrorMessageTexts() {
        User duda = signedInUser("duda.erra@exemplo.com", "Duda", "Melo");
        signOut();
        SigninActivity signin = Robolectric.setupActivity(SigninActivity.class);
        type(signin, R.id.forgot_password_edit_email, "duda.erra@exemplo.com");
        // A wrong password for an existing account must show the invalid-password message.
        type(signin, R.id.signin_edit_password, "errada12");
        click(signin, R.id.signin_btn_login);
        awaitDialog(R.string.msg_error_invalid_password);

        // An account with no profile under its uid is not signed in.
        new Firebase(URL).child("users").child(duda.key).removeValue();
        type(signin, R.id.signin_edit_password, "segredo1");
        click(signin, R.id.signin_btn_login);
        awaitDialog(R.string.signin_msg_user_invalid);
        // The failed profile lookup must leave Firebase unauthenticated.
        assertNull(new Firebase(URL).getAuth());

        // An unknown email, with the last password still typed, gets the same message as the
        // account with no profile.
        type(signin, R.id.forgot_password_edit_email, "ninguem@exemplo.com");
        click(signin, R.id.signin_btn_login);
        awaitDialog(R.string.signin_msg_user_invalid);
        assertFalse(signin.isFinishing());
        // Neither failure may save a user locally.
        assertNull(storedUser());

        ForgotPasswordActivity forgot = Robolectric.setupActivity(ForgotPasswordActivity.class);
        type(forgot, R.id.forgot_password_edit_email, "ninguem@exemplo.com");
        // Recovery for an unknown email shows the same message and keeps the screen open.
        click(forgot, R.id.signin_btn_login);
        awaitDialog(R.string.signin_msg_user_invalid);
        assertFalse(forgot.isFinishing());
    }

    @Test
    public void forgotPasswordFromSigninSendsTheRecovery() {
        signedInUser("eva.esqueceu@exemplo.com", "Eva", "Nunes");
        signOut();
        SigninActivity signin = Robolectric.setupActivity(SigninActivity.class);
        click(signin, R.id.signin_text_forgot_password);
        ForgotPasswordActivity forgot = next(signin, ForgotPasswordActivity.class);

        // An email with no domain suffix keeps the send button disabled.
        type(forgot, R.id.forgot_password_edit_email, "eva.esqueceu@exemplo");
        assertFalse(forgot.findViewById(R.id.signin_btn_login).isEnabled());
        type(forgot, R.id.forgot_password_edit_email, "eva.esqueceu@exemplo.com");
        click(forgot, R.id.signin_btn_login);
        // button3 is the dialog's neutral button; clicking it closes the success dialog, and the
        // screen then finishes.
        awaitDialog(R.string.forgot_password_msg_success).findViewById(android.R.id.button3).performClick();
        await(forgot::isFinishing);
    }

    @Test
    public void facebookLoginStoresANewUserAndMergesAReturningOne() {
        // The first login stores a new profile under the key "facebook:" + id.
        facebookLogin("fb1", "Gil");
        DataSnapshot stored = read("users/facebook:fb1");
        assertEquals("Gil", stored.child("firstName").getValue());
        assertEquals("facebook", stored.child("provider").getValue());
        assertEquals("fb1", stored.child("facebookId").getValue());
        assertEquals("facebook:fb1", storedUser().key);

        // This field is written only on the server, so it must survive the next login.
        new Firebase(URL).child("users/facebook:fb1/aboutMe").setValue("Fotógrafo");
        new Firebase(URL).unauth();
        // The same Facebook id with a new first name: the stored name is replaced and aboutMe is
        // kept, and the locally saved user later picks up the merged aboutMe.
        facebookLogin("fb1", "Gilberto");
        stored = read("users/facebook:fb1");
        assertEquals("Gilberto", stored.child("firstName").getValue());
        assertEquals("Fotógrafo", stored.child("aboutMe").getValue());
        await(() -> "Fotógrafo".equals(storedUser().aboutMe));
    }

    @Test
    public void logoutSignsOutOfEverythingAndForgetsTheUser() {
        String token = facebookLogin("fb2", "Iara");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class)
                .putExtra("EXTRA_USER", storedUser());
        // Opens the profile of the user the Facebook login saved.
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, intent).setup().get();
        shadowOf(profile).clickMenuItem(R.id.nav_logout);

        assertTrue(profile.isFinishing());
        assertNull(new Firebase(URL).getAuth());
        // After logout the Facebook token no longer maps to a profile.
        assertNull(AccessToken.profileOf(token));
        assertNull(SendBird.getUserId());
        assertNull(storedUser());
    }

    @Test
    public void errorMessagesFollowTheErrorKind() {
        // Any activity works here; it only supplies string resources.
        Activity a = Robolectric.setupActivity(LoginActivity.class);
        // Each Firebase error code maps to one message kind, as asserted. Code -17 is checked only
        // by its title.
        assertEquals(a.getString(R.string.msg_error_connection), ErrorMessage.getErrorMessage(a, new FirebaseError(-24, "")).msg);
        assertEquals(a.getString(R.string.msg_error_server), ErrorMessage.getErrorMessage(a, new FirebaseError(-10, "")).msg);
        assertEquals(a.getString(R.string.msg_error_generic_title), ErrorMessage.getErrorMessage(a, new FirebaseError(-17, "")).title);
        assertEquals(a.getString(R.string.msg_error_generic), ErrorMessage.getErrorMessage(a, new FirebaseError(-3, "")).msg);

        // A 500 response builds the HTTP error case below.
        Response response = new Response("u", 500, "", Collections.emptyList(), null);
        // Network errors give the connection message, HTTP errors the server message, and
        // unexpected errors the generic one.
        assertEquals(a.getString(R.string.msg_error_connection), ErrorMessage.getErrorMessage(a, RetrofitError.networkError("u", new IOException())).msg);
        assertEquals(a.getString(R.string.msg_error_server), ErrorMessage.getErrorMessage(a, RetrofitError.httpError("u", response, null, null)).msg);
        assertEquals(a.getString(R.string.msg_error_generic), ErrorMessage.getErrorMessage(a, RetrofitError.unexpectedError("u", new RuntimeException())).msg);
    }

    /** Facebook login from the login screen, answered as Facebook's app answers; gives the token. */
    private static String facebookLogin(String id, String firstName) {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        click(login, R.id.login_btn_facebook);
        // The Facebook button starts an activity for result, and the test answers that same
        // request with the extras listed below.
        Intent request = shadowOf(login).getNextStartedActivityForResult().intent;
        // The token is built from the id and the name: fb1 and Gil give token-fb1Gil, so a second
        // login with a new name gets a different token.
        String token = "token-" + id + firstName;
        shadowOf(login).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("token", token)
                .putExtra("id", id).putExtra("first_name", firstName)
                .putExtra("last_name", "Sá").putExtra("email", id + "@exemplo.com").putExtra("picture", "http://f/" + id));
        // The login screen finishes once the login completes.
        await(login::isFinishing);
        return token;
    }

    private static User storedUser() {
        // The tests expect null here after logout or a failed sign-in.
        return PreferencesUtil.getUser(RuntimeEnvironment.getApplication());
    }

    private static void signOut() {
        new Firebase(URL).unauth();
        PreferencesUtil.removeUser(RuntimeEnvironment.getApplication());
    }

    private static void fillSignup(Activity a, String first, String last, String email, String password) {
        type(a, R.id.signup_edit_first_name, first);
        type(a, R.id.signup_edit_last_name, last);
        type(a, R.id.signup_edit_email, email);
        type(a, R.id.signup_edit_password, password);
    }

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Takes the next started intent from the screen's queue, so each call consumes one launch. It
     * fails if that launch is for another screen.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Builds the screen from that same intent so its extras reach it.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Waits until the latest dialog is showing with the given string resource as its message, then
     * returns that dialog so a test can click its buttons.
     */
    public static Dialog awaitDialog(int msg) {
        String text = RuntimeEnvironment.getApplication().getString(msg);
        await(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            // Only the latest dialog is checked, so an earlier dialog with the same text does not
            // count.
            return d != null && d.isShowing() && text.equals(((TextView) d.findViewById(android.R.id.message)).getText().toString());
        });
        return ShadowDialog.getLatestDialog();
    }
}
