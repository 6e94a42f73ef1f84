/*
 * Binds the edit-profile screen's views to the activity's fields, routes six of them to its single
 * onClick handler, and clears those fields again later. bind lets the base binder attach inherited
 * views first. It then looks up each view by id in the source, casts it to the field's type and
 * stores it on the target. For clickable views it also installs a listener that forwards to
 * target.onClick. unbind calls the base unbind and then nulls the sixteen fields bound here.
 */
package co.velbenia.happymoment.features.editProfile;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import co.velbenia.happymoment.R;
import co.velbenia.happymoment.features.base.BaseActivity$$ViewBinder;

import de.hdodenhof.circleimageview.CircleImageView;

public class EditProfileActivity$$ViewBinder<T extends EditProfileActivity> extends BaseActivity$$ViewBinder<T> {
  /**
   * Must run after the layout is in place on the source, because each required lookup fails,
   * quoting its description, when the id is absent. One missing view stops the rest of the
   * binding.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The base binder runs first, so inherited fields are set before this class's views are
    // touched.
    super.bind(finder, target, source);

    // Reused for every lookup; each listener uses the view passed to doClick, not this variable,
    // so reassigning it afterwards is harmless.
    View view;
    view = finder.findRequiredView(source, R.id.edit_profile_photo, "field 'mPhoto'");
    target.mPhoto = finder.castView(view, R.id.edit_profile_photo, "field 'mPhoto'");
    view = finder.findRequiredView(source, R.id.edit_profile_edit_first_name, "field 'mEditFirstName'");
    target.mEditFirstName = finder.castView(view, R.id.edit_profile_edit_first_name, "field 'mEditFirstName'");
    view = finder.findRequiredView(source, R.id.edit_profile_edit_last_name, "field 'mEditLastName'");
    target.mEditLastName = finder.castView(view, R.id.edit_profile_edit_last_name, "field 'mEditLastName'");
    view = finder.findRequiredView(source, R.id.edit_profile_edit_email, "field 'mEditEmail'");
    target.mEditEmail = finder.castView(view, R.id.edit_profile_edit_email, "field 'mEditEmail'");
    view = finder.findRequiredView(source, R.id.edit_profile_edit_current_password, "field 'mEditCurrentPassword'");
    target.mEditCurrentPassword = finder.castView(view, R.id.edit_profile_edit_current_password, "field 'mEditCurrentPassword'");
    view = finder.findRequiredView(source, R.id.edit_profile_img_current_password_visibility, "field 'mImgCurrentPasswordVisibility' and method 'onClick'");
    target.mImgCurrentPasswordVisibility = finder.castView(view, R.id.edit_profile_img_current_password_visibility, "field 'mImgCurrentPasswordVisibility'");
    // The debouncing listener forwards to the shared onClick, which tells the controls apart by
    // view id; the listener base class suppresses rapid repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.edit_profile_edit_new_password, "field 'mEditNewPassword'");
    target.mEditNewPassword = finder.castView(view, R.id.edit_profile_edit_new_password, "field 'mEditNewPassword'");
    view = finder.findRequiredView(source, R.id.edit_profile_img_new_password_visibility, "field 'mImgNewPasswordVisibility' and method 'onClick'");
    target.mImgNewPasswordVisibility = finder.castView(view, R.id.edit_profile_img_new_password_visibility, "field 'mImgNewPasswordVisibility'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.edit_profile_btn_save_changes, "field 'mBtnSaveChanges' and method 'onClick'");
    target.mBtnSaveChanges = finder.castView(view, R.id.edit_profile_btn_save_changes, "field 'mBtnSaveChanges'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.edit_profile_text_personal_data, "field 'mTextPersonalData'");
    target.mTextPersonalData = finder.castView(view, R.id.edit_profile_text_personal_data, "field 'mTextPersonalData'");
    view = finder.findRequiredView(source, R.id.edit_profile_layout_current_password, "field 'mLayoutCurrentPassword'");
    target.mLayoutCurrentPassword = finder.castView(view, R.id.edit_profile_layout_current_password, "field 'mLayoutCurrentPassword'");
    view = finder.findRequiredView(source, R.id.edit_profile_layout_new_password, "field 'mLayoutNewPassword'");
    target.mLayoutNewPassword = finder.castView(view, R.id.edit_profile_layout_new_password, "field 'mLayoutNewPassword'");
    view = finder.findRequiredView(source, R.id.edit_profile_edit_about_me, "field 'mEditAboutMe'");
    target.mEditAboutMe = finder.castView(view, R.id.edit_profile_edit_about_me, "field 'mEditAboutMe'");
    view = finder.findRequiredView(source, R.id.edit_profile_text_add_place, "field 'mTextAddPlace' and method 'onClick'");
    target.mTextAddPlace = finder.castView(view, R.id.edit_profile_text_add_place, "field 'mTextAddPlace'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.edit_profile_text_place_name, "field 'mTextPlaceName'");
    target.mTextPlaceName = finder.castView(view, R.id.edit_profile_text_place_name, "field 'mTextPlaceName'");
    view = finder.findRequiredView(source, R.id.edit_profile_layout_place, "field 'mLayoutPlace'");
    target.mLayoutPlace = finder.castView(view, R.id.edit_profile_layout_place, "field 'mLayoutPlace'");
    // The change-photo and remove-place icons have no field on the activity, so only a click
    // listener is attached and unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.edit_profile_img_change_photo, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.edit_profile_img_remove_place, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  /**
   * Only the fields are nulled; the click listeners set in bind are not removed from the views.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.mPhoto = null;
    target.mEditFirstName = null;
    target.mEditLastName = null;
    target.mEditEmail = null;
    target.mEditCurrentPassword = null;
    target.mImgCurrentPasswordVisibility = null;
    target.mEditNewPassword = null;
    target.mImgNewPasswordVisibility = null;
    target.mBtnSaveChanges = null;
    target.mTextPersonalData = null;
    target.mLayoutCurrentPassword = null;
    target.mLayoutNewPassword = null;
    target.mEditAboutMe = null;
    target.mTextAddPlace = null;
    target.mTextPlaceName = null;
    target.mLayoutPlace = null;
  }
}
