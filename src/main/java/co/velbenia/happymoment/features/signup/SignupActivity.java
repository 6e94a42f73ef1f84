/*
 * Collects first name, last name, email and password, and on a sign-up tap adds provider, creation
 * time and device to the User before posting it. SignupUseCases answers with a success event,
 * which closes the screen with a toast, or with an error event, which is shown in an alert dialog.
 * Both handlers dismiss the progress dialog shown before the post. The same click handler toggles
 * password visibility and opens the terms screen, whose text setupUi partly colours. Events are
 * subscribed in onCreate and dropped in onDestroy.
 */
package co.velbenia.happymoment.features.signup;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import co.velbenia.happymoment.R;
import co.velbenia.happymoment.features.base.BaseActivity;
import co.velbenia.happymoment.features.terms.TermsActivity;
import co.velbenia.happymoment.model.ErrorMessage;
import co.velbenia.happymoment.model.User;
import co.velbenia.happymoment.util.AnalyticsUtils;
import co.velbenia.happymoment.util.GUIUtil;
import co.velbenia.happymoment.util.ValidateUtils;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Sign-up screen. It builds a User from the form, posts a SignupEvent and waits for a response
 * event. The button is enabled only while the form passes isBtnSignupEnabled.
 */
public class SignupActivity extends BaseActivity implements TextWatcher {

    @Bind(R.id.signup_edit_first_name)
    EditText mEditFirstName;
    @Bind(R.id.signup_edit_last_name)
    EditText mEditLastName;
    @Bind(R.id.signup_edit_email)
    EditText mEditEmail;
    @Bind(R.id.signup_edit_password)
    EditText mEditPassword;
    /**
     * Bound by the signin_img_visibility id, which must match the id used in onClick's switch.
     */
    @Bind(R.id.signin_img_visibility)
    ImageView mImgVisibility;
    @Bind(R.id.signup_btn_signup)
    Button mBtnSignup;
    @Bind(R.id.signup_text_terms)
    TextView mTextTerms;
    /**
     * Created on each sign-up tap and read by dismissProgressDialog, and null until then.
     */
    ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_signup);

        // Subscribes before the form can be used, so the response to a sign-up post finds the
        // activity registered.
        registerForEvent();

        setupToolbar();
        setupUi();

        sendPageView("signup");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSuccess(SignupEvents.ResponseSuccessSignupEvent event) {
        dismissProgressDialog();
        // Finishing closes the form, and the toast confirms the new account.
        finish();
        Toast.makeText(this, R.string.signup_msg_success, Toast.LENGTH_SHORT).show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onError(SignupEvents.ResponseErrorSignupEvent event) {
        dismissProgressDialog();

        // The error dialog leaves the form filled, so the user can correct it and retry.
        ErrorMessage error = ErrorMessage.getErrorMessage(this, event.error);

        new AlertDialog.Builder(this, R.style.MyAlertDialogStyle)
                .setTitle(R.string.label_error)
                .setMessage(error.msg)
                .setNeutralButton(R.string.label_ok, null)
                .show();
    }

    @OnClick({R.id.signin_img_visibility, R.id.signup_btn_signup, R.id.signup_text_terms})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.signin_img_visibility:
                // 129 equals 0x81, the value the else branch sets. A field in that state switches
                // to 0x91 with the 'on' icon, and any other state goes to 0x81 with the 'off'
                // icon. Either way the cursor is put back at the end of the text.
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
            case R.id.signup_btn_signup:
                GUIUtil.hideKeyboard(this);

                showProgressDialog();
                User user = this.getFormUser();
                // createdAt is milliseconds since the epoch from the device clock, and provider
                // and device are fixed strings stored with the profile.
                user.provider = "password";
                user.createdAt = new Date().getTime();
                user.device = "android";
                // The password travels inside this User, and SignupUseCases clears it from the
                // object before storing the profile.
                EventBus.getDefault().post(new SignupEvents().new SignupEvent(user));
                AnalyticsUtils.sendEvent(this, "account", "signup", "email");
                break;
            case R.id.signup_text_terms:
                GUIUtil.hideKeyboard(this);
                startActivity(new Intent(this, TermsActivity.class));
                break;
        }
    }

    public void showProgressDialog() {
        // The dialog is not cancelable, so it stays up until onSuccess or onError dismisses it.
        mProgressDialog = ProgressDialog.show(this, null, getString(R.string.signup_msg_doing_login), true, false);
    }

    public void dismissProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    private void setupUi() {
        mEditFirstName.addTextChangedListener(this);
        mEditLastName.addTextChangedListener(this);
        mEditEmail.addTextChangedListener(this);
        mEditPassword.addTextChangedListener(this);

        // BufferType.SPANNABLE makes getText return a Spannable, and the cast on the next line
        // relies on that.
        mTextTerms.setText(R.string.signup_text_terms, TextView.BufferType.SPANNABLE);
        Spannable spn = (Spannable) mTextTerms.getText();
        // signup_text_terms_range holds 'start-end' character offsets, and the end is exclusive.
        // For example, '10-25' colours characters 10 to 24. A value that isn't two integers, or
        // that lies beyond the text, makes this throw.
        spn.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_primary_dark)), Integer.parseInt(getString(R.string.signup_text_terms_range).split("-")[0]), Integer.parseInt(getString(R.string.signup_text_terms_range).split("-")[1]), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public boolean isBtnSignupEnabled() {
        // The button needs a valid email, a trimmed password longer than 7 characters and
        // non-empty trimmed names. For example, ' abcdefg ' trims to 7 characters and keeps the
        // button disabled.
        return (ValidateUtils.isValidEmail(mEditEmail.getText().toString().trim()) && !TextUtils.isEmpty(mEditPassword.getText().toString().trim()) && mEditPassword.getText().toString().trim().length() > 7 && !TextUtils.isEmpty(mEditFirstName.getText().toString().trim()) && !TextUtils.isEmpty(mEditLastName.getText().toString().trim()));
    }

    public User getFormUser() {
        // All four values are trimmed, so leading or trailing spaces in the password are not part
        // of it.
        return new User(
                mEditFirstName.getText().toString().trim(),
                mEditLastName.getText().toString().trim(),
                mEditEmail.getText().toString().trim(),
                mEditPassword.getText().toString().trim());
    }

    public void setupToolbar() {
        showUpNavigation();
        setTitle(R.string.signup_title);
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            GUIUtil.changeToolbarFont(this, mToolbar);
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
        // Re-evaluated after each edit of any of the four fields watched in setupUi.
        mBtnSignup.setEnabled(isBtnSignupEnabled());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        unregisterForEvent();
    }
}
