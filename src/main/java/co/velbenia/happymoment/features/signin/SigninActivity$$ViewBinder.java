/*
 * Fills the sign-in activity's view fields from its layout and routes taps on the login button,
 * the visibility icon and the forgot-password text to the activity's single onClick, which tells
 * them apart by view id. unbind clears the fields again.
 */
package co.velbenia.happymoment.features.signin;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import co.velbenia.happymoment.R;
import co.velbenia.happymoment.features.base.BaseActivity$$ViewBinder;

public class SigninActivity$$ViewBinder<T extends SigninActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The parent binder runs first, so views declared for the base activity are bound before this
    // screen's own.
    super.bind(finder, target, source);

    View view;
    // findRequiredView throws if the id is absent from the layout, and the description text names
    // the field in that error.
    view = finder.findRequiredView(source, R.id.forgot_password_edit_email, "field 'mEditEmail'");
    target.mEditEmail = finder.castView(view, R.id.forgot_password_edit_email, "field 'mEditEmail'");
    view = finder.findRequiredView(source, R.id.signin_edit_password, "field 'mEditPassword'");
    target.mEditPassword = finder.castView(view, R.id.signin_edit_password, "field 'mEditPassword'");
    view = finder.findRequiredView(source, R.id.signin_btn_login, "field 'mBtnLogin' and method 'onClick'");
    target.mBtnLogin = finder.castView(view, R.id.signin_btn_login, "field 'mBtnLogin'");
    // The debouncing listener drops a second tap that arrives before the main thread re-enables
    // clicks, so a double tap sends one sign-in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.signin_img_visibility, "field 'mImgVisibility' and method 'onClick'");
    target.mImgVisibility = finder.castView(view, R.id.signin_img_visibility, "field 'mImgVisibility'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    // Only a click handler is attached here, because the activity keeps no field for this text.
    view = finder.findRequiredView(source, R.id.signin_text_forgot_password, "method 'onClick'");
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

    // Only the fields are nulled, and the click listeners stay set on the views.
    target.mEditEmail = null;
    target.mEditPassword = null;
    target.mBtnLogin = null;
    target.mImgVisibility = null;
  }
}
