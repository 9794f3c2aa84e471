/*
 * Sign-in screen with a name-or-e-mail field and a password field. initContent binds the views,
 * centres the form on tablets, wires the submit and title listeners, and prepares the fields.
 * Three protected hooks let subclasses choose the hint wording, show the Amazon button and add a
 * subtitle. Text watchers on both fields recompute whether submit is enabled. showSigninProgress
 * and handleSigninResult toggle the button and spinner around a sign-in attempt, and reset results
 * also clear stored credentials and the fields.
 */
package com.zentevio.activity.signin;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;

import com.google.android.material.textfield.TextInputLayout;
import com.zentevio.R;
import com.zentevio.RhapsodyApplication;
import com.zentevio.extensions.DeviceExtensions;
import com.zentevio.login.LoginManager;
import com.zentevio.util.AppSettings;

import config.AppConfig;

public class SocialSignInActivity extends SignInBaseActivity {

    /**
     * Root of the form; on tablets its layout params are replaced so that it is centred.
     */
    ViewGroup container;

    /**
     * Wraps emailField; its hint is chosen by shouldShowEmailField.
     */
    TextInputLayout inputLayout;

    EditText emailField;

    EditText passwordField;

    Button signInButton;

    /**
     * Shown in place of the button label while a sign-in is running.
     */
    ProgressBar progressBar;

    @Override
    protected void initContent() {
        setContentView(R.layout.activity_social_signin);
        // All views are bound here because setupInputFields and refreshSubmitState, called below,
        // read them.
        container = findViewById(R.id.container);
        inputLayout = findViewById(R.id.layout_email);
        emailField = findViewById(R.id.edittext_email);
        passwordField = findViewById(R.id.edittext_password);
        signInButton = findViewById(R.id.button_submit);
        progressBar = findViewById(R.id.progress_spinner);

        if (DeviceExtensions.isTablet(this)) {
            // Full width with height wrapping the content, centred in the parent, so the form sits
            // mid-screen on a tablet rather than at the top.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            container.setLayoutParams(params);
        }

        signInButton.setOnClickListener(new SubmitClickListener());

        findViewById(R.id.activity_title).setOnClickListener(new BackClickListener());

        setupInputFields();

        // GONE rather than INVISIBLE, so the hidden button takes no layout space.
        findViewById(R.id.amazon_button).setVisibility(shouldShowSocialButtons() ? View.VISIBLE : View.GONE);
        String subtitleText = getSubtitleText();
        // TextUtils.isEmpty is true for both null and "", so the default null leaves the subtitle
        // as the layout declares it.
        if (!TextUtils.isEmpty(subtitleText)) {
            TextView subtitle = findViewById(R.id.subtitle);
            subtitle.setText(subtitleText);
            subtitle.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Whether the sign-in name is asked for as an e-mail address (the environment's e-mail hint);
     * otherwise the field asks for the username.
     */
    protected boolean shouldShowEmailField() {
        return true;
    }

    /**
     * Whether the screen offers the social sign-in buttons (Amazon's); this screen signs in by
     * name and password only.
     */
    protected boolean shouldShowSocialButtons() {
        return false;
    }

    /**
     * The line shown under the title; none when empty.
     */
    protected String getSubtitleText() {
        return null;
    }
    
    private void setupInputFields() {
        AppConfig environment = RhapsodyApplication.getEnvironment();
        // The e-mail hint comes from the environment config; the username hint comes from a string
        // resource.
        inputLayout.setHint(shouldShowEmailField() ? environment.getEmailHint() : getString(R.string.sign_in_username_hint));

        emailField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit to either field recomputes the submit state.
                onFieldChanged(SocialSignInActivity.this);
            }
        });

        passwordField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                onFieldChanged(SocialSignInActivity.this);
            }
        });

        // Run once so that the starting state matches the starting text, for example disabled when
        // both fields begin empty.
        refreshSubmitState();
    }
    
    static void onFieldChanged(SocialSignInActivity signInActivity) {
        signInActivity.refreshSubmitState();
    }

    private void refreshSubmitState() {
        // Example: a name of "a" with an empty password gives false, and text in both gives true.
        // Spaces count as text because nothing is trimmed.
        signInButton.setEnabled(!emailField.getText().toString().isEmpty()
                && !passwordField.getText().toString().isEmpty());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        // setStatusBarColor takes effect only when the window draws the system bar backgrounds, so
        // the flag is added first.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.status_bar));
    }

    @Override
    protected void onResume() {
        super.onResume();

        ActionBar actionBar = getSupportActionBar();
        if (actionBar == null) {
            return;
        }
        // Applied on every resume: shows the up and home controls and hides the title text.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
    }

    @Override
    protected boolean shouldShowToolbarLogo() {
        return false;
    }

    @Override
    protected int getContentTopOffset() {
        // Looks the field up again instead of using the bound field and returns 0 when the layout
        // has none. Example: a field top of 120 px gives 118.
        EditText emailField = (EditText) findViewById(R.id.edittext_email);
        if (emailField == null) {
            return 0;
        }
        return emailField.getTop() - 2;
    }

    @Override
    protected void handleSigninResult(LoginManager.SigninCallback.SigninResult result) {
        // Undoes showSigninProgress for every result: the button is clickable again, the spinner
        // is hidden and the label is restored.
        signInButton.setClickable(true);
        progressBar.setVisibility(View.GONE);
        signInButton.setText(R.string.sign_in);
        // PassReset empties the password and the stored credentials but keeps the typed name.
        if (result == LoginManager.SigninCallback.SigninResult.PassReset) {
            passwordField.setText("");
            passwordField.clearFocus();
            AppSettings.clearCredentials(null);
        }
        // This check is separate, not an else. UserReset clears the stored user data and
        // credentials and empties both fields; any other result leaves the fields as typed.
        if(result == LoginManager.SigninCallback.SigninResult.UserReset) {
            AppSettings.clearUserData(null);
            AppSettings.clearCredentials(null);
            emailField.setText("");
            passwordField.setText("");
            passwordField.clearFocus();
        }
    }

    @Override
    protected void showSigninProgress() {
        // setClickable leaves the enabled state that refreshSubmitState controls unchanged while
        // taps are ignored. The label is cleared so that the spinner shows in its place.
        signInButton.setClickable(false);
        progressBar.setVisibility(View.VISIBLE);
        signInButton.setText("");
    }
}
