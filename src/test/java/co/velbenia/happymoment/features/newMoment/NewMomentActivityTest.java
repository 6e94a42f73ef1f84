/*
 * Exercises creating a moment from photo to publication under Robolectric. The first test takes a
 * camera photo through the wizard, crop and place picker, adds a gallery photo, and checks the
 * upload to the REST server, the record under moments in Firebase and the feed. The second sends a
 * shared image and a gallery pick to the crop. The third covers publish checks and a failed
 * upload. Outside apps are answered in the test: the camera by writing a JPEG at its output path,
 * the crop screen by crop(), the place picker by choosePlace(). MediaProvider, registered under
 * the media authority, supplies the camera's output Uri.
 */
package co.velbenia.happymoment.features.newMoment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import co.velbenia.happymoment.AppTestCase;
import co.velbenia.happymoment.R;
import co.velbenia.happymoment.features.home.HomeActivity;
import co.velbenia.happymoment.features.home.WizardHomeActivity;
import co.velbenia.happymoment.features.login.LoginActivity;
import co.velbenia.happymoment.model.User;
import co.velbenia.happymoment.rest.RestClient;
import co.velbenia.happymoment.stubs.RestStubServer;
import co.velbenia.happymoment.util.PreferencesUtil;

import com.firebase.client.DataSnapshot;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NewMomentActivityTest extends AppTestCase {

    @Test
    public void cameraPhotoThroughWizardCropAndPlaceIsUploadedPublishedAndShownInTheFeed() throws Exception {
        // Base URL of the REST server that receives the uploads; image links must start with it.
        String server = RestStubServer.start();
        User user = signedInUser("ana.fotografa@exemplo.com", "Ana", "Lima");
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        // Registers an activity for the capture action so the app finds a camera to launch.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);

        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        // Opens the action menu, then picks its camera entry, which starts the wizard first.
        click(home, R.id.home_fab_action);
        click(home, R.id.home_layout_fab_camera);
        Intent wizardIntent = shadowOf(home).getNextStartedActivity();
        WizardHomeActivity wizard = Robolectric.buildActivity(WizardHomeActivity.class, wizardIntent).setup().get();
        // Clicks the action button on each wizard page in order, idling the looper after each
        // click so the page change settles; after the last page the wizard is finishing.
        for (Fragment page : wizard.getSupportFragmentManager().getFragments()) {
            page.getView().findViewById(R.id.wizard_btn_action).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(wizard.isFinishing());
        // Hands the wizard's result code back to home, which then starts the camera capture.
        shadowOf(home).receiveResult(wizardIntent, shadowOf(wizard).getResultCode(), null);

        Intent capture = shadowOf(home).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The output Uri's path is /external/file followed by the file path, and stripping that
        // prefix gives the file to write. For example, /external/file/data/x.jpg gives
        // /data/x.jpg.
        jpeg(new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath().substring("/external/file".length())));
        shadowOf(home).receiveResult(capture, Activity.RESULT_OK, null);
        crop(home);

        // After the crop, home starts the new-moment screen with the photo.
        NewMomentActivity newMoment = Robolectric.buildActivity(NewMomentActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        // a second photo, from the gallery
        click(newMoment, R.id.new_moment_btn_add_photo);
        // Item 0 of the photo-source dialog opens the document picker.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent pick = shadowOf(newMoment).getNextStartedActivity();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
        shadowOf(newMoment).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(jpeg(new File(newMoment.getCacheDir(), "galeria.jpg")))));
        crop(newMoment);

        ((TextView) newMoment.findViewById(R.id.new_moment_edit_desc)).setText("Vista linda do Cristo");
        choosePlace(newMoment);
        assertEquals("Cristo Redentor", ((TextView) newMoment.findViewById(R.id.new_moment_text_place_name)).getText().toString());
        click(newMoment, R.id.new_moment_btn_publish);
        // Publishing is asynchronous: wait for the success dialog, then its neutral button
        // finishes the screen once the looper runs.
        await(() -> isShowing(newMoment.getString(R.string.new_moment_msg_success)));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(newMoment.isFinishing());

        DataSnapshot moments = read("moments");
        // Two photos still make a single moment record.
        assertEquals(1, moments.getChildrenCount());
        DataSnapshot moment = moments.getChildren().iterator().next();
        assertEquals("Vista linda do Cristo", moment.child("comment").getValue());
        assertEquals(user.key, moment.child("userKey").getValue());
        assertEquals("75cm2txp6s", moment.child("g").getValue());
        // "l" holds the picked coordinates as [latitude, longitude], the values choosePlace
        // returns.
        assertEquals(Arrays.asList(-22.951916, -43.210487), moment.child("l").getValue());
        List<?> images = (List<?>) moment.child("images").getValue();
        assertEquals(2, images.size());
        for (Object link : images) {
            // Each link is fetched back; it must start with the server URL, and the body must
            // begin with the JPEG start-of-image bytes FF D8.
            try (InputStream in = new URL((String) link).openStream()) {
                assertTrue(((String) link).startsWith(server) && in.read() == 0xFF && in.read() == 0xD8);
            }
        }
        ArrayList<View> shown = new ArrayList<>();
        await(() -> {
            // findViewsWithText adds to the same list on each poll, and polling ends once any view
            // in home shows the description, meaning the feed shows the new moment.
            home.getWindow().getDecorView().findViewsWithText(shown, "Vista linda do Cristo", View.FIND_VIEWS_WITH_TEXT);
            return !shown.isEmpty();
        });
    }

    @Test
    public void sharedImageAndGalleryPickGoToTheCropOnceSignedIn() throws Exception {
        Uri shared = Uri.fromFile(jpeg(new File(RuntimeEnvironment.getApplication().getCacheDir(), "compartilhada.jpg")));
        Intent share = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)
                .setAction(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, shared);
        // While signed out, the share intent leads to the login screen.
        HomeActivity signedOut = Robolectric.buildActivity(HomeActivity.class, share).setup().get();
        // The login launch may be queued later than setup, so this waits until any launch is
        // queued.
        await(() -> shadowOf(signedOut).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(signedOut).getNextStartedActivity().getComponent().getClassName());

        signedInUser("davi.compartilha@exemplo.com", "Davi", "Lima");
        // Once signed in, the same share intent goes straight to the crop screen with the shared
        // Uri as its input.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, share).setup().get();
        assertEquals(shared, shadowOf(home).getNextStartedActivity().getParcelableExtra(UCrop.EXTRA_INPUT_URI));

        // Turns the wizard off so that the gallery entry opens the document picker directly,
        // unlike the camera path in the first test.
        PreferencesUtil.savePreference(home, "PREFERENCES_SHOW_WIZARD_HOME", false);
        click(home, R.id.home_fab_action);
        click(home, R.id.home_layout_fab_gallery);
        Intent pick = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(shared));
        crop(home);
        // The crop result reaches the new-moment screen as a .jpg file Uri string.
        assertTrue(shadowOf(home).getNextStartedActivity().getStringExtra("EXTRA_PHOTO_URI").endsWith(".jpg"));
    }

    @Test
    public void publishChecksAndFailedUploadLeaveNothingPublishedUntilRetried() throws Exception {
        String server = RestStubServer.start();
        signedInUser("caio.publica@exemplo.com", "Caio", "Lima");
        NewMomentActivity newMoment = newMomentWithPhoto();
        TextView desc = newMoment.findViewById(R.id.new_moment_edit_desc);

        // Two characters are rejected with the description error; the three characters below pass
        // that check and reach the address check.
        desc.setText("ab");
        choosePlace(newMoment);
        click(newMoment, R.id.new_moment_btn_publish);
        assertEquals(newMoment.getString(R.string.new_moment_error_desc), ShadowToast.getTextOfLatestToast());

        desc.setText("abc");
        // Removes the place so that publishing fails on the missing address.
        click(newMoment, R.id.new_moment_img_remove_place);
        click(newMoment, R.id.new_moment_btn_publish);
        assertEquals(newMoment.getString(R.string.new_moment_error_address), ShadowToast.getTextOfLatestToast());

        // Removing the only photo is refused: a toast appears, the adapter keeps its one item and
        // no dialog opens.
        click(newMoment, R.id.item_image_close);
        assertEquals(newMoment.getString(R.string.new_moment_msg_at_least_one_photo), ShadowToast.getTextOfLatestToast());
        assertEquals(1, newMoment.mAdapter.getItemCount());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        choosePlace(newMoment);
        // Binds a free port and releases it at once, so nothing listens there and uploads to it
        // fail to connect.
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // Points the REST client at the closed port; the finally restores the server URL so the
        // retry below reaches it.
        System.setProperty(RestClient.URL_PROPERTY, "http://127.0.0.1:" + closedPort);
        try {
            click(newMoment, R.id.new_moment_btn_publish);
            await(() -> isShowing(newMoment.getString(R.string.msg_error_upload_photo)));
        } finally {
            System.setProperty(RestClient.URL_PROPERTY, server);
        }
        // The failed upload must leave nothing under moments.
        assertNull(read("moments").getValue());

        // The retry from the same screen state succeeds.
        click(newMoment, R.id.new_moment_btn_publish);
        await(() -> isShowing(newMoment.getString(R.string.new_moment_msg_success)));
        DataSnapshot moment = read("moments").getChildren().iterator().next();
        assertEquals("abc", moment.child("comment").getValue());
        // One image, the single photo the screen was opened with.
        assertEquals(1, ((List<?>) moment.child("images").getValue()).size());
    }

    /**
     * Opens the new-moment screen directly with one photo, passed as a file Uri string in
     * EXTRA_PHOTO_URI.
     */
    private static NewMomentActivity newMomentWithPhoto() throws Exception {
        File photo = jpeg(new File(RuntimeEnvironment.getApplication().getCacheDir(), "foto.jpg"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewMomentActivity.class)
                .putExtra("EXTRA_PHOTO_URI", Uri.fromFile(photo).toString());
        return Robolectric.buildActivity(NewMomentActivity.class, intent).setup().get();
    }

    /** Picks the place in the place picker, as Play services answers it. */
    private static void choosePlace(NewMomentActivity newMoment) {
        click(newMoment, R.id.new_moment_text_add_place);
        shadowOf(newMoment).receiveResult(shadowOf(newMoment).getNextStartedActivity(), Activity.RESULT_OK, new Intent()
                .putExtra("place_name", "Cristo Redentor")
                .putExtra("place_address", "Parque Nacional da Tijuca, Rio de Janeiro, Brasil")
                .putExtra("place_phone", "")
                .putExtra("place_lat", -22.951916)
                .putExtra("place_lng", -43.210487));
    }

    /** Answers the crop screen as UCropActivity does: the cropped file written, its Uri returned. */
    private static void crop(Activity activity) throws Exception {
        Intent crop = shadowOf(activity).getNextStartedActivity();
        assertEquals(UCropActivity.class.getName(), crop.getComponent().getClassName());
        Uri output = crop.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        // Copies the input image unchanged to the output path; Files.copy throws if that file
        // already exists.
        try (InputStream in = activity.getContentResolver().openInputStream((Uri) crop.getParcelableExtra(UCrop.EXTRA_INPUT_URI))) {
            Files.copy(in, new File(output.getPath()).toPath());
        }
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
    }

    /**
     * Writes an 8x8 single-colour bitmap as a JPEG at quality 90 and returns the same file for
     * chaining.
     */
    private static File jpeg(File file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    private static boolean isShowing(String message) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // String.valueOf turns a null message into "null", so a dialog without a message compares
        // unequal instead of throwing.
        return dialog != null && dialog.isShowing() && message.equals(String.valueOf(shadowOf(dialog).getMessage()));
    }

    /**
     * The device's media provider: the platform has it scan the camera's file:// target into a
     * content Uri (content://media/external/file/<path>), the file the camera writes.
     */
    public static class MediaProvider extends ContentProvider {
        @Override public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/file" + arg));
            return out;
        }
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String s, String[] a) { return 0; }
    }
}
