/*
 * Screen that takes an email and requests a password-reset mail for it. Each edit re-checks the
 * email and enables the recover button only for a valid address. A click hides the keyboard, shows
 * a blocking progress dialog and posts RecoverPasswordEvent, which ForgotPasswordUseCases handles.
 * Its success or error event comes back on the main thread, closes the dialog and shows an alert.
 * Confirming the success alert closes the screen.
 */
package co.velbenia.happymoment.features.forgotPassword;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import co.velbenia.happymoment.R;
import co.velbenia.happymoment.features.base.BaseActivity;
import co.velbenia.happymoment.model.ErrorMessage;
import co.velbenia.happymoment.util.GUIUtil;
import co.velbenia.happymoment.util.ValidateUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ForgotPasswordActivity extends BaseActivity implements TextWatcher {

    @Bind(R.id.forgot_password_edit_email)
    EditText mEditEmail;

    @Bind(R.id.signin_btn_login)
    Button mBtnRecover;

    ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_forgot_password);
        registerForEvent();
        setupToolbar();
        setupUi();

        sendPageView("forgot password");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSuccess(ForgotPasswordEvents.ResponseSuccessRecoverPasswordEvent event) {
        // ThreadMode.MAIN lets this touch views even though the reply is posted from a Firebase
        // callback.
        dismissProgressDialog();
        new AlertDialog.Builder(this)
                .setTitle(R.string.forgot_password_title_success)
                .setMessage(R.string.forgot_password_msg_success)
                .setNeutralButton(R.string.label_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Closes the screen only once the user confirms the success message.
                        finish();
                    }
                })
                .show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onError(ForgotPasswordEvents.ResponseErrorRecoverPasswordEvent event) {
        dismissProgressDialog();
        // Maps the Firebase error to a user-facing message; only its msg is shown, while the alert
        // title is a fixed string.
        ErrorMessage errorMessage = ErrorMessage.getErrorMessage(this, event.error);
        new AlertDialog.Builder(this)
                .setTitle(R.string.label_error)
                .setMessage(errorMessage.msg)
                .setNeutralButton(R.string.label_ok, null)
                .show();
    }

    @OnClick(R.id.signin_btn_login)
    public void onClick() {
        GUIUtil.hideKeyboard(this);
        showProgressDialog();
        // Sends the field's text as it stands; validity is enforced only through the button's
        // enabled state set in afterTextChanged.
        EventBus.getDefault().post(new ForgotPasswordEvents().new RecoverPasswordEvent(mEditEmail.getText().toString()));
    }

    private void setupUi() {
        // The activity is its own TextWatcher, and only afterTextChanged does any work.
        mEditEmail.addTextChangedListener(this);
    }

    public boolean isBtnRecoverEnabled() {
        // Stays true unless ValidateUtils rejects the current text.
        boolean result = true;

        if (!ValidateUtils.isValidEmail(mEditEmail.getText().toString())) {
            result = false;
        }

        return result;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after every edit, so the button follows the field's validity keystroke by
        // keystroke.
        mBtnRecover.setEnabled(isBtnRecoverEnabled());
    }

    public void setupToolbar() {
        showUpNavigation();

        setTitle(R.string.forgot_password_title);
        // Toolbar setup is skipped when BaseActivity provides no mToolbar.
        if (mToolbar != null){
            setSupportActionBar(mToolbar);
            GUIUtil.changeToolbarFont(this, mToolbar);
        }
    }

    public void showProgressDialog() {
        // Indeterminate and not cancelable, so the back key cannot close it; only a response or
        // onDestroy dismisses it.
        mProgressDialog = ProgressDialog.show(this, null, getString(R.string.forgot_password_msg_recovering_password), true, false);
    }

    public void dismissProgressDialog() {
        // Null until the first click, so a call from onDestroy before any request does nothing.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A request still pending leaves its dialog open, which would leak with this window.
        dismissProgressDialog();
        unregisterForEvent();
    }
}
