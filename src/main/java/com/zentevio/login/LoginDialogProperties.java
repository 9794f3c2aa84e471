/*
 * Defines three login UI presets, each fixing a title string resource and whether a progress
 * dialog, a failure dialog and a failure callback are used; NO_DIALOG pairs a zero title resource
 * with every flag off.
 */
package com.zentevio.login;

public enum LoginDialogProperties {
    USER_INPUT(2132018446, false, true, true),

    STANDARD(2132018446, true, true, false),
    NO_DIALOG(0, false, false, false);

    public final int titleStringResId;
    public final boolean shouldShowProgressDialog;
    public final boolean shouldShowFailureDialog;
    public final boolean shouldNotifyCallbackOnFail;

    LoginDialogProperties(int titleStringResId, boolean shouldShowProgressDialog, boolean shouldShowFailureDialog, boolean shouldNotifyCallbackOnFail) {
        this.titleStringResId = titleStringResId;
        this.shouldShowProgressDialog = shouldShowProgressDialog;
        this.shouldShowFailureDialog = shouldShowFailureDialog;
        this.shouldNotifyCallbackOnFail = shouldNotifyCallbackOnFail;
    }
}
