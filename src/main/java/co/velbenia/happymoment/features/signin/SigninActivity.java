/*
 * Sign-in screen: it posts the entered email and password as a SigninEvent on the default
 * EventBus, then closes itself or shows an error dialog when a success or error response event
 * arrives. A non-cancelable progress dialog is shown before the post, and either response handler
 * dismisses it. The login button's enabled state is recomputed from both fields after each edit,
 * and the same click handler toggles password visibility and opens the forgot-password screen. It
 * subscribes through registerForEvent in onCreate and unsubscribes through unregisterForEvent in
 * onDestroy.
 */
package co.velbenia.happymoment.features.signin;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import co.velbenia.happymoment.R;
import co.velbenia.happymoment.features.base.BaseActivity;
import co.velbenia.happymoment.features.forgotPassword.ForgotPasswordActivity;
import co.velbenia.happymoment.model.ErrorMessage;
import co.velbenia.happymoment.model.User;
import co.velbenia.happymoment.util.AnalyticsUtils;
import co.velbenia.happymoment.util.GUIUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SigninActivity extends BaseActivity implements TextWatcher {

    @Bind(R.id.forgot_password_edit_email)
    EditText mEditEmail;
    @Bind(R.id.signin_edit_password)
    EditText mEditPassword;
    @Bind(R.id.signin_btn_login)
    Button mBtnLogin;
    @Bind(R.id.signin_img_visibility)
    ImageView mImgVisibility;
    /**
     * Set by showProgressDialog on each login tap and read by dismissProgressDialog, and null
     * until the first tap.
     */
    ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_signin);

        // Subscribes before the form can be used, so a response to a request posted from this
        // screen finds the activity registered.
        registerForEvent();

        setupToolbar();
        setupUi();

        sendPageView("signin");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSuccessSignin(SigninEvents.ResponseSuccessSigninEvent event) {
        dismissProgressDialog();
        finish();
        Toast.makeText(this, R.string.signin_msg_success, Toast.LENGTH_SHORT).show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onErrorSignin(SigninEvents.ResponseErrorSigninEvent event) {
        dismissProgressDialog();

        // ErrorMessage turns the Firebase error into displayable text, and the screen stays open
        // so the user can retry.
        ErrorMessage error = ErrorMessage.getErrorMessage(this, event.error);

        new AlertDialog.Builder(this, R.style.MyAlertDialogStyle)
                .setTitle(R.string.label_error)
                .setMessage(error.msg)
                .setNeutralButton(R.string.label_ok, null)
                .show();
    }

    @OnClick({R.id.signin_btn_login, R.id.signin_img_visibility, R.id.signin_text_forgot_password})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.signin_btn_login:

                GUIUtil.hideKeyboard(this);

                showProgressDialog();
                // Both values are trimmed before the User is built, while isBtnLoginEnabled checks
                // the raw text. A field holding only spaces therefore enables the button and sends
                // an empty value.
                EventBus.getDefault().post(new SigninEvents().new SigninEvent(new User(
                        mEditEmail.getText().toString().trim(),
                        mEditPassword.getText().toString().trim())));
                AnalyticsUtils.sendEvent(this, "account", "login", "email");
                break;
            case R.id.signin_img_visibility:
                // 129 equals 0x81, the value the else branch sets. From that state the field
                // switches to 0x91 with the 'on' icon, and from any other state it switches to
                // 0x81 with the 'off' icon. Moving the selection to the text length puts the
                // cursor back at the end after the type change.
                if (mEditPassword.getInputType() == 129) {
                    mImgVisibility.setImageResource(R.drawable.ic_visibility_on_24_dp_copy);
                    mEditPassword.setInputType(0x00000091);
                    mEditPassword.setSelection(mEditPassword.length());
                } else {
                    mImgVisibility.setImageResource(R.drawable.ic_visibility_off_24_dp);
                    mEditPassword.setInputType(0x00000081);
                    mEditPassword.setSelection(mEditPassword.length());
                }
                break;
            case R.id.signin_text_forgot_password:
                GUIUtil.hideKeyboard(this);
                startActivity(new Intent(this, ForgotPasswordActivity.class));
                break;

        }
    }

    private void setupUi() {
        mEditPassword.addTextChangedListener(this);
        mEditEmail.addTextChangedListener(this);
    }

    public boolean isBtnLoginEnabled() {
        // Only checks that both fields are non-empty; the email's format is not checked.
        return (!TextUtils.isEmpty(mEditEmail.getText()) && !TextUtils.isEmpty(mEditPassword.getText()));
    }

    public void setupToolbar() {
        showUpNavigation();
        setTitle(R.string.signin_title);
        // mToolbar comes from the base activity and may be null, in which case only the title is
        // set.
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            GUIUtil.changeToolbarFont(this, mToolbar);
        }
    }

    public void showProgressDialog() {
        // The dialog is indeterminate and not cancelable, so it stays up until a response handler
        // dismisses it.
        mProgressDialog = ProgressDialog.show(this, null, getString(R.string.signin_msg_doing_login), true, false);
    }

    public void dismissProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after every edit of either field, because setupUi registers this activity as the
        // watcher on both.
        mBtnLogin.setEnabled(isBtnLoginEnabled());

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        unregisterForEvent();
    }
}
