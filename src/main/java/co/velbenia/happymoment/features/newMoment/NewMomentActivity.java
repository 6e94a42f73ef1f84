/*
 * Screen for creating a new moment or editing an existing one. Photos from the camera or gallery
 * go through a square crop and are then added to the image list, and a place is chosen through
 * Google place autocomplete or a search screen. To publish, the input is checked, the city and
 * country are looked up from the coordinates on a background thread, the photos are uploaded one
 * at a time over EventBus, and a publish event is posted. Editing posts one update event and
 * returns the updated moment as the activity result. The handlers share mMoment, mAdapter,
 * photoPosition and the progress dialog.
 */
package co.velbenia.happymoment.features.newMoment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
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
import co.velbenia.happymoment.features.favorites.FavoritesEvents;
import co.velbenia.happymoment.features.home.HomeEvents;
import co.velbenia.happymoment.features.profile.ProfileEvents;
import co.velbenia.happymoment.features.search.SearchActivity;
import co.velbenia.happymoment.model.Moment;
import co.velbenia.happymoment.model.User;
import co.velbenia.happymoment.util.AnalyticsUtils;
import co.velbenia.happymoment.util.GUIUtil;
import co.velbenia.happymoment.util.IOUitils;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewMomentActivity extends BaseActivity {

    /**
     * Index of the next photo in the adapter to upload. Only the upload success handler advances
     * it and nothing resets it, so each photo is sent once per screen, even when publish is
     * pressed again after an upload error.
     */
    public int photoPosition = 0;
    /**
     * File URI given to the camera as its output. It is kept in a field because the request 2001
     * result reads the photo from here, not from the returned intent.
     */
    public Uri mTakedPhotoUri;
    ImageAdapter mAdapter;
    @Bind(R.id.new_moment_images_list)
    RecyclerView mList;
    ProgressDialog mProgressDialog;
    @Bind(R.id.new_moment_edit_desc)
    EditText mEditDesc;

    @Bind(R.id.new_moment_text_add_place)
    TextView mTextAddPlace;
    @Bind(R.id.new_moment_text_place_name)
    TextView mTextPlaceName;
    @Bind(R.id.new_moment_text_place_address)
    TextView mTextPlaceAddress;
    @Bind(R.id.new_moment_layout_place)
    RelativeLayout mLayoutPlace;

    @Bind(R.id.new_moment_btn_add_photo)
    Button mBtnAddPhoto;
    @Bind(R.id.new_moment_dummy_img)
    ImageView mDummyImg;

    @Bind(R.id.new_moment_img_remove_place)
    ImageView mImgRemovePlace;
    @Bind(R.id.new_moment_btn_publish)
    Button mBtnPublish;
    /**
     * The moment being built or edited. In edit mode it is replaced by the moment from the intent.
     * Before publishing it collects the place, description, user, creation time, geocoded fields
     * and the uploaded image links.
     */
    Moment mMoment = new Moment();
    /**
     * True when the screen was opened with EXTRA_MOMENT. It decides whether the publish button
     * creates or updates a moment, which back-press dialog appears, and what the adapter is told.
     */
    boolean mIsEdit = false;

    /**
     * Set by the first update-success event and never cleared, so that handler acts at most once
     * for each activity instance.
     */
    boolean workaroundUpdated = false;
    static String firstPhotoUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_new_moment);

        String titleScreen = getString(R.string.new_moment_title);
        if (getIntent().hasExtra("EXTRA_MOMENT")) {
            titleScreen = getString(R.string.new_moment_edit_title);
            mIsEdit = true;
            sendPageView("card edition");
        } else {
            sendPageView("card creation");
        }
        setupToolbar(titleScreen);
        setupUi();
        // Subscribing here and unsubscribing in onDestroy means the response handlers below run
        // only while this instance exists.
        registerForEvent();

        // Built here, before onStart, so the client that onStart connects already exists.
        startGoogleApiClient();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponseSuccessPublish(NewMomentEvents.ResponseSuccessPublishNewMomentEvent event) {
        hideProgressDialog();
        new AlertDialog.Builder(this, R.style.MyAlertDialogStyle)
                .setCancelable(false)
                .setMessage(R.string.new_moment_msg_success)
                .setNeutralButton(R.string.label_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        EventBus.getDefault().post(new HomeEvents().new UpdateNewMomentEvent());
                        finish();
                    }
                })
                .show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponseErrorPublish(NewMomentEvents.ResponseErrorPublishNewMomentEvent event) {
        hideProgressDialog();
        new AlertDialog.Builder(this, R.style.MyAlertDialogStyle)
                .setTitle(R.string.label_error)
                .setMessage(R.string.new_moment_msg_error)
                .setNeutralButton("Ok", null)
                .show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponseSuccessUpload(NewMomentEvents.ResponseSuccessUploadPhotoEvent event) {
        // Each success stores the hosted image link and then calls uploadImages again, which
        // uploads the next photo or, after the last one, posts the publish event. With three
        // photos the links are added to images in adapter order 0, 1, 2.
        mMoment.images.add(event.imageShackApiWrapper.links.image_link);
        photoPosition++;
        uploadImages();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponseErrorUpload(NewMomentEvents.ResponseErrorUploadPhotoEvent event) {
        Log.d("uploadPhoto", "erro no upload da foto " + photoPosition);
        hideProgressDialog();
        new AlertDialog.Builder(this, R.style.MyAlertDialogStyle)
                .setTitle(R.string.label_error)
                .setMessage(R.string.msg_error_upload_photo)
                .setNeutralButton(R.string.label_ok, null)
                .show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponseSuccessUpdateMoment(NewMomentEvents.ResponseSuccessUpdateMomentEvent event) {

        //meio workaround pra nao chamar duas vezes, nao sei pq eh chamdo duas vezes ?
        if (!workaroundUpdated) {
            workaroundUpdated = true;
            hideProgressDialog();


            // Tells the home, profile and favorites screens to reload so they show the edited
            // moment.
            EventBus.getDefault().post(new HomeEvents().new UpdateNewMomentEvent());
            EventBus.getDefault().post(new ProfileEvents().new UpdateUserMomentsEvent());
            EventBus.getDefault().post(new FavoritesEvents().new UpdateFavoritesEvent());

            Intent returnIntent = new Intent();
            returnIntent.putExtra("EXTRA_MOMENT", mMoment);
            // 5501 is the result sent back for the 4400 request made by the edit startActivity
            // overload. The caller finds the updated moment under EXTRA_MOMENT.
            setResult(5501, returnIntent);

            Toast.makeText(this, R.string.new_moment_text_update_success, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponseErrorUpdateMoment(NewMomentEvents.ResponseErrorUpdateMomentEvent event) {
        hideProgressDialog();
        Toast.makeText(this, R.string.msg_error_generic_title, Toast.LENGTH_SHORT).show();
    }

    @OnClick({R.id.new_moment_btn_publish, R.id.new_moment_text_add_place, R.id.new_moment_img_remove_place, R.id.new_moment_btn_add_photo})
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.new_moment_btn_publish:
                if (mIsEdit) {
                    editMoment();
                } else {
                    publishMoment();
                }
                break;

            case R.id.new_moment_text_add_place:
                // Reads the first photo in the adapter, so this path expects the list to hold at
                // least one photo.
                String uriString = mAdapter.getImageList().get(0);
                IOUitils.getPhotoLatLng(IOUitils.getPath(this, Uri.parse(uriString)));
                getPlaceWithGoogle();
                break;

            case R.id.new_moment_img_remove_place:
                hideSelectedAddress();
                break;

            case R.id.new_moment_btn_add_photo:
                new AlertDialog.Builder(this)
                        .setTitle(R.string.new_moment_text_add_more_photo)
                        .setItems(
                                getResources().getStringArray(R.array.array_add_photo_from),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Item 0 of the options array opens the gallery picker,
                                        // and any other item opens the camera.
                                        if (which == 0) {
                                            loadPhotoFromGallery();
                                        } else {
                                            takePicture();
                                        }
                                    }
                                })
                        .show();
                break;
        }
    }

    // abre o dialog de busca de lugares do proprio google
    public void getPlaceWithGoogle() {
        try {
            // The chosen place arrives in onActivityResult under request code 3001. Either Play
            // services exception only shows a generic error toast.
            Intent intent = new PlaceAutocomplete.IntentBuilder(PlaceAutocomplete.MODE_FULLSCREEN).build(this);
            startActivityForResult(intent, 3001);
        } catch (GooglePlayServicesRepairableException e) {
            Toast.makeText(this, R.string.label_error, Toast.LENGTH_SHORT).show();
        } catch (GooglePlayServicesNotAvailableException e) {
            Toast.makeText(this, R.string.label_error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Checks run in this order: a description of at least 3 characters ("ab" fails, "abc" passes),
     * then a place name, then at least one photo. The first failing check shows its toast and the
     * method returns false. A return of true only means publishing has started; the outcome
     * arrives later through the event handlers.
     */
    public boolean publishMoment() {

        boolean readyToPublish = false;

        //TODO: REFATORAR!!!
        if (mEditDesc.getText().length() < 3) {
            Toast.makeText(NewMomentActivity.this, R.string.new_moment_error_desc, Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(mMoment.localName)) {
            Toast.makeText(NewMomentActivity.this, R.string.new_moment_error_address, Toast.LENGTH_SHORT).show();
        } else if (mAdapter.getItemCount() == 0) {
            Toast.makeText(NewMomentActivity.this, R.string.new_moment_error_photo, Toast.LENGTH_SHORT).show();
        } else {
            readyToPublish = true;

            AnalyticsUtils.sendEvent(this, "card", "create", "publish");
            GUIUtil.hideKeyboard(NewMomentActivity.this);
            mMoment.comment = mEditDesc.getText().toString().trim();
            mMoment.userKey = User.getLoggedUserId();
            // The creation time is taken at the moment publish is pressed, in epoch milliseconds.
            mMoment.createdAt = new Date().getTime();

            showProgressDialog(false);

            // Both branches go on to uploadImages, so a failed reverse geocode leaves city,
            // country and postal code unset but does not stop publishing. runOnUiThread is needed
            // because the listener is called on the lookup's worker thread.
            getAddresByLatLng(mMoment, new GetAddressListener() {
                @Override
                public void onSuccess(Address address) {
                    mMoment.city = address.getLocality();
                    mMoment.country = address.getCountryName();
                    mMoment.postalCode = address.getPostalCode();

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            uploadImages();
                        }
                    });
                }

                @Override
                public void onError() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            uploadImages();
                        }
                    });
                }
            });
        }

        return readyToPublish;
    }

    /**
     * Callback for getAddresByLatLng. Exactly one of its methods runs per lookup, on the
     * background thread.
     */
    interface GetAddressListener {
        void onSuccess(Address address);
        void onError();
    }

    /**
     * Runs the blocking Geocoder lookup for the moment's lat and lng on a new thread, asking for
     * at most one address. A null list, an empty list or an IOException all lead to onError.
     */
    public void getAddresByLatLng(final Moment moment, final GetAddressListener getAddressListener) {

        new Thread(new Runnable() {public void run() {

            try {

                Geocoder geocoder = new Geocoder(NewMomentActivity.this);
                List<Address> addresses = geocoder.getFromLocation(moment.lat, moment.lng, 1);
                if (addresses != null && !addresses.isEmpty()) {
                    getAddressListener.onSuccess(addresses.get(0));
                } else {
                    getAddressListener.onError();
                }

            } catch (IOException e) {
                e.printStackTrace();
                getAddressListener.onError();
            }
        }}).start();
    }


    /**
     * Unlike publishMoment, the only check here is the button's enabled state, and the comment is
     * not trimmed. The reply comes back as an update success or update error event.
     */
    public void editMoment() {
        AnalyticsUtils.sendEvent(this, "moment", "edit");
        showProgressDialog(getString(R.string.new_moment_text_updating_moment));
        mMoment.comment = mEditDesc.getText().toString();
        GUIUtil.hideKeyboard(NewMomentActivity.this);
        EventBus.getDefault().post(new NewMomentEvents().new UpdateMomentEvent(mMoment));
    }

    public void uploadImages() {

        // The first call comes from publishMoment with photoPosition 0, and each upload success
        // calls it again. While photoPosition is below the photo count, the photo at that index is
        // resized and posted as an upload event. When the two are equal (for example after 2 of 2
        // uploads) the moment is posted for publishing with the links collected so far.
        if (photoPosition < mAdapter.getItemCount()) {
            showProgressDialog(true);
            String uriString = mAdapter.getImageList().get(photoPosition);

            String resizedImagePath;
            // faz um resize nas fotos aqui, antes do upload.
            resizedImagePath = IOUitils.getBitmapPath(this,
                    IOUitils.resizePic(this, mDummyImg, IOUitils.getPath(this, Uri.parse(uriString))));


            EventBus.getDefault().post(new NewMomentEvents().new UploadPhotoEvent(resizedImagePath));
        } else {
            showProgressDialog(false);
            EventBus.getDefault().post(new NewMomentEvents().new PublishNewMomentEvent(mMoment));
        }
    }

    /**
     * If a dialog is already showing, only its text changes, so every upload step updates one
     * dialog instead of stacking new ones. With uploadPhoto true a second line is added, formatted
     * with photoPosition + 1 and the photo count: 2 and 3 while the second of three photos
     * uploads. The dialog spins without a progress value and cannot be cancelled.
     */
    public void showProgressDialog(boolean uploadPhoto) {

        String message = getString(R.string.new_moment_text_publishing);

        if (uploadPhoto) {
            message = message + "\n" + getString(R.string.new_moment_text_send_photo, String.valueOf(photoPosition + 1), String.valueOf(mAdapter.getItemCount()));
        }

        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.setMessage(message);
        } else {
            mProgressDialog = ProgressDialog.show(NewMomentActivity.this, null, message, true, false);
        }
    }

    /**
     * Always opens a new dialog, which replaces the reference to any earlier one.
     */
    public void showProgressDialog(String message) {
        mProgressDialog = ProgressDialog.show(NewMomentActivity.this, null, message, true, false);
    }

    public void hideProgressDialog() {
        if (mProgressDialog != null) mProgressDialog.dismiss();
    }

    public void setupToolbar(String titleString) {
        setTitle(titleString);
        showUpNavigation();

        // Setting the support action bar and the toolbar font happen only when the base activity
        // provides a toolbar.
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            GUIUtil.changeToolbarFont(this, mToolbar);
        }
    }

    /**
     * A photo URI extra takes priority over a moment extra. With a photo the list starts with that
     * single image; with a moment it starts from the moment's stored images, place and comment.
     */
    public void setupUi() {
        // CASO: criar um moment com foto retirado da gallery ou tirada pela camera
        if (getIntent().hasExtra("EXTRA_PHOTO_URI")) {
            List<String> imageList = new ArrayList<>();
            imageList.add(getIntent().getStringExtra("EXTRA_PHOTO_URI"));
            loadList(imageList);

            // CASO: EDITAR um moment
        } else if (getIntent().hasExtra("EXTRA_MOMENT")) {
            setupToolbar(getString(R.string.new_moment_edit_title));
            mMoment = (Moment) getIntent().getSerializableExtra("EXTRA_MOMENT");
            loadList(mMoment.images);
            showSelectedAddress(mMoment);

            mEditDesc.setText(mMoment.comment);

            // While editing, the photo set and the place stay as they are: the buttons for adding
            // photos and removing the place are hidden.
            mBtnAddPhoto.setVisibility(View.GONE);
            mImgRemovePlace.setVisibility(View.GONE);

            mBtnPublish.setText(R.string.new_moment_text_save_changes);
            // The save button starts disabled. The text watcher enables it only while the
            // description is longer than 3 characters, so it stays off until the text is edited.
            mBtnPublish.setEnabled(false);

            mEditDesc.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    mBtnPublish.setEnabled(checkBtnSaveChanges());
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });

            //teclado abrir
            mEditDesc.requestFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // Forces the soft keyboard open so the description can be edited right away.
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    /**
     * Returns true only for more than 3 characters: "abc" gives false and "abcd" gives true. This
     * is one character stricter than the minimum in publishMoment.
     */
    public boolean checkBtnSaveChanges() {

        if (mEditDesc.getText().length() > 3) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Replaces the adapter. The observer keeps the add-photo button in step with the item count
     * and, after an insert, scrolls to the last item so a newly added photo is visible. The list
     * scrolls horizontally.
     */
    public void loadList(List<String> photoList) {
        mAdapter = new ImageAdapter(photoList, mIsEdit);
        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                super.onItemRangeInserted(positionStart, itemCount);
                checkPhotosLenght();
                mList.scrollToPosition(mAdapter.getItemCount() - 1);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                super.onItemRangeRemoved(positionStart, itemCount);
                checkPhotosLenght();
            }
        });
        mList.setAdapter(mAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mList.setLayoutManager(linearLayoutManager);
    }

    public void takePicture() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {

            // Create the File where the photo should go
            File photoFile = null;
            try {
                photoFile = IOUitils.createImageFile(this);
                mTakedPhotoUri = Uri.fromFile(photoFile);
                // Continue only if the File was successfully created

                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mTakedPhotoUri);
                // EXTRA_OUTPUT makes the camera write the full image to mTakedPhotoUri, which the
                // 2001 result then passes to the crop step.
                startActivityForResult(takePictureIntent, 2001);

            } catch (IOException ex) {
                // Error occurred while creating the File
                ex.printStackTrace();
                Toast.makeText(this, R.string.label_error, Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void loadPhotoFromGallery() {

        // Below KitKat a chooser for the generic content picker is shown (request 2002); from
        // KitKat on, ACTION_OPEN_DOCUMENT is used (request 2003). Both results go to the same crop
        // step.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(Intent.createChooser(intent, "Pegar uma foto"), 2002);

        } else {
            Intent takeImageIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            takeImageIntent.addCategory(Intent.CATEGORY_OPENABLE);
            takeImageIntent.setType("image/*");
            startActivityForResult(takeImageIntent, 2003);
        }
    }

    /**
     * Copies only the place fields of the given moment into mMoment, then shows the place block
     * instead of the add-place prompt. When address2 is null, setMomentAddress is skipped. In edit
     * mode it is called with mMoment itself.
     */
    public void showSelectedAddress(Moment moment) {
        mMoment.localName = moment.localName;
        mMoment.placeId = moment.placeId;
        if (moment.address2 != null) {
            mMoment.setMomentAddress(moment.address2);
        }

        mTextPlaceName.setText(mMoment.localName);
        mTextPlaceAddress.setText(mMoment.getFormattedAddress());

        mLayoutPlace.setVisibility(View.VISIBLE);
        mTextAddPlace.setVisibility(View.GONE);
    }

    public void hideSelectedAddress() {
        mLayoutPlace.setVisibility(View.GONE);
        mTextAddPlace.setVisibility(View.VISIBLE);
        // Setting localName to an empty string makes publishMoment reject the moment until a place
        // is chosen again.
        mMoment.localName = "";
        mMoment.placeId = "";
        mMoment.address2 = null;
    }

    /**
     * Create mode: a plain start that expects no result.
     */
    public static void startActivity(Context context, String photoUri) {
        Intent intent = new Intent(context, NewMomentActivity.class);
        intent.putExtra("EXTRA_PHOTO_URI", photoUri);
        context.startActivity(intent);
    }

    /**
     * Edit mode: started for result with request 4400. A successful update answers with result
     * code 5501 and the updated moment.
     */
    public static void startActivity(Activity activity, Moment moment) {
        Intent intent = new Intent(activity, NewMomentActivity.class);
        intent.putExtra("EXTRA_MOMENT", moment);
        activity.startActivityForResult(intent, 4400);
    }

    public void checkPhotosLenght() {
        if (mAdapter != null) {
            // The button stays enabled while there are at most 4 photos. With 4 photos one more
            // can be added, and the fifth disables it, so this button can fill the list to 5.
            mBtnAddPhoto.setEnabled(mAdapter.getItemCount() <= 4);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Camera and gallery results go to loadCrop, and the crop result is added to the adapter.
        // The crop branch runs for every result code and sends anything other than OK to
        // handleCropError. The 3001 place check below is a separate if, so it is tested after this
        // chain.
        if (requestCode == 2001 && resultCode == Activity.RESULT_OK) {
            // The camera's result intent is not read; the image is taken from the URI that was
            // passed as EXTRA_OUTPUT.
            if (mTakedPhotoUri != null) {
                loadCrop(mTakedPhotoUri);
            }
        } else if (requestCode == 2002 && resultCode == RESULT_OK) {
            Uri resultUri = data.getData();
            loadCrop(resultUri);

        } else if (requestCode == 2003 && resultCode == RESULT_OK) {

            Uri resultUri = data.getData();
            loadCrop(resultUri);

        } else if (requestCode == UCrop.REQUEST_CROP) {
            if (resultCode == RESULT_OK) {
                handleCropResult(data);
            } else {
                handleCropError(data);
            }

        } else if (requestCode == SearchActivity.REQUEST_CODE && resultCode == SearchActivity.RESULT_CODE_OK) {
            // A place picked on the search screen is shown the same way as an autocomplete place.
            showSelectedAddress((Moment) data.getSerializableExtra("EXTRA_MOMENT"));
            GUIUtil.hideKeyboard(this);
        }

        // resultado do dialog de lugares do google
        if (requestCode == 3001) {
            if (resultCode == RESULT_OK) {
                Place place = PlaceAutocomplete.getPlace(this, data);
                // The place is wrapped in a Moment only so that showSelectedAddress can copy its
                // place fields.
                showSelectedAddress(new Moment(place));
                Log.i("Place", "Place: " + place.getName());
            } else if (resultCode == PlaceAutocomplete.RESULT_ERROR) {
                Status status = PlaceAutocomplete.getStatus(this, data);
                Log.i("Place", status.getStatusMessage());
            }
        }
    }

    @Override
    public void onBackPressed() {

        // Both modes ask for confirmation. Only the positive button hides the keyboard and calls
        // the superclass back handling, which closes the screen; the negative button just closes
        // the dialog.
        if (mIsEdit) {
            new AlertDialog.Builder(this, R.style.MyAlertDialogStyle)
                    .setTitle(R.string.new_moment_dialog_discart_title)
                    .setMessage(R.string.new_moment_dialog_discart_msg)
                    .setPositiveButton(R.string.new_moment_dialog_discart_positive_button, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            GUIUtil.hideKeyboard(NewMomentActivity.this);
                            NewMomentActivity.super.onBackPressed();
                        }
                    })
                    .setNegativeButton(R.string.new_moment_dialog_discart_netative_button, null)
                    .show();
        } else {
            new AlertDialog.Builder(this, R.style.MyAlertDialogStyle)
                    .setTitle(R.string.label_warning)
                    .setMessage(R.string.new_moment_msg_are_you_sure)
                    .setPositiveButton(R.string.label_yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            GUIUtil.hideKeyboard(NewMomentActivity.this);
                            NewMomentActivity.super.onBackPressed();
                        }
                    })
                    .setNegativeButton(R.string.label_no, null)
                    .show();
        }
    }

    @Override
    protected void onStart() {
        // Connects on every start and disconnects on every stop, using the client built in
        // onCreate.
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
        // The null check keeps one client per activity instance.
        if (mGoogleApiClient == null) {
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .addApi(Places.GEO_DATA_API)
                    .build();
        }
    }

    /**
     * Start crop activity to open image for editing and cropping.
     * Use function @{handleCropResult} and @{handleCropError} to handle the result in onActivityResult
     *
     * @param sourceUri Uri for image to crop
     */
    public void loadCrop(Uri sourceUri) {

        // The timestamp gives each crop its own cache file, so a new crop does not overwrite the
        // file of a photo already in the list.
        String toFileName = "HappyMomentCropImage" + System.currentTimeMillis() + ".jpg";

        UCrop.Options options = new UCrop.Options();
        options.setAllowedGestures(UCropActivity.SCALE, UCropActivity.ROTATE, UCropActivity.NONE);
        options.setToolbarColor(ContextCompat.getColor(this, R.color.color_primary));
        options.setStatusBarColor(ContextCompat.getColor(this, R.color.color_primary_dark));
        options.setActiveWidgetColor(ContextCompat.getColor(this, R.color.color_accent));
        options.setToolbarWidgetColor(Color.WHITE);

        // The fixed 1:1 aspect ratio makes every cropped photo square. The result comes back in
        // onActivityResult under UCrop.REQUEST_CROP.
        UCrop.of(sourceUri, Uri.fromFile(new File(getCacheDir(), toFileName)))
                .withAspectRatio(
                        1,
                        1
                )
                .withOptions(options)
                .start(this);
    }

    /**
     * Adds the cropped file URI to the adapter, which triggers the insert observer set up in
     * loadList. If there is no output URI, a generic error toast is shown.
     */
    private void handleCropResult(@NonNull Intent result) {
        if (result != null) {
            final Uri resultUri = UCrop.getOutput(result);

            if (resultUri != null) {
                mAdapter.appendItem(resultUri.toString());
            } else {
                Toast.makeText(this, R.string.label_error, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, R.string.label_error, Toast.LENGTH_SHORT).show();
        }
    }

    private void handleCropError(@NonNull Intent result) {
        if (result != null) {
            // Shows the crop library's error message when there is one, and a generic error
            // otherwise.
            final Throwable cropError = UCrop.getError(result);
            if (cropError != null) {
                Log.e("handleCropError", "handleCropError: ", cropError);
                Toast.makeText(this, cropError.getMessage(), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(NewMomentActivity.this, R.string.label_error, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here matches registerForEvent in onCreate, so response events that arrive
        // late no longer reach this screen.
        unregisterForEvent();
    }
}
