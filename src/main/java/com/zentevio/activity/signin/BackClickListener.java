package com.zentevio.activity.signin;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/**
 * Acts as the back key of the screen that holds the clicked view.
 */
class BackClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        Context context = v.getContext();
        if (context instanceof Activity) {
            ((Activity) context).onBackPressed();
        }
    }
}
