/*
 * Binds the search screen's views into the fields of SearchByTermActivity after the base binder
 * has bound its own, and clears those fields again in unbind. For each field, findRequiredView
 * looks the id up in the source and uses the quoted field description when it reports a missing
 * view. castView then converts the view to the field's declared type.
 */
package co.velbenia.happymoment.features.search;

import android.view.View;

import butterknife.ButterKnife;

import co.velbenia.happymoment.R;
import co.velbenia.happymoment.features.base.BaseActivity$$ViewBinder;

public class SearchByTermActivity$$ViewBinder<T extends SearchByTermActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The base class's fields are bound first, so a subclass never runs its own lookups against a
    // partly bound parent.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.search_by_term_edit, "field 'mEditTerm'");
    target.mEditTerm = finder.castView(view, R.id.search_by_term_edit, "field 'mEditTerm'");
    view = finder.findRequiredView(source, R.id.search_by_term_list, "field 'mList'");
    target.mList = finder.castView(view, R.id.search_by_term_list, "field 'mList'");
    view = finder.findRequiredView(source, R.id.empty_list_layout, "field 'mEmptyListLayout'");
    // The two layout containers are declared as plain View, so these assignments need no cast.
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
    // Nulling each field drops the references to the views, so the activity no longer holds them
    // once unbind has run.
    super.unbind(target);

    target.mEditTerm = null;
    target.mList = null;
    target.mEmptyListLayout = null;
    target.mEmptyListTextInfo = null;
    target.mEmptyListTextInfo2 = null;
    target.mLoadLayout = null;
    target.mLoadProgress = null;
    target.mLoadText = null;
  }
}
