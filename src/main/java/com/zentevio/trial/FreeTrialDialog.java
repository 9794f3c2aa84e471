package com.zentevio.trial;

import android.app.Activity;
import android.app.AlertDialog;

import com.zentevio.R;
import com.zentevio.activity.signin.PreSignInActivity;

/** Offers a member who isn't signed in the free trial: accepting starts the sign-up. */
public class FreeTrialDialog {

    public AlertDialog show(Activity activity) {
        return new AlertDialog.Builder(activity)
                .setTitle(R.string.start_free_trial)
                .setMessage(R.string.free_trial_dialog_message)
                .setPositiveButton(R.string.start_free_trial, (dialog, which) -> PreSignInActivity.launchSignUp())
                .setNegativeButton(R.string.cancel, null)
                .show();
    }
}
