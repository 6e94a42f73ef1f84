/*
 * Binds the activity's WebView (id webview) into mWbvMainContent after the base binder has run.
 * Unbinding clears that field after the base unbind.
 */
package co.velbenia.happymoment.features.terms;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import co.velbenia.happymoment.R;
import co.velbenia.happymoment.features.base.BaseActivity$$ViewBinder;

public class TermsActivity$$ViewBinder<T extends co.velbenia.happymoment.features.terms.TermsActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // A required view throws if the layout lacks the id. The quoted text names the field in that
    // error.
    view = finder.findRequiredView(source, R.id.webview, "field 'mWbvMainContent'");
    target.mWbvMainContent = finder.castView(view, R.id.webview, "field 'mWbvMainContent'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mWbvMainContent = null;
  }
}
