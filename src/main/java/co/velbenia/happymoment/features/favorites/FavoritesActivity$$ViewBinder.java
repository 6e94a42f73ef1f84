/*
 * Connects FavoritesActivity's view fields to the views in its layout by id, after the base
 * activity's binder has bound its own fields. bind looks up each required view, casts it to the
 * field's type and stores it, and it sends taps on the empty list layout to onTapEmptyLayout.
 * unbind clears every one of those fields. bind must run before the activity touches the fields,
 * and unbind after the activity stops using them.
 */
package co.velbenia.happymoment.features.favorites;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import co.velbenia.happymoment.R;

public class FavoritesActivity$$ViewBinder<T extends co.velbenia.happymoment.features.favorites.FavoritesActivity> extends co.velbenia.happymoment.features.base.BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // If a required view is missing from the layout, the lookup fails with the quoted description
    // naming the field instead of leaving the field null.
    view = finder.findRequiredView(source, R.id.empty_list_layout, "field 'mEmptyListLayout' and method 'onTapEmptyLayout'");
    target.mEmptyListLayout = view;
    // DebouncingOnClickListener drops a tap that arrives right after another, so a double tap does
    // not post two reload requests.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onTapEmptyLayout();
        }
      });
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
    view = finder.findRequiredView(source, R.id.favorites_moment_list, "field 'mList'");
    target.mList = finder.castView(view, R.id.favorites_moment_list, "field 'mList'");
    view = finder.findRequiredView(source, R.id.favorites_moment_list_swipe_refresh, "field 'mSwipeRefresh'");
    target.mSwipeRefresh = finder.castView(view, R.id.favorites_moment_list_swipe_refresh, "field 'mSwipeRefresh'");
    view = finder.findRequiredView(source, R.id.bottom_navigation_container, "field 'mBottomNavContainer'");
    target.mBottomNavContainer = finder.castView(view, R.id.bottom_navigation_container, "field 'mBottomNavContainer'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Nulling the fields lets the views be released while the activity object lives on.
    target.mEmptyListLayout = null;
    target.mEmptyListTextInfo = null;
    target.mEmptyListTextInfo2 = null;
    target.mLoadLayout = null;
    target.mLoadProgress = null;
    target.mLoadText = null;
    target.mList = null;
    target.mSwipeRefresh = null;
    target.mBottomNavContainer = null;
  }
}
