/*
 * Builds and shows the update dialog, which can't be cancelled. setup must run before show.
 * dismiss does nothing until setup has run and the dialog is showing.
 */
package com.zentevio.forceappupdate;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.zentevio.R;
import com.zentevio.util.Logger;

/**
 * The required-update dialog: it can't be cancelled, and its button opens the update's page.
 * It closes only with its activity.
 */
class ForceAppUpdateDialog {

    private AlertDialog dialog;

    /**
     * Keeps the dialog in the field so that show and dismiss act on it. onDismiss runs whenever
     * the dialog goes away, including through dismiss.
     */
    void setup(Activity activity, String updateUrl, String updateText, DialogInterface.OnDismissListener onDismiss) {
        // A null or empty updateText falls back to the app's own force-update message.
        String message = TextUtils.isEmpty(updateText) ? activity.getString(R.string.force_update_message) : updateText;
        dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.force_update_title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.force_update_button, null)
                .setOnDismissListener(onDismiss)
                .create();
        // The button opens the update without closing the dialog, which stays until updated.
        dialog.setOnShowListener(shown -> dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                .setOnClickListener(v -> openUpdate(activity, updateUrl)));
    }

    private static void openUpdate(Activity activity, String updateUrl) {
        // When no installed app can open the URL, the error is only logged and the dialog stays
        // up.
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(updateUrl)));
        } catch (ActivityNotFoundException e) {
            Logger.error("ForceAppUpdate", "No app opens " + updateUrl);
        }
    }

    void show() {
        dialog.show();
    }

    void dismiss() {
        // Covers a dialog that was never set up or is already gone, so a second call does nothing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
