/*
 * Fills the four row views of a CommunityAdapter.ViewHolder from its item view and clears them on
 * unbind. It has no base binder and sets no click handlers; the adapter attaches those for each
 * row when it binds. Each view is required, so a row layout missing any of these ids throws during
 * bind instead of leaving a null field.
 */
package co.velbenia.happymoment.features.community;

import android.view.View;

import butterknife.ButterKnife;

import co.velbenia.happymoment.R;

public class CommunityAdapter$ViewHolder$$ViewBinder<T extends CommunityAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  @SuppressWarnings("unchecked")
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_profile_img_user, "field 'mImgUser'");
    // castView checks the found view against the field's type and reports the quoted field name if
    // they do not match.
    target.mImgUser = finder.castView(view, R.id.item_profile_img_user, "field 'mImgUser'");
    view = finder.findRequiredView(source, R.id.item_profile_text_name, "field 'mTextUserName'");
    target.mTextUserName = finder.castView(view, R.id.item_profile_text_name, "field 'mTextUserName'");
    view = finder.findRequiredView(source, R.id.item_profile_text_about, "field 'mTextAbout'");
    target.mTextAbout = finder.castView(view, R.id.item_profile_text_about, "field 'mTextAbout'");
    view = finder.findRequiredView(source, R.id.item_profile_btn_follow, "field 'mBtnFollow'");
    target.mBtnFollow = finder.castView(view, R.id.item_profile_btn_follow, "field 'mBtnFollow'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields releases the row's views; the holder is unusable until it is bound
    // again.
    target.mImgUser = null;
    target.mTextUserName = null;
    target.mTextAbout = null;
    target.mBtnFollow = null;
  }
}
