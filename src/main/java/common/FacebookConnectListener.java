/*
 * Maps the account-connection load onto the connect screen's result, so success needs both a
 * completed load and a true answer.
 */
package common;

import com.zentevio.activity.FacebookConnectActivity;

/** FacebookConnectActivity's account connection: its outcome is the screen's result. */
public class FacebookConnectListener extends LoadCallback<Boolean> {

    private final FacebookConnectActivity activity;

    public FacebookConnectListener(FacebookConnectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Boolean connected) {
        // Boolean.TRUE.equals treats a null answer as not connected instead of failing on
        // unboxing.
        FacebookConnectActivity.finishWithResult(activity, Boolean.TRUE.equals(connected));
    }

    @Override
    public void onFailure(Exception error) {
        super.onFailure(error);
        FacebookConnectActivity.finishWithResult(activity, false);
    }
}
