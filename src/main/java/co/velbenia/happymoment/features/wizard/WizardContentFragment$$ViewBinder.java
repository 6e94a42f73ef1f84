/*
 * Binds the page's title, body, image and action button. It also sends button clicks to the
 * fragment's onClick. There is no base binder, so it implements ViewBinder directly, and unbind
 * clears all four fields itself.
 */
package co.velbenia.happymoment.features.wizard;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import co.velbenia.happymoment.R;

public class WizardContentFragment$$ViewBinder<T extends co.velbenia.happymoment.features.wizard.WizardContentFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.body, "field 'body'");
    target.body = finder.castView(view, R.id.body, "field 'body'");
    view = finder.findRequiredView(source, R.id.wizard_img_wizard, "field 'mImgWizard'");
    target.mImgWizard = finder.castView(view, R.id.wizard_img_wizard, "field 'mImgWizard'");
    // A single lookup serves both the field and the click listener. The description string names
    // both for the missing-view error.
    view = finder.findRequiredView(source, R.id.wizard_btn_action, "field 'mBtnAction' and method 'onClick'");
    target.mBtnAction = finder.castView(view, R.id.wizard_btn_action, "field 'mBtnAction'");
    // Debouncing drops rapid repeat taps, so one tap advances only one page.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick();
      }
    });
  }

  /**
   * There is no super call here because this binder has no parent class.
   */
  @Override public void unbind(T target) {
    target.title = null;
    target.body = null;
    target.mImgWizard = null;
    target.mBtnAction = null;
  }
}
