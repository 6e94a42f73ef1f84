/*
 * Tests the prompt that sends users with incomplete profiles to the edit screen, and the edit
 * screen itself. The edit screen covers names, about text, a city from a place picker, a new photo
 * through gallery and crop, and the password change. Picker results are fed back with
 * receiveResult, dialogs are found through AccountTest's awaitDialog, and saved values are checked
 * both in Firebase and in the preferences user. The class registers its own ImageDecoder shadow so
 * the picked photo can be decoded from a real file.
 */
package co.velbenia.happymoment.features.editProfile;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.ImageDecoder;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import co.velbenia.happymoment.AppTestCase;
import co.velbenia.happymoment.R;
import co.velbenia.happymoment.features.home.HomeActivity;
import co.velbenia.happymoment.model.User;
import co.velbenia.happymoment.stubs.RestStubServer;
import co.velbenia.happymoment.util.PreferencesUtil;

import com.firebase.client.AuthData;
import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.yalantis.ucrop.UCrop;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowImageDecoder;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;

import javax.imageio.ImageIO;

import static co.velbenia.happymoment.features.login.AccountTest.awaitDialog;
import static co.velbenia.happymoment.features.login.AccountTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 19: the fill-profile prompt and the edit-profile screen. */
@Config(shadows = EditProfileTest.FileImageDecoder.class)
public class EditProfileTest extends AppTestCase {

    /** The host's image decoder lacks API 35's file-descriptor entry, which ImageView.setImageURI takes: it reads the file as a stream. */
    @Implements(value = ImageDecoder.class, isInAndroidSdk = false)
    public static class FileImageDecoder extends ShadowImageDecoder {
        @Implementation
        protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation, ImageDecoder.Source src) {
            return ImageDecoder_nCreateInputStream(new FileInputStream(fd), null, src);
        }
    }

    @Test
    public void fillProfilePromptLeadsToEditingPhotoNamesAboutAndCity() throws Exception {
        RestStubServer.start();
        // emailUser stores names only, so the profile counts as incomplete and Home shows the
        // fill-profile prompt, whose positive button is button1.
        User user = emailUser("joao.perfil@exemplo.com", "Joao");
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        awaitDialog(R.string.home_dialog_fill_profile_msg).findViewById(android.R.id.button1).performClick();
        await(() -> true);
        // Home starts the edit screen for a result, and the edit screen is built from that same
        // intent.
        Intent intent = shadowOf(home).getNextStartedActivityForResult().intent;
        EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class, intent).setup().get();

        type(edit, R.id.edit_profile_edit_first_name, "Joãozinho");
        // Leading and trailing spaces are typed on purpose, and the stored about text is checked
        // in trimmed form.
        type(edit, R.id.edit_profile_edit_about_me, " Amo fotos ");
        click(edit, R.id.edit_profile_text_add_place);
        Intent picker = shadowOf(edit).getNextStartedActivityForResult().intent;
        // The picker result carries name, address and coordinates as extras. The screen shows the
        // address rather than the name and saves it as location together with the latitude.
        shadowOf(edit).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("place_name", "Recife")
                .putExtra("place_address", "Recife - PE, Brasil").putExtra("place_lat", -8.05).putExtra("place_lng", -34.9));
        assertEquals("Recife - PE, Brasil", ((TextView) edit.findViewById(R.id.edit_profile_text_place_name)).getText().toString());

        click(edit, R.id.edit_profile_img_change_photo);
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 0 of the photo choice dialog opens the gallery. Returning a picked file then starts
        // the crop step, whose output URI is the photo that gets saved.
        shadowOf(choice.getListView()).performItemClick(0);
        Intent gallery = shadowOf(edit).getNextStartedActivityForResult().intent;
        shadowOf(edit).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo(edit, "galeria.jpg"))));
        Intent crop = shadowOf(edit).getNextStartedActivityForResult().intent;
        shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, Uri.fromFile(photo(edit, "recorte.jpg"))));

        click(edit, R.id.edit_profile_btn_save_changes);
        // button3 is the success dialog's neutral button, and pressing it closes the screen with
        // RESULT_OK.
        awaitDialog(R.string.edit_profile_msg_success_update_user).findViewById(android.R.id.button3).performClick();
        await(edit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());

        DataSnapshot stored = read("users/" + user.key);
        assertEquals("Joãozinho", stored.child("firstName").getValue());
        assertEquals("Amo fotos", stored.child("aboutMe").getValue());
        assertEquals("Recife - PE, Brasil", stored.child("location").getValue());
        assertEquals(-8.05, ((Number) stored.child("lat").getValue()).doubleValue(), 1e-9);
        // The uploaded photo is stored as an http URL, and the preferences user is updated with
        // the same values.
        assertTrue(((String) stored.child("profileUrl").getValue()).startsWith("http"));
        User saved = PreferencesUtil.getUser(RuntimeEnvironment.getApplication());
        assertEquals("Joãozinho", saved.firstName);
        assertEquals(stored.child("profileUrl").getValue(), saved.profileUrl);
    }

    @Test
    public void fillProfilePromptOnlyOnceAndOnlyForIncompleteProfiles() {
        User user = emailUser("lia.aviso@exemplo.com", "Lia");
        // Photo, about text and location are all filled, so no prompt appears.
        user.profileUrl = "http://f/lia";
        user.aboutMe = "Oi";
        user.location = "Natal";
        PreferencesUtil.setUser(RuntimeEnvironment.getApplication(), user);
        Robolectric.setupActivity(HomeActivity.class);
        assertEquals(0, fillPrompts());

        // An empty about text makes the profile incomplete again, so the prompt shows once, and a
        // second Home start adds no second prompt. getShownDialogs accumulates over the whole
        // test, so each count is a running total.
        user.aboutMe = "";
        PreferencesUtil.setUser(RuntimeEnvironment.getApplication(), user);
        Robolectric.setupActivity(HomeActivity.class);
        assertEquals(1, fillPrompts());
        Robolectric.setupActivity(HomeActivity.class);
        assertEquals(1, fillPrompts());
    }

    @Test
    public void passwordChangeNeedsTheCurrentPasswordAndOnlyEmailAccountsSeeIt() {
        User user = emailUser("rui.senha@exemplo.com", "Rui");
        EditProfileActivity edit = editScreen(user);
        type(edit, R.id.edit_profile_edit_first_name, "Ruizinho");
        // A wrong current password blocks the whole save: an error dialog appears and even the
        // first-name change is not stored.
        type(edit, R.id.edit_profile_edit_current_password, "errada12");
        type(edit, R.id.edit_profile_edit_new_password, "novaSenha1");
        click(edit, R.id.edit_profile_btn_save_changes);
        awaitDialog(R.string.msg_error_invalid_password);
        assertEquals("Rui", read("users/" + user.key + "/firstName").getValue());

        type(edit, R.id.edit_profile_edit_current_password, "segredo1");
        click(edit, R.id.edit_profile_btn_save_changes);
        awaitDialog(R.string.edit_profile_msg_success_update_user);
        assertEquals("Ruizinho", read("users/" + user.key + "/firstName").getValue());
        // Signing in with the new password shows that the password itself was changed, not only
        // the profile fields.
        boolean[] signedIn = new boolean[1];
        new Firebase(URL).authWithPassword("rui.senha@exemplo.com", "novaSenha1", new Firebase.AuthResultHandler() {
            @Override
            public void onAuthenticated(AuthData authData) {
                signedIn[0] = true;
            }

            @Override
            public void onAuthenticationError(FirebaseError error) {
            }
        });
        await(() -> signedIn[0]);

        // Only the local copy's provider changes, and once it is passed in the intent the screen
        // hides both password sections.
        user.provider = "facebook";
        EditProfileActivity facebook = editScreen(user);
        assertEquals(View.GONE, facebook.findViewById(R.id.edit_profile_layout_current_password).getVisibility());
        assertEquals(View.GONE, facebook.findViewById(R.id.edit_profile_layout_new_password).getVisibility());
    }

    /** A signed-in e-mail account (password "segredo1") with names only. */
    private static User emailUser(String email, String firstName) {
        // Marks the account as a password account in memory, in the users node and in preferences,
        // so the screens treat it as an e-mail login.
        User user = signedInUser(email, firstName, "Souza");
        user.provider = "password";
        new Firebase(URL).child("users").child(user.key).child("provider").setValue("password");
        PreferencesUtil.setUser(RuntimeEnvironment.getApplication(), user);
        return user;
    }

    private static EditProfileActivity editScreen(User user) {
        // Opens the edit screen directly with the user in the intent, skipping Home's prompt.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditProfileActivity.class).putExtra("EXTRA_USER", user);
        return Robolectric.buildActivity(EditProfileActivity.class, intent).setup().get();
    }

    private static int fillPrompts() {
        // Counts shown dialogs whose message view holds the fill-profile text. Dialogs without a
        // message view count zero.
        String msg = RuntimeEnvironment.getApplication().getString(R.string.home_dialog_fill_profile_msg);
        int count = 0;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView text = d.findViewById(android.R.id.message);
            count += text != null && msg.equals(text.getText().toString()) ? 1 : 0;
        }
        return count;
    }

    private static File photo(Activity a, String name) throws Exception {
        // Writes a 64 by 64 JPEG into the cache directory, giving the gallery and crop results a
        // real file that can be decoded.
        File file = new File(a.getCacheDir(), name);
        ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file;
    }
}
