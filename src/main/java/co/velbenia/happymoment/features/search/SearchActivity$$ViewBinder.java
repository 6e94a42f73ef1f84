/*
 * Fills SearchActivity's bound view fields from the layout by id, after the superclass has bound
 * the BaseActivity fields, and clears them again on unbind. Each lookup uses findRequiredView,
 * which throws when the id is not found in source, with the quoted field description in the
 * message. castView converts the view to the field's declared type, while the two layout
 * containers are plain View fields and are assigned as they are.
 */
package co.velbenia.happymoment.features.search;

import android.view.View;

import butterknife.ButterKnife;

import co.velbenia.happymoment.R;
import co.velbenia.happymoment.features.base.BaseActivity$$ViewBinder;

public class SearchActivity$$ViewBinder<T extends SearchActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The superclass binds first, so the base activity's fields are set before this class's
    // fields.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.search_place_edit_place, "field 'mEditPlace'");
    target.mEditPlace = finder.castView(view, R.id.search_place_edit_place, "field 'mEditPlace'");
    view = finder.findRequiredView(source, R.id.search_place_list, "field 'mList'");
    target.mList = finder.castView(view, R.id.search_place_list, "field 'mList'");
    view = finder.findRequiredView(source, R.id.empty_list_layout, "field 'mEmptyListLayout'");
    target.mEmptyListLayout = view;
    view = finder.findRequiredView(source, R.id.empty_list_info, "field 'mEmptyListTextInfo'");
    target.mEmptyListTextInfo = finder.castView(view, R.id.empty_list_info, "field 'mEmptyListTextInfo'");
    view = finder.findRequiredView(source, R.id.empty_list_info_2, "field 'mEmptyListTextInfo2'");
    target.mEmptyListTextInfo2 = finder.castView(view, R.id.empty_list_info_2, "field 'mEmptyListTextInfo2'");
    view = finder.findRequiredView(source, R.id.load_layout, "field 'mLoadLayout'");
    target.mLoadLayout = view;
    view = finder.findRequiredView(source, R.id.load_progress, "field 'mLoadProgress'");
    target.mLoadProgress = finder.castView(view, R.id.load_progress, "field 'mLoadProgress'");
    view = finder.findRequiredView(source, R.id.load_text, "field 'mLoadText'");
    target.mLoadText = finder.castView(view, R.id.load_text, "field 'mLoadText'");
  }

  @Override public void unbind(T target) {
    // Nulling every field after the superclass unbinds leaves the activity holding no view
    // references.
    super.unbind(target);

    target.mEditPlace = null;
    target.mList = null;
    target.mEmptyListLayout = null;
    target.mEmptyListTextInfo = null;
    target.mEmptyListTextInfo2 = null;
    target.mLoadLayout = null;
    target.mLoadProgress = null;
    target.mLoadText = null;
  }
}
