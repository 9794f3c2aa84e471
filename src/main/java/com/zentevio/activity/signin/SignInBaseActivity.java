package com.zentevio.activity.signin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.zentevio.R;
import com.zentevio.activity.BaseActivity;
import com.zentevio.activity.StartActivity;
import com.zentevio.login.LoginDialogProperties;
import com.zentevio.login.LoginManager;

/**
 * Base of the e-mail and password sign-in screens. A subclass sets its layout in initContent,
 * with the fields edittext_email and edittext_password; submitting signs in with them, a failure
 * shows the sign-in's error dialog and a success hands the route on to the start screen.
 */
public abstract class SignInBaseActivity extends BaseActivity {

    static final String EXTRA_SHOULD_FINISH_WHILE_LOGGED_OUT = "shouldFinishOnActivityResultWhileLoggedOut";

    protected abstract void initContent();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContent();
    }

    /**
     * Turns off the screen's banner; the sign-in screens of this base show none.
     */
    protected void disableBanner() {
    }

    protected boolean shouldShowToolbarLogo() {
        return true;
    }

    /**
     * How far down the content starts, for placing views above it; 0 for the top.
     */
    protected int getContentTopOffset() {
        return 0;
    }

    /**
     * Shows that a sign-in is running; the subclass undoes it in handleSigninResult.
     */
    protected void showSigninProgress() {
    }

    /**
     * Called on the main thread with each sign-in's result, before a success ends the screen.
     */
    protected void handleSigninResult(LoginManager.SigninCallback.SigninResult result) {
    }

    private String getFieldText(int id) {
        EditText field = findViewById(id);
        return field == null ? "" : field.getText().toString();
    }

    void submit() {
        showSigninProgress();
        getDependencies().getLoginManager().login(this, getFieldText(R.id.edittext_email).trim(),
                getFieldText(R.id.edittext_password), null, true, LoginDialogProperties.USER_INPUT,
                (result, msg) -> runOnUiThread(() -> onSigninResult(result)));
    }

    private void onSigninResult(LoginManager.SigninCallback.SigninResult result) {
        if (isFinishing()) {
            return;
        }
        handleSigninResult(result);
        if (result == LoginManager.SigninCallback.SigninResult.Ok) {
            finishSignIn();
        }
    }

    /**
     * Ends a successful sign-in with the sign-in screens' result 721: the start screen routes the
     * member on (home, or onboarding for a member who hasn't accepted the terms).
     */
    protected void finishSignIn() {
        setResult(721);
        startActivity(new Intent(this, StartActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        finish();
    }

    /**
     * Marks whether the screen that answers should close when it returns while signed out; the
     * returned intent is the one to read the result from.
     */
    protected Intent updateShouldFinishOnActivityResultWhileLoggedOut(boolean shouldFinish, Intent data) {
        Intent result = data == null ? new Intent() : data;
        result.putExtra(EXTRA_SHOULD_FINISH_WHILE_LOGGED_OUT, shouldFinish);
        return result;
    }

    /**
     * Submits the screen's e-mail and password.
     */
    protected class SubmitClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            submit();
        }
    }

    /**
     * Acts as the back key.
     */
    protected class BackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    }
}
