/*
 * Binds the sign-up form's four text fields, the password-visibility icon, the sign-up button and
 * the terms text into SignupActivity's fields. Taps on the icon, the button and the terms text go
 * to the activity's onClick. The icon is looked up by the signin_img_visibility id, the same id
 * SignupActivity's @Bind and switch use. unbind nulls all seven fields.
 */
package co.velbenia.happymoment.features.signup;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import co.velbenia.happymoment.R;
import co.velbenia.happymoment.features.base.BaseActivity$$ViewBinder;

public class SignupActivity$$ViewBinder<T extends SignupActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Base activity views are bound first, then this screen's.
    super.bind(finder, target, source);

    View view;
    // Each findRequiredView throws if its id is missing from the inflated layout, and the
    // description text names the field in that error.
    view = finder.findRequiredView(source, R.id.signup_edit_first_name, "field 'mEditFirstName'");
    target.mEditFirstName = finder.castView(view, R.id.signup_edit_first_name, "field 'mEditFirstName'");
    view = finder.findRequiredView(source, R.id.signup_edit_last_name, "field 'mEditLastName'");
    target.mEditLastName = finder.castView(view, R.id.signup_edit_last_name, "field 'mEditLastName'");
    view = finder.findRequiredView(source, R.id.signup_edit_email, "field 'mEditEmail'");
    target.mEditEmail = finder.castView(view, R.id.signup_edit_email, "field 'mEditEmail'");
    view = finder.findRequiredView(source, R.id.signup_edit_password, "field 'mEditPassword'");
    target.mEditPassword = finder.castView(view, R.id.signup_edit_password, "field 'mEditPassword'");
    view = finder.findRequiredView(source, R.id.signin_img_visibility, "field 'mImgVisibility' and method 'onClick'");
    target.mImgVisibility = finder.castView(view, R.id.signin_img_visibility, "field 'mImgVisibility'");
    // The debouncing listener ignores a repeated tap until the main thread re-enables clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    // A tap on the sign-up button posts the sign-up request.
    view = finder.findRequiredView(source, R.id.signup_btn_signup, "field 'mBtnSignup' and method 'onClick'");
    target.mBtnSignup = finder.castView(view, R.id.signup_btn_signup, "field 'mBtnSignup'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    // The terms text is kept as a field because setupUi colours part of it, and it also takes
    // clicks.
    view = finder.findRequiredView(source, R.id.signup_text_terms, "field 'mTextTerms' and method 'onClick'");
    target.mTextTerms = finder.castView(view, R.id.signup_text_terms, "field 'mTextTerms'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Listeners set in bind stay on the views, and only the references are cleared.
    target.mEditFirstName = null;
    target.mEditLastName = null;
    target.mEditEmail = null;
    target.mEditPassword = null;
    target.mImgVisibility = null;
    target.mBtnSignup = null;
    target.mTextTerms = null;
  }
}
