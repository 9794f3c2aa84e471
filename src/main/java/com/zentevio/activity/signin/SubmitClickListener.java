package com.zentevio.activity.signin;

import android.content.Context;
import android.view.View;

/**
 * Submits a sign-in screen's e-mail and password.
 */
class SubmitClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        Context context = v.getContext();
        if (context instanceof SignInBaseActivity) {
            ((SignInBaseActivity) context).submit();
        }
    }
}
