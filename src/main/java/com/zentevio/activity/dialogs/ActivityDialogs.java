package com.zentevio.activity.dialogs;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.prirara.torraria.R;
import com.zentevio.player.MediaPlaybackTimer;

/**
 * The alerts that the app raises over the screen in front (RhapsodyApplication.showAlert): the
 * playback timeout's warning, which shows the time left (shown again, it counts down), and its
 * notice that playback stopped.
 */
public final class ActivityDialogs {

    public enum AlertType {
        ShowDialogPlaybackTimeoutWarningDialog,
        ShowDialogPlaybackTimeoutStoppedDialog,
        HidePlaybackTimeoutDialogs
    }

    private static AlertDialog warning;

    private ActivityDialogs() {
    }

    /** On the activity's main thread. */
    public static void show(Activity activity, AlertType type) {
        if (type == AlertType.ShowDialogPlaybackTimeoutWarningDialog && warning != null && warning.isShowing()) {
            warning.setMessage(MediaPlaybackTimer.getPlaybackTimeoutWarningDialogMessage(activity));
            return;
        }
        if (warning != null) {
            warning.dismiss();
            warning = null;
        }
        if (type == AlertType.ShowDialogPlaybackTimeoutWarningDialog) {
            // its button is the member's answer: still listening, the timer starts again
            warning = MediaPlaybackTimer.updatePlaybackTimeoutWarningDialog(activity, new AlertDialog.Builder(activity)
                    .setTitle(R.string.notification_playback_timeout_warning_title)
                    .setPositiveButton(R.string.ok, (dialog, which) -> MediaPlaybackTimer.resetTimer("still listening")))
                    .show();
        } else if (type == AlertType.ShowDialogPlaybackTimeoutStoppedDialog) {
            new AlertDialog.Builder(activity)
                    .setTitle(R.string.notification_playback_timeout_stopped_title)
                    .setMessage(R.string.notification_playback_timeout_stopped_text)
                    .setPositiveButton(R.string.ok, null)
                    .show();
        }
    }
}
