/*
 * Runs the user-facing reaction to one sign-in failure; LoginManager builds it and posts it to the
 * dependencies' handler after dismissing its managed dialogs. The switch on the reason picks the
 * reaction. Retryable reasons get a retry dialog, account states get alert or one-button dialogs,
 * a full device list gets the device-limit dialog that can restart sign-in, and a credential reset
 * gets a three-button dialog. Reasons with no case, such as Unknown, CantContactProxy and
 * BadProxyResponse, go to LoginManager's time-sync check.
 */
package com.zentevio.login;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;

import com.zentevio.R;
import com.zentevio.login.LoginManager.LoginExceptionDeviceRegistration;
import com.zentevio.login.LoginManager.LoginExceptionInternal;
import com.zentevio.login.LoginManager.LoginFailureReason;
import com.zentevio.login.LoginManager.SigninCallback;
import com.zentevio.util.UiUtils;
import com.zentevio.util.dependencies.DependenciesManager;

class FailureDialogTask implements Runnable {

    final LoginManager manager;
    final LoginFailureReason reason;
    final Resources resources;
    final SigninCallback callback;
    final Context context;
    /**
     * Read only in the device-limit case, where it must be a LoginExceptionDeviceRegistration; any
     * other subtype makes the cast throw ClassCastException.
     */
    final LoginExceptionInternal exception;
    /**
     * The access token of the failed sign-in; DeviceRegistrationCallback passes it to the retried
     * sign-in and to a repeated failure dialog.
     */
    final String token;

    FailureDialogTask(final LoginManager manager, final LoginFailureReason reason, final Resources resources,
                      final LoginManager.SigninCallback callback, final Context context,
                      final LoginExceptionInternal exception, final String accessToken) {
        this.manager = manager;
        this.reason = reason;
        this.resources = resources;
        this.callback = callback;
        this.context = context;
        this.exception = exception;
        token = accessToken;
    }

    @Override
    public void run() {
        // Only UDSProcessingError and BadCredentials get the retry dialog, matching
        // LoginFailureReason.isValidForRetry, so their callback hears Fail_Retry from the dialog's
        // button or cancel.
        switch (reason) {
            case UDSProcessingError:
                LoginManager.showRetryStatic(manager,
                        resources.getString(R.string.signin_problem_title), resources.getString(R.string.signin_problem_text),
                        callback);
                break;
            case NoConnectivity:
                // With an Activity the sign-in prompt is shown; any other Context, such as the
                // application context, only gets the no-connectivity alert.
                if (context instanceof Activity) {
                    UiUtils.showSignInPrompt(context, false);
                } else {
                    LoginManager.showNoConnectivityStatic(manager, context);
                }
                break;
            case BadCredentials:
                LoginManager.showRetryStatic(manager,
                        resources.getString(R.string.error_logging_in),
                        resources.getString(R.string.login_bad_credentials_message),
                        callback);
                break;
            case NotEligibleForIAP:
                UiUtils.showDialogWithButton(context,
                        resources.getString(R.string.dialog_not_eligible_for_iap_signin_title),
                        resources.getString(R.string.dialog_not_eligible_for_iap_signin_message),
                        R.string.ok, null);
                break;
            case AccountSuspended:
                UiUtils.showDialogWithButton(context,
                        resources.getString(R.string.dialog_account_suspended_title),
                        resources.getString(R.string.dialog_account_suspended_message),
                        R.string.ok,
                        null);
                break;
            case UnsupportedClient:
                UiUtils.showAlertDialog(context,
                        resources.getString(R.string.no_internet_connectivity_title),
                        resources.getString(R.string.login_unsupported_client_message),
                        null);
                break;
            case CannotRegisterDevice_NoEmptySlots:
                // The exception carries the device IDs from the response, the username the
                // response returned and the password the user typed.
                final LoginExceptionDeviceRegistration le = (LoginExceptionDeviceRegistration) exception;
                final String[] deviceIds = le.getDeviceIds();
                final String username = le.getUsername();
                final String password = le.getPassword();

                // The callback holds this task, so a retry or repeated failure reuses its manager,
                // context, token and sign-in callback.
                final DeviceRegistrationCallback drc = new DeviceRegistrationCallback(this, username, password);
                // The listed devices are removed from the local registry before the dialog
                // appears; the dialog gets drc so its network result can restart the sign-in.
                DependenciesManager.get().getDeviceRegistry().removeDevices(deviceIds);
                UiUtils.showDeviceLimitDialog(context, username, password, drc);
                break;
            case NoAccess:
                UiUtils.showDialogWithButton(context, resources.getString(R.string.no_internet_connectivity_title),
                        resources.getString(R.string.signin_with_no_account_error_message),
                        R.string.ok, null);
                break;
            case ResetPassword:
                final OAuthManager oAuthManager = DependenciesManager.get().getOAuthManager();
                final boolean isUsernameReset = oAuthManager.isUsernameReset();
                // One flag chooses all three strings, so the title, message and button always
                // describe the same kind of reset.
                final int titleResId = isUsernameReset ? R.string.username_reset_title : R.string.password_reset_title;
                final int messageResId = isUsernameReset ? R.string.username_reset_message : R.string.password_reset_message;
                final int btnStringId = isUsernameReset ? R.string.username_reset_button : R.string.password_reset_button;
                final String title = resources.getString(titleResId);
                final String message = resources.getString(messageResId);
                final String resetBtn = resources.getString(btnStringId);
                // Only the reset button gets a listener here; it opens the reset flow with the
                // same context the dialog uses.
                UiUtils.showThreeButtonDialog(context, title, message, resetBtn, (dialog, which) -> oAuthManager.openResetCredentials(context));
                break;
            // Every unlisted reason lands here; it checks device time before deciding which
            // generic dialog to show.
            default:
                LoginManager.onLoginFailUnknown(manager, context);
        }
    }
}
