/*
 * Fills the photo and close-button fields of an ImageAdapter row holder from the row layout, and
 * nulls them on unbind. Both views are required, so a layout lacking either id fails when the
 * holder's constructor binds it.
 */
package co.velbenia.happymoment.features.newMoment;

import android.view.View;

import butterknife.ButterKnife;

import co.velbenia.happymoment.R;

public class ImageAdapter$ViewHolder$$ViewBinder<T extends co.velbenia.happymoment.features.newMoment.ImageAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_image_img, "field 'mImgMoment'");
    target.mImgMoment = finder.castView(view, R.id.item_image_img, "field 'mImgMoment'");
    view = finder.findRequiredView(source, R.id.item_image_close, "field 'mImgClose'");
    target.mImgClose = finder.castView(view, R.id.item_image_close, "field 'mImgClose'");
  }

  @Override
  public void unbind(T target) {
    target.mImgMoment = null;
    target.mImgClose = null;
  }
}
