/*
 * Binds the four views of one notification row into its ViewHolder. bind finds each required view
 * by id in the row, casts it to the field's type and assigns it, failing with the field name in
 * the message if a view is missing. unbind clears the same four fields.
 */
package co.velbenia.happymoment.features.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import co.velbenia.happymoment.R;

public class NotificationAdapter$ViewHolder$$ViewBinder<T extends NotificationAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_notification_text_info, "field 'mTextInfo'");
    target.mTextInfo = finder.castView(view, R.id.item_notification_text_info, "field 'mTextInfo'");
    view = finder.findRequiredView(source, R.id.item_notification_img_avatar, "field 'mImgUser'");
    target.mImgUser = finder.castView(view, R.id.item_notification_img_avatar, "field 'mImgUser'");
    view = finder.findRequiredView(source, R.id.item_notification_text_timestamp, "field 'mTextWhen'");
    target.mTextWhen = finder.castView(view, R.id.item_notification_text_timestamp, "field 'mTextWhen'");
    view = finder.findRequiredView(source, R.id.item_notification_img_dot, "field 'mImgDot'");
    target.mImgDot = finder.castView(view, R.id.item_notification_img_dot, "field 'mImgDot'");
  }

  /**
   * Clears only the fields that bind set. The row's views themselves are left as they are.
   */
  @Override public void unbind(T target) {
    target.mTextInfo = null;
    target.mImgUser = null;
    target.mTextWhen = null;
    target.mImgDot = null;
  }
}
