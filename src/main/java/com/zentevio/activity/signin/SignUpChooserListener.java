package com.zentevio.activity.signin;

import android.view.View;

/** A carrier sign-in's sign-up button: the app's sign-up. */
class SignUpChooserListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        PreSignInActivity.launchSignUp();
    }
}
