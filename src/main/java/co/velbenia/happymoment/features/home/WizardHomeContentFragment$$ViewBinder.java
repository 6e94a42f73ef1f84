/*
 * Connects the wizard page fragment's four view fields to the views in its inflated layout, routes
 * taps on the action button to the fragment's onClick, and clears the fields again on unbind. Each
 * lookup is required, so bind only succeeds on a layout that contains all four ids.
 */
package co.velbenia.happymoment.features.home;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import co.velbenia.happymoment.R;

public class WizardHomeContentFragment$$ViewBinder<T extends co.velbenia.happymoment.features.home.WizardHomeContentFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.body, "field 'body'");
    target.body = finder.castView(view, R.id.body, "field 'body'");
    view = finder.findRequiredView(source, R.id.wizard_img_wizard, "field 'mImgWizard'");
    target.mImgWizard = finder.castView(view, R.id.wizard_img_wizard, "field 'mImgWizard'");
    // The description names both the field and the click method, so a missing button reports both
    // bindings in the failure message.
    view = finder.findRequiredView(source, R.id.wizard_btn_action, "field 'mBtnAction' and method 'onClick'");
    target.mBtnAction = finder.castView(view, R.id.wizard_btn_action, "field 'mBtnAction'");
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a fast double tap
    // reaches onClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View view) {
          target.onClick();
        }
      });
  }

  @Override
  public void unbind(T target) {
    target.title = null;
    target.body = null;
    target.mImgWizard = null;
    target.mBtnAction = null;
  }
}
