/*
 * Stand-in for the older Facebook SDK's session object (sign-in with Facebook isn't rebuilt here;
 * no public registry serves the SDK for this build): an authorization never succeeds, it ends in the
 * listener's error at once.
 */
package com.facebook.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.FacebookException;

public class Facebook {

    /** The outcome of an authorization. */
    public interface DialogListener {
        void onComplete(Bundle values);

        void onFacebookError(FacebookException error);

        void onCancel();
    }

    private final String appId;

    public Facebook(String appId) {
        this.appId = appId;
    }

    public void authorize(Activity activity, String[] permissions, DialogListener listener) {
        listener.onFacebookError(new FacebookException("Facebook sign-in is not available on this build (app " + appId + ")"));
    }

    /** The SDK's login screen never opens here, so no result is the SDK's. */
    public void authorizeCallback(int requestCode, int resultCode, Intent data) {
    }
}
