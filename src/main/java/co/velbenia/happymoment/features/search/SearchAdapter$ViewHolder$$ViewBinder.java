/*
 * Binds a SearchAdapter.ViewHolder's name and address TextViews to the views with ids
 * search_place_name and search_place_address in the source view, and sets both fields back to null
 * on unbind.
 */
package co.velbenia.happymoment.features.search;

import android.view.View;

import butterknife.ButterKnife;

import co.velbenia.happymoment.R;

public class SearchAdapter$ViewHolder$$ViewBinder<T extends SearchAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with a message naming the field when the source has no view with this
    // id; castView then gives it the field's type.
    view = finder.findRequiredView(source, R.id.search_place_name, "field 'mTextName'");
    target.mTextName = finder.castView(view, R.id.search_place_name, "field 'mTextName'");
    view = finder.findRequiredView(source, R.id.search_place_address, "field 'mTextAddress'");
    target.mTextAddress = finder.castView(view, R.id.search_place_address, "field 'mTextAddress'");
  }

  @Override public void unbind(T target) {
    target.mTextName = null;
    target.mTextAddress = null;
  }
}
