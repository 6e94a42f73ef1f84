/*
 * Binds views for drawer screens in two passes. The base pass sets the optional toolbar, then the
 * drawer layout is looked up; unbind clears both.
 */
package co.velbenia.happymoment.features.base;

import android.view.View;

import butterknife.ButterKnife;

import co.velbenia.happymoment.R;

/**
 * Binds the drawer layout on top of the base bindings.
 */
public class BaseDrawerActivity$$ViewBinder<T extends BaseDrawerActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // Unlike the toolbar, the drawer is required, so a layout without drawer_layout fails at bind
    // time.
    view = finder.findRequiredView(source, R.id.drawer_layout, "field 'mDrawerLayout'");
    target.mDrawerLayout = finder.castView(view, R.id.drawer_layout, "field 'mDrawerLayout'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mDrawerLayout = null;
  }
}
