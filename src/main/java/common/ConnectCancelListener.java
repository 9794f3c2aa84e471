/*
 * When the connect progress dialog is cancelled, asks the activity for its pending callback and
 * calls that callback's onCancel, so an answer that arrives later is dropped.
 */
package common;

import android.content.DialogInterface;

import com.zentevio.activity.signin.ASignInConnectAccountToExternalProviderActivity;

/** Backing out of the connect progress drops the request that runs. */
public class ConnectCancelListener implements DialogInterface.OnCancelListener {

    private final ASignInConnectAccountToExternalProviderActivity activity;

    public ConnectCancelListener(ASignInConnectAccountToExternalProviderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        Cancellable pending = activity.getPendingCallback();
        // Null when no request is pending; the cancel then does nothing.
        if (pending != null) {
            pending.onCancel();
        }
    }
}
