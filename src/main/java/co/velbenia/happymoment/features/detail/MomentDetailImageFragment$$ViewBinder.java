/*
 * Binds the one required photo view of the moment detail page and clears it on unbind.
 */
package co.velbenia.happymoment.features.detail;

import android.view.View;

import butterknife.ButterKnife;

import co.velbenia.happymoment.R;

public class MomentDetailImageFragment$$ViewBinder<T extends MomentDetailImageFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Binding fails at once if the page layout lacks the image view.
    view = finder.findRequiredView(source, R.id.moment_detail_image, "field 'mImage'");
    target.mImage = finder.castView(view, R.id.moment_detail_image, "field 'mImage'");
  }

  @Override public void unbind(T target) {
    target.mImage = null;
  }
}
