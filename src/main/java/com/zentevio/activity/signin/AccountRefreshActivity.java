/*
 * Runs a silent account refresh for a GUID and then closes itself. launch builds an intent
 * carrying the GUID and starts it from the active activity when there is one, or from the
 * application context otherwise. onCreate reads the GUID back and finishes at once if it is
 * missing; otherwise it hands the GUID to SprintSignInManager.signInWithGuidWithoutDialogs.
 * Whatever the result, the callback logs it and finishes the activity five seconds later. Back
 * presses are ignored, and the screen works while signed out, with no toolbar or bottom nav.
 */
package com.zentevio.activity.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zentevio.R;
import com.zentevio.RhapsodyApplication;
import com.zentevio.activity.BaseActivity;
import com.zentevio.login.LoginManager;
import com.zentevio.login.sprint.SprintSignInManager;

import com.zentevio.util.Logger;

/**
 * Refreshes the account for the GUID passed in the intent and then finishes.
 */
public class AccountRefreshActivity extends BaseActivity {

    public static final String LOG_TAG = Logger.createTag();

    private static final String EXTRA_GUID = "com.zentevio.activity.signin.AccountRefreshActivity.extra.Guid";

    public static void launch(@NonNull String guid) {
        Context context = RhapsodyApplication.getAppContext();
        Intent intent = new Intent(context, AccountRefreshActivity.class);
        intent.putExtra(EXTRA_GUID, guid);
        // NEW_TASK is needed when the start comes from the application context, which has no task
        // of its own; CLEAR_TOP removes activities above an existing instance of this one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        Activity activeActivity = BaseActivity.getActiveActivity();
        if (activeActivity != null) {
            activeActivity.startActivity(intent);
        } else {
            context.startActivity(intent);
        }
    }

    @Override
    protected boolean isAvailableWhileSignedOut() {
        return true;
    }

    @Override
    public boolean shouldShowBottomNav() {
        return false;
    }

    @Override
    protected boolean shouldShowToolbar() {
        return false;
    }

    @Override
    public void onBackPressed() {
        // This activity cannot be canceled. Do not call super.
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_refresh);

        Intent intent = getIntent();
        String guid = intent.getStringExtra(EXTRA_GUID);

        // isEmpty covers both a missing extra (null) and an empty string.
        if (TextUtils.isEmpty(guid)) {
            // Without the GUID, we don't have the information needed to perform the
            // account refresh.
            finish();
            return;
        }

        SprintSignInManager.signInWithGuidWithoutDialogs(guid, new LoginManager.SigninCallback() {
            @Override
            public void onSigninResult(SigninResult signinResult, @Nullable String errorMessage) {
                Logger.info(LOG_TAG, "Account refresh complete: signinResult=" + signinResult);
                scheduleFinish();
            }

            private void scheduleFinish() {
                // Finish after a 5 second delay.
                getDependencies().getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Skips finish when the activity is already finishing, for example if it
                        // was closed during the delay.
                        if (!isFinishing()) {
                            finish();
                        }
                    }
                }, 5_000);
            }
        });
    }

}
