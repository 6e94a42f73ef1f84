/*
 * Binds the wizard screen's pager and page indicator into WizardHomeActivity after the base
 * activity's binder has bound its own fields. unbind clears both fields after the base fields are
 * cleared. Each lookup fails with the field name if the layout lacks the view.
 */
package co.velbenia.happymoment.features.home;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import co.velbenia.happymoment.R;
import co.velbenia.happymoment.features.base.BaseActivity$$ViewBinder;

import com.viewpagerindicator.LinePageIndicator;

public class WizardHomeActivity$$ViewBinder<T extends WizardHomeActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.view_pager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.indicator, "field 'indicator'");
    target.indicator = finder.castView(view, R.id.indicator, "field 'indicator'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.viewPager = null;
    target.indicator = null;
  }
}
