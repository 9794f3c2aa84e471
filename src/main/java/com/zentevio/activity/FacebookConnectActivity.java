/*
 * Runs a Facebook step chosen by an int extra. A value of 0 authorizes through the Facebook SDK, 1
 * connects the account through the content manager, and any other value or a missing extra (-1)
 * does nothing. The listeners outside the class reach the Facebook instance and finishWithResult
 * through static accessors. The activity's result code is 2 on success and 3 otherwise.
 */
package com.zentevio.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.android.Facebook;

import common.ContentManager;
import common.DeviceChecks;
import common.FacebookAuthListener;
import common.FacebookConnectListener;

public class FacebookConnectActivity extends Activity {
    private Facebook facebook;

    // Accessors used by the listeners outside this class.
    public static Facebook getFacebook(FacebookConnectActivity activity) {
        return activity.facebook;
    }

    public static void finishWithResult(FacebookConnectActivity activity, boolean success) {
        activity.setResultAndFinish(success);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.facebook = new Facebook(getString(2131232502));
        // An unmatched value returns without calling finish(), leaving the activity open.
        switch (getIntent().getIntExtra("com.prirara.activity.FacebookConnectActivity.ACTION_FLAG", -1)) {
            case 0:
                authorizeFacebook();
                return;
            case 1:
                connectAccount();
                return;
            default:
                return;
        }
    }

    private void authorizeFacebook() {
        String[] strArr = new String[0];
        String permissions = DeviceChecks.getFacebookPermissions(this);
        // Permissions come as one comma-separated string, such as "a,b" giving two entries; when
        // there is none, an empty array is passed.
        this.facebook.authorize(this, permissions != null ? permissions.split(",") : strArr, new FacebookAuthListener(this));
    }

    private void connectAccount() {
        ContentManager.getInstance().connectFacebook(this, new FacebookConnectListener(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards every activity result to the SDK so that the authorization started above can
        // complete.
        this.facebook.authorizeCallback(requestCode, resultCode, data);
    }

    private void setResultAndFinish(boolean success) {
        setResult(success ? 2 : 3);
        finish();
    }
}
