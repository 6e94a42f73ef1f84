/*
 * Lets a user edit their profile and send the changes over the event bus, with optional photo
 * replacement and city selection. The user arrives as an intent extra, setupUi fills the form from
 * it, and each later edit writes back into that same User object. Saving with a cropped photo
 * pending posts an upload event first; the upload-success handler stores the returned image link
 * and then posts the update event. Without a pending photo, the update is posted directly. Camera
 * capture, gallery picking, cropping and the place picker all return through onActivityResult,
 * keyed by request code, while server replies arrive as main-thread bus events that close the
 * progress dialog and show an alert.
 */
package co.velbenia.happymoment.features.editProfile;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import co.velbenia.happymoment.R;
import co.velbenia.happymoment.features.base.BaseActivity;
import co.velbenia.happymoment.features.home.HomeEvents;
import co.velbenia.happymoment.features.newMoment.NewMomentEvents;
import co.velbenia.happymoment.model.ErrorMessage;
import co.velbenia.happymoment.model.User;
import co.velbenia.happymoment.util.GUIUtil;
import co.velbenia.happymoment.util.IOUitils;
import co.velbenia.happymoment.util.StringUtils;

import com.bumptech.glide.Glide;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EditProfileActivity extends BaseActivity implements TextWatcher {

    /**
     * Request codes tell apart the results handled in onActivityResult; REQUEST_CHANGE_PROFILE is
     * the code the calling activity sees when this screen finishes.
     */
    public static final int REQUEST_IMAGE_CAPTURE = 1;
    public static final int REQUEST_GALLERY_INTENT_CALLED = 2;
    public static final int REQUEST_GALLERY_KITKAT_INTENT_CALLED = 3;
    public static final int REQUEST_CHANGE_PROFILE = 11;
    /**
     * Same value as Activity.RESULT_OK, so comparisons against resultCode and the setResult call
     * behave as with the platform constant.
     */
    public static final int RESULT_OK = -1;

    @Bind(R.id.edit_profile_photo)
    CircleImageView mPhoto;
    @Bind(R.id.edit_profile_edit_first_name)
    EditText mEditFirstName;
    @Bind(R.id.edit_profile_edit_last_name)
    EditText mEditLastName;
    @Bind(R.id.edit_profile_edit_email)
    EditText mEditEmail;

    @Bind(R.id.edit_profile_edit_current_password)
    EditText mEditCurrentPassword;
    @Bind(R.id.edit_profile_img_current_password_visibility)
    ImageView mImgCurrentPasswordVisibility;

    @Bind(R.id.edit_profile_edit_new_password)
    EditText mEditNewPassword;
    @Bind(R.id.edit_profile_img_new_password_visibility)
    ImageView mImgNewPasswordVisibility;

    @Bind(R.id.edit_profile_btn_save_changes)
    Button mBtnSaveChanges;

    @Bind(R.id.edit_profile_text_personal_data)
    TextView mTextPersonalData;

    @Bind(R.id.edit_profile_layout_current_password)
    RelativeLayout mLayoutCurrentPassword;
    @Bind(R.id.edit_profile_layout_new_password)
    RelativeLayout mLayoutNewPassword;

    @Bind(R.id.edit_profile_edit_about_me)
    EditText mEditAboutMe;

    @Bind(R.id.edit_profile_text_add_place)
    TextView mTextAddPlace;
    @Bind(R.id.edit_profile_text_place_name)
    TextView mTextPlaceName;
    @Bind(R.id.edit_profile_layout_place)
    RelativeLayout mLayoutPlace;

    /**
     * Created on demand by showProgressDialog and kept after dismissal; a dismissed instance is
     * replaced on the next show.
     */
    ProgressDialog mProgressDialog;

    /**
     * Profile being edited; form text, the photo link and the place are written into it before it
     * is posted in UpdateUserEvent.
     */
    User mUser;
    /**
     * File URI handed to the camera as EXTRA_OUTPUT; the capture result is read back from this
     * field, not from the returned intent.
     */
    public Uri mTakedPhotoUri;
    /**
     * String form of the cropped image URI; a non-null value makes Save upload the photo before
     * updating the user.
     */
    String mNewPhoto = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_edit_profile);
        // Registration lasts until onDestroy, so replies posted while the screen is stopped still
        // reach the handlers below.
        registerForEvent();

        setupToolbar();
        setupUi();

        sendPageView("edit profile");

        // Builds the client here so it exists before onStart calls connect on it.
        startGoogleApiClient();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponseSuccessUpdate(EditProfileEvents.ResponseSuccessUpdateUserEvent event) {
        dismissProgressDialog();

        // The dialog cannot be cancelled, so the only way out is OK. OK reports RESULT_OK to the
        // caller, asks the home screen to refresh through HomeEvents, and closes this screen.
        new AlertDialog.Builder(this)
                .setTitle(R.string.label_success)
                .setCancelable(false)
                .setMessage(R.string.edit_profile_msg_success_update_user)
                .setNeutralButton(R.string.label_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setResult(RESULT_OK);
                        EventBus.getDefault().post(new HomeEvents().new UpdateNewMomentEvent());
                        finish();
                    }
                }).show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponseErrorUpdate(EditProfileEvents.ResponseErrorUpdateUserEvent event) {
        dismissProgressDialog();
        // ErrorMessage turns the error carried by the event into the text shown; the screen stays
        // open so the user can retry.
        new AlertDialog.Builder(this)
                .setTitle(R.string.label_error)
                .setMessage(ErrorMessage.getErrorMessage(this, event.error).msg)
                .setNeutralButton(R.string.label_ok, null)
                .show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponseSuccessUpload(NewMomentEvents.ResponseSuccessUploadPhotoEvent event) {
        // Stores the uploaded image link and continues with the normal update. showProgressDialog
        // inside updateUser sees that the dialog from uploadImage is still showing, so it does not
        // open a second one.
        mUser.profileUrl = event.imageShackApiWrapper.links.image_link;

        updateUser();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponseErrorUpload(NewMomentEvents.ResponseErrorUploadPhotoEvent event) {
        // No update is posted after a failed upload; mNewPhoto is kept, so the next Save tries the
        // upload again.
        dismissProgressDialog();
        new AlertDialog.Builder(this)
                .setTitle(R.string.label_error)
                .setMessage(R.string.msg_error_upload_photo)
                .setNeutralButton(R.string.label_ok, null)
                .show();
    }

    @OnClick({R.id.edit_profile_img_change_photo, R.id.edit_profile_text_add_place, R.id.edit_profile_img_remove_place,
    R.id.edit_profile_img_current_password_visibility, R.id.edit_profile_img_new_password_visibility,
     R.id.edit_profile_btn_save_changes})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.edit_profile_img_change_photo:
                new AlertDialog.Builder(EditProfileActivity.this)
                        .setTitle(R.string.new_moment_text_add_more_photo)
                        .setItems(getResources().getStringArray(R.array.array_add_photo_from), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Index 0 of the option array opens the gallery; any other index
                                // opens the camera.
                                if (which == 0) {
                                    //galeria
                                    loadPhotoFromGallery();
                                } else {
                                    //camera
                                    takePicture();
                                }
                            }
                        }).show();

                break;
            case R.id.edit_profile_text_add_place:
                getPlaceWithGoogle();
                break;
            case R.id.edit_profile_img_remove_place:
                hideSelectedAddress();
                break;
            case R.id.edit_profile_img_current_password_visibility:

                // Toggles by exact match: only a field whose input type is exactly plain-text
                // password gets revealed, and any other type, including the visible variant, is
                // switched back to hidden. setSelection puts the cursor back after the last
                // character once the type has changed.
                if (mEditCurrentPassword.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                    mImgCurrentPasswordVisibility.setImageResource(R.drawable.ic_visibility_on_24_dp_copy);
                    mEditCurrentPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    mEditCurrentPassword.setSelection(mEditCurrentPassword.length());
                } else {
                    mImgCurrentPasswordVisibility.setImageResource(R.drawable.ic_visibility_off_24_dp);
                    mEditCurrentPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    mEditCurrentPassword.setSelection(mEditCurrentPassword.length());
                }

                break;
            case R.id.edit_profile_img_new_password_visibility:

                // Same toggle as for the current password, applied to the new-password field and
                // its icon.
                if (mEditNewPassword.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                    mImgNewPasswordVisibility.setImageResource(R.drawable.ic_visibility_on_24_dp_copy);
                    mEditNewPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    mEditNewPassword.setSelection(mEditNewPassword.length());
                } else {
                    mImgNewPasswordVisibility.setImageResource(R.drawable.ic_visibility_off_24_dp);
                    mEditNewPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    mEditNewPassword.setSelection(mEditNewPassword.length());
                }

                break;
            case R.id.edit_profile_btn_save_changes:
                // The keyboard is hidden before the progress dialog or any alert appears.
                GUIUtil.hideKeyboard(this);

                // A pending crop goes through the upload first, and the update then follows from
                // onResponseSuccessUpload.
                if (mNewPhoto != null) {
                    uploadImage();
                } else {
                    updateUser();
                }

                break;
        }
    }

    public void uploadImage() {
        showProgressDialog();
        // Resolves the stored URI string to a path, resizes the image against the photo view,
        // writes it out and posts the resulting path for upload. The progress dialog stays up
        // until one of the upload reply handlers acts.
        String imagePath = IOUitils.getBitmapPath(this, IOUitils.resizePic(this, mPhoto, IOUitils.getPath(this, Uri.parse(mNewPhoto))));
        EventBus.getDefault().post(new NewMomentEvents().new UploadPhotoEvent(imagePath));
    }

    /**
     * atualiza os campos no servidor
     */
    public void updateUser() {
        showProgressDialog();

        // Names are copied exactly as typed, while the about-me text is trimmed.
        mUser.firstName = mEditFirstName.getText().toString();
        mUser.lastName = mEditLastName.getText().toString();
        mUser.aboutMe = mEditAboutMe.getText().toString().trim();


        //senhas se nao estiverem vazias

        if (StringUtils.isNotEmpty(mEditCurrentPassword.getText().toString()) && StringUtils.isNotEmpty(mEditNewPassword.getText().toString())) {
            // Passwords are copied only when both fields are non-empty; if either is blank,
            // whatever password values mUser already holds are posted unchanged.
            mUser.currentPassword = mEditCurrentPassword.getText().toString();
            mUser.password = mEditNewPassword.getText().toString();
        }

        // The reply comes back as ResponseSuccessUpdateUserEvent or ResponseErrorUpdateUserEvent,
        // handled above.
        EventBus.getDefault().post(new EditProfileEvents().new UpdateUserEvent(mUser));
    }

    public void showProgressDialog() {
        // Skips creating a dialog while one is showing, so the upload-then-update path shows a
        // single spinner; the dialog is indeterminate and cannot be cancelled.
        if (mProgressDialog == null || !mProgressDialog.isShowing()) {
            mProgressDialog = ProgressDialog.show(this, null, getString(R.string.edit_profile_msg_updating_profile), true, false);
        }
    }

    public void dismissProgressDialog() {
        // Keeps the reference, so the next showProgressDialog builds a fresh dialog because the
        // old one is no longer showing.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    private void setupUi() {

        // This key must match the one used by startActivity below.
        mUser = (User) getIntent().getSerializableExtra("EXTRA_USER");

        if (mUser != null) {
            // The same placeholder is shown while the image loads and when the profile URL fails
            // to load.
            Glide.with(this)
                    .load(mUser.profileUrl)
                    .centerCrop()
                    .placeholder(R.drawable.placeholder_avatar1x1)
                    .error(R.drawable.placeholder_avatar1x1)
                    .into(mPhoto);

            mEditFirstName.setText(mUser.firstName);
            mEditLastName.setText(mUser.lastName);
            mEditEmail.setText(mUser.email);
            mEditAboutMe.setText(mUser.aboutMe);

            // A stored location switches the place row from the add prompt to the saved name, the
            // same state that showSelectedAddress produces.
            if (!TextUtils.isEmpty(mUser.location)) {
                mTextPlaceName.setText(mUser.location);
                mLayoutPlace.setVisibility(View.VISIBLE);
                mTextAddPlace.setVisibility(View.GONE);
            }

            // Accounts whose provider is facebook get no password section and no personal-data
            // heading.
            if (mUser.provider.equals("facebook")) {
                mLayoutCurrentPassword.setVisibility(View.GONE);
                mLayoutNewPassword.setVisibility(View.GONE);
                mTextPersonalData.setVisibility(View.GONE);
            }
        }

        // Watchers are attached after the fields are filled, so the setText calls above do not
        // count as edits; only later typing enables Save.
        mEditFirstName.addTextChangedListener(this);
        mEditLastName.addTextChangedListener(this);
        mEditEmail.addTextChangedListener(this);
        mEditAboutMe.addTextChangedListener(this);

        mEditCurrentPassword.addTextChangedListener(this);
        mEditNewPassword.addTextChangedListener(this);
    }

    public void setupToolbar() {
        // mToolbar belongs to the base class; when it is null, only up navigation and the title
        // are set.
        showUpNavigation();
        setTitle(R.string.edit_profile_title);
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);

            //alterar font do titulo da toolbar
            GUIUtil.changeToolbarFont(this, mToolbar);
        }
    }

    public void takePicture() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Nothing is launched when no app can handle image capture, or when the output file cannot
        // be created; in the latter case only the stack trace is printed.
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            try {
                // Saved before launching so that onActivityResult can crop the file the camera
                // writes.
                mTakedPhotoUri = Uri.fromFile(IOUitils.createImageFile(this));
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mTakedPhotoUri);
                startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void loadPhotoFromGallery() {
        // Before KitKat a content chooser is used, and from KitKat on the document picker for
        // openable items. Both ask for local JPEG images and report under different request codes.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            Intent i = new Intent();
            i.setType("image/jpeg");
            i.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
            i.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(Intent.createChooser(i, "Pegar uma foto"), REQUEST_GALLERY_INTENT_CALLED);
        } else {
            Intent i = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/jpeg");
            i.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
            startActivityForResult(i, REQUEST_GALLERY_KITKAT_INTENT_CALLED);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each image source hands its URI to loadCrop, and the cropper's own result then comes
        // back here under UCrop.REQUEST_CROP.
        if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == RESULT_OK) {
            if (mTakedPhotoUri != null) {
                loadCrop(mTakedPhotoUri);
            }
        } else if (requestCode == REQUEST_GALLERY_INTENT_CALLED && resultCode == RESULT_OK) {
            // Both gallery branches take the picked image from the returned intent's data URI.
            Uri selectedImage = data.getData();
            loadCrop(selectedImage);
        } else if (requestCode == REQUEST_GALLERY_KITKAT_INTENT_CALLED && resultCode == RESULT_OK) {
            Uri selectedImage = data.getData();
            loadCrop(selectedImage);
        } else if (requestCode == UCrop.REQUEST_CROP) {
            // Any crop result other than OK, including cancellation, goes to handleCropError.
            if (resultCode == RESULT_OK) {
                handleCropResult(data);
            } else {
                handleCropError(data);
            }
        }

        // place autocomplete request
        if (requestCode == 3001) {
            // 3001 is the code getPlaceWithGoogle starts the picker with; a cancelled picker
            // matches neither branch and leaves the place unchanged.
            if (resultCode == RESULT_OK) {
                Place place = PlaceAutocomplete.getPlace(this, data);
                showSelectedAddress(place);
                Log.i("Place", "Place: " + place.getName());
            } else if (resultCode == PlaceAutocomplete.RESULT_ERROR) {
                Status status = PlaceAutocomplete.getStatus(this, data);
                Log.i("Place", status.getStatusMessage());
            }
        }
    }

    public void showSelectedAddress(Place place) {
        // Both the shown text and mUser.location take the place's address, and its coordinates are
        // stored alongside for the next save, which is why Save is enabled here.
        mTextPlaceName.setText(place.getAddress().toString());
        mLayoutPlace.setVisibility(View.VISIBLE);
        mTextAddPlace.setVisibility(View.GONE);
        mBtnSaveChanges.setEnabled(true);

        mUser.location = place.getAddress().toString();

        mUser.lat = place.getLatLng().latitude;
        mUser.lng = place.getLatLng().longitude;
    }

    public void hideSelectedAddress() {
        mLayoutPlace.setVisibility(View.GONE);
        mTextAddPlace.setVisibility(View.VISIBLE);
        // Clearing sets location to null and both coordinates to 0, and that is what the next save
        // posts.
        mTextPlaceName.setText("");
        mUser.location = null;

        mUser.lat = 0;
        mUser.lng = 0;
        mBtnSaveChanges.setEnabled(true);
    }

    public void getPlaceWithGoogle() {
        try {
            // The picker is limited to cities; if Play services are missing or need repair, the
            // exception is swallowed and no picker opens.
            AutocompleteFilter typeFilter = new AutocompleteFilter.Builder()
                    .setTypeFilter(AutocompleteFilter.TYPE_FILTER_CITIES)
                    .build();
            Intent intent = new PlaceAutocomplete.IntentBuilder(PlaceAutocomplete.MODE_FULLSCREEN).setFilter(typeFilter).build(this);
            startActivityForResult(intent, 3001);
        } catch (GooglePlayServicesRepairableException e) {
            // TODO: Handle the error.
        } catch (GooglePlayServicesNotAvailableException e) {
            // TODO: Handle the error.
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any change in any of the six watched fields enables Save, and nothing here disables it
        // again.
        mBtnSaveChanges.setEnabled(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterForEvent();
    }

    @Override
    protected void onStart() {
        // connect runs before super.onStart and disconnect before super.onStop; the client was
        // built in onCreate, which always runs before onStart.
        mGoogleApiClient.connect();
        super.onStart();
    }

    @Override
    protected void onStop() {
        mGoogleApiClient.disconnect();
        super.onStop();
    }

    @Override
    protected void startGoogleApiClient() {
        // Builds the client only once, so repeated calls keep the same client; this activity is
        // its connection and failure listener, with the location and place data APIs.
        if (mGoogleApiClient == null) {
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .addApi(Places.GEO_DATA_API)
                    .build();
        }
    }

    public static void startActivity(Activity context, User user) {
        Intent i = new Intent(context, EditProfileActivity.class);
        // Started for a result, so the caller receives RESULT_OK under REQUEST_CHANGE_PROFILE
        // after a successful update.
        i.putExtra("EXTRA_USER", user);
        context.startActivityForResult(i, REQUEST_CHANGE_PROFILE);
    }

    public void loadCrop(Uri sourceUri) {
        // The millisecond timestamp gives each crop its own file name in the cache directory.
        String destinationFileName = "HappyMomentCropImage" + System.currentTimeMillis() + ".jpg";

        UCrop.Options options = new UCrop.Options();
        options.setAllowedGestures(
                UCropActivity.SCALE,
                UCropActivity.ROTATE,
                UCropActivity.NONE
        );
        options.setToolbarColor(ContextCompat.getColor(this, R.color.color_primary));
        options.setStatusBarColor(ContextCompat.getColor(this, R.color.color_primary_dark));
        options.setActiveWidgetColor(ContextCompat.getColor(this, R.color.color_accent));
        options.setToolbarWidgetColor(Color.WHITE);

        // The circular dim layer marks the round area that the round photo view will show.
        options.setCircleDimmedLayer(true);

        // Crops to a 1:1 square and writes the result to the cache file named above; the result
        // returns through onActivityResult.
        UCrop.of(sourceUri, Uri.fromFile(new File(getCacheDir(), destinationFileName)))
                .withAspectRatio(1, 1)
                .withOptions(options)
                .start(this);
    }

    private void handleCropResult(@NonNull Intent result) {
        // Marked non-null but still checked; a missing intent or output URI shows only a short
        // error toast and leaves mNewPhoto unchanged.
        if (result != null) {
            Uri resultUri = UCrop.getOutput(result);
            if (resultUri != null) {
                // Setting mNewPhoto is what makes the next Save upload this file, and the preview
                // shows it straight away.
                mNewPhoto = resultUri.toString();
                mPhoto.setImageURI(resultUri);
                mBtnSaveChanges.setEnabled(true);
            } else {
                Toast.makeText(this, R.string.label_error, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, R.string.label_error, Toast.LENGTH_SHORT).show();
        }
    }

    private void handleCropError(@NonNull Intent result) {
        // Shows the crop error's message when one is attached and a generic error otherwise; a
        // null intent shows nothing.
        if (result != null) {
            final Throwable cropError = UCrop.getError(result);
            if (cropError != null) {
                Log.e("handleCropError", "handleCropError: ", cropError);
                Toast.makeText(this, cropError.getMessage(), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, R.string.label_error, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
