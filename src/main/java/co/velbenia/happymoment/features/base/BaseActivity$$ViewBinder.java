package co.velbenia.happymoment.features.base;

import android.view.View;

import butterknife.ButterKnife;

import co.velbenia.happymoment.R;

/**
 * Binds the toolbar shared by every screen. It is optional, so a layout without it leaves
 * mToolbar null.
 */
public class BaseActivity$$ViewBinder<T extends BaseActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.toolbar, null);
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
  }

  @Override public void unbind(T target) {
    target.mToolbar = null;
  }
}
