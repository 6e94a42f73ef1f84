/*
 * Connects MomentAdapter.ViewHolder to its card layout for ButterKnife: bind looks up five views
 * by id in the given source and assigns them to the holder's fields, and unbind clears those
 * fields again.
 */
package co.velbenia.happymoment.features.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import co.velbenia.happymoment.R;

public class MomentAdapter$ViewHolder$$ViewBinder<T extends MomentAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so a layout that lacks one of these ids fails here, and the message
   * names the field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_moment_img_moment, "field 'mImgMoment'");
    target.mImgMoment = finder.castView(view, R.id.item_moment_img_moment, "field 'mImgMoment'");
    view = finder.findRequiredView(source, R.id.item_moment_img_user, "field 'mImgUser'");
    target.mImgUser = finder.castView(view, R.id.item_moment_img_user, "field 'mImgUser'");
    view = finder.findRequiredView(source, R.id.item_moment_text_place, "field 'mTextPlace'");
    target.mTextPlace = finder.castView(view, R.id.item_moment_text_place, "field 'mTextPlace'");
    view = finder.findRequiredView(source, R.id.item_moment_text_comment, "field 'mTextComment'");
    target.mTextComment = finder.castView(view, R.id.item_moment_text_comment, "field 'mTextComment'");
    view = finder.findRequiredView(source, R.id.item_moment_text_user_name, "field 'mTextUserName'");
    target.mTextUserName = finder.castView(view, R.id.item_moment_text_user_name, "field 'mTextUserName'");
  }

  /**
   * Nulling the fields releases the holder's references to the card's views.
   */
  @Override public void unbind(T target) {
    target.mImgMoment = null;
    target.mImgUser = null;
    target.mTextPlace = null;
    target.mTextComment = null;
    target.mTextUserName = null;
  }
}
