/*
 * Turns each outcome of the Facebook authorization dialog into the connect screen's result: only a
 * completed dialog counts as success, while an error or a cancel both report failure.
 */
package common;

import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.android.Facebook;
import com.zentevio.activity.FacebookConnectActivity;

/** FacebookConnectActivity's authorization: its outcome is the screen's result. */
public class FacebookAuthListener implements Facebook.DialogListener {

    private final FacebookConnectActivity activity;

    public FacebookAuthListener(FacebookConnectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Bundle values) {
        FacebookConnectActivity.finishWithResult(activity, true);
    }

    @Override
    public void onFacebookError(FacebookException error) {
        // An error, unlike a cancel, is logged at warning level with its exception before the
        // failed result is reported.
        android.util.Log.w("FacebookAuthListener", "not authorized", error);
        FacebookConnectActivity.finishWithResult(activity, false);
    }

    @Override
    public void onCancel() {
        FacebookConnectActivity.finishWithResult(activity, false);
    }
}
