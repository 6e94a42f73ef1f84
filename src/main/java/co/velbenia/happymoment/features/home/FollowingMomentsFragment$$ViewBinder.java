/*
 * Connects FollowingMomentsFragment's view fields and its tap handler to views found by id in a
 * source object, through ButterKnife's Finder. bind looks up each required view, casts it to the
 * field's type where needed and stores it on the target. unbind clears the same eight fields. bind
 * must run once the layout exists, and unbind drops the fragment's references to those views.
 */
package co.velbenia.happymoment.features.home;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import co.velbenia.happymoment.R;

public class FollowingMomentsFragment$$ViewBinder<T extends FollowingMomentsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is missing, so a layout
    // lacking any of these ids stops binding at that view.
    view = finder.findRequiredView(source, R.id.empty_list_layout, "field 'mEmptyListLayout' and method 'onTapEmptyLayout'");
    target.mEmptyListLayout = view;
    // The debouncing listener drops taps that follow one another too quickly, so a burst of taps
    // asks for a single reload.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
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
    view = finder.findRequiredView(source, R.id.fragment_moment_list, "field 'mList'");
    target.mList = finder.castView(view, R.id.fragment_moment_list, "field 'mList'");
    view = finder.findRequiredView(source, R.id.fragment_moment_list_swipe_refresh, "field 'mSwipeRefresh'");
    target.mSwipeRefresh = finder.castView(view, R.id.fragment_moment_list_swipe_refresh, "field 'mSwipeRefresh'");
  }

  /**
   * Only the fields are cleared; the click listener set in bind stays on the view.
   */
  @Override public void unbind(T target) {
    target.mEmptyListLayout = null;
    target.mEmptyListTextInfo = null;
    target.mEmptyListTextInfo2 = null;
    target.mLoadLayout = null;
    target.mLoadProgress = null;
    target.mLoadText = null;
    target.mList = null;
    target.mSwipeRefresh = null;
  }
}
