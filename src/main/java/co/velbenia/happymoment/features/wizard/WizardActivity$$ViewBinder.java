/*
 * Binds the wizard's ViewPager and line indicator to the activity after the base binder runs. It
 * also routes clicks on the skip button to skip(). Unbinding clears only the two fields.
 */
package co.velbenia.happymoment.features.wizard;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import co.velbenia.happymoment.R;
import co.velbenia.happymoment.features.base.BaseActivity$$ViewBinder;

import com.viewpagerindicator.LinePageIndicator;

public class WizardActivity$$ViewBinder<T extends co.velbenia.happymoment.features.wizard.WizardActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.view_pager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.indicator, "field 'indicator'");
    target.indicator = finder.castView(view, R.id.indicator, "field 'indicator'");
    // The skip button is looked up only to attach a listener and is not stored. That is why unbind
    // has nothing to null for it.
    view = finder.findRequiredView(source, R.id.wizard_btn_skip, "method 'skip'");
    // DebouncingOnClickListener drops clicks that arrive before a previous click has been
    // processed, so a fast double tap calls skip() only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.skip();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.viewPager = null;
    target.indicator = null;
  }
}
