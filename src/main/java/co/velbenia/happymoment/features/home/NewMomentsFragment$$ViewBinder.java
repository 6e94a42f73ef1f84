/*
 * Wires the fragment's layout views into its fields. bind looks up each view by id in the given
 * source, casts it to the field's type and assigns it. unbind clears the same fields so the
 * fragment stops holding the views. The quoted strings name the field and method, and ButterKnife
 * puts them in the error it raises when a required view is missing or has the wrong type.
 */
package co.velbenia.happymoment.features.home;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import co.velbenia.happymoment.R;

public class NewMomentsFragment$$ViewBinder<T extends NewMomentsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.empty_list_layout, "field 'mEmptyListLayout' and method 'onTapEmptyLayout'");
    target.mEmptyListLayout = view;
    // The empty-state layout doubles as a retry button. The debouncing listener drops a click that
    // comes right after one it already handled, so a quick double tap calls onTapEmptyLayout once.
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
   * Nulls exactly the eight fields that bind set. The click listener is not removed and stays
   * attached to the view itself.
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
