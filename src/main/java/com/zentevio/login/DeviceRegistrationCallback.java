/*
 * Restarts a sign-in once the device-limit dialog's network call finishes. On success it runs a
 * new sign-in with the stored credentials and the failed task's token and callback. On error it
 * shows the failure dialog again.
 */
package com.zentevio.login;

import com.zentevio.login.LoginManager.LoginExceptionInternal;
import com.zentevio.login.LoginManager.LoginFailureReason;
import com.zentevio.net.NetworkCallback;

class DeviceRegistrationCallback implements NetworkCallback {

    final FailureDialogTask task;
    final String username;
    final String password;

    DeviceRegistrationCallback(FailureDialogTask task, String username, String password) {
        this.task = task;
        this.username = username;
        this.password = password;
    }

    /**
     * The string passed in is not used; the retry always reuses the credentials kept by the
     * constructor.
     */
    public void retryLogin(String ignored) {
        LoginManager.executeLoginStatic(task.manager,  task.context, username, password, task.token,
                true, LoginDialogProperties.STANDARD, task.callback);
    }

    @Override
    public void onError(Exception e) {
        // Any other exception becomes an Unknown reason, so the failure dialog always gets one.
        final LoginExceptionInternal le = (e instanceof LoginExceptionInternal) ?
                (LoginExceptionInternal) e : new LoginExceptionInternal(LoginFailureReason.Unknown);
        LoginLog.instance.logCallbackError(e);
        LoginManager.showLoginFailure(task.manager, task.context, task.callback, le.getReason(), le, task.token);
    }

    @Override
    public void onSuccess(Object o) {
        retryLogin((String) o);
    }
}
