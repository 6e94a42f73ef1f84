/*
 * Binds ForgotPasswordActivity's email field and recover button to their views and routes button
 * clicks to onClick(). On unbind, it clears those references again.
 */
package co.velbenia.happymoment.features.forgotPassword;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import co.velbenia.happymoment.R;
import co.velbenia.happymoment.features.base.BaseActivity$$ViewBinder;

public class ForgotPasswordActivity$$ViewBinder<T extends ForgotPasswordActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Binds the base activity's views first.
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails with the quoted description if the layout lacks the id, and castView
    // fails if the view has the wrong type.
    view = finder.findRequiredView(source, R.id.forgot_password_edit_email, "field 'mEditEmail'");
    target.mEditEmail = finder.castView(view, R.id.forgot_password_edit_email, "field 'mEditEmail'");
    view = finder.findRequiredView(source, R.id.signin_btn_login, "field 'mBtnRecover' and method 'onClick'");
    target.mBtnRecover = finder.castView(view, R.id.signin_btn_login, "field 'mBtnRecover'");
    // DebouncingOnClickListener drops repeated clicks that arrive too close together.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mEditEmail = null;
    target.mBtnRecover = null;
  }
}
