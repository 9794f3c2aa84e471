package com.zentevio.earprint.screens.hearingtest.correctvolume;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.appcompat.app.AlertDialog;

import com.prirara.torraria.R;

/**
 * The volume check before the hearing test: a dialog with the music volume's slider. OK goes on
 * with the test; ticking "don't show again" skips the check from then on (preferences
 * "earprint_volume_check").
 */
public class VolumeCorrectionController {

    /** The user set the volume and went on. */
    public interface Listener {
        void onVolumeChecked();
    }

    private static final String PREFERENCES = "earprint_volume_check";
    private static final String KEY_SHOW = "show";

    private AlertDialog dialog;

    /** Whether the check is shown before the test. */
    public static boolean isEnabled(Context context) {
        return preferences(context).getBoolean(KEY_SHOW, true);
    }

    public void prepare(final Activity activity, int currentVolume, int maxVolume, final Listener listener) {
        dismiss();
        final VolumeAdjustmentDialogLayout layout = new VolumeAdjustmentDialogLayout(activity);
        layout.setMaxVolume(maxVolume);
        layout.setCurrentVolume(currentVolume);
        layout.setMessage(R.string.earprint_volume_check_message);
        dialog = new AlertDialog.Builder(activity)
                .setView(layout)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, (d, which) -> {
                    preferences(activity).edit().putBoolean(KEY_SHOW, layout.shouldShowAgain()).apply();
                    listener.onVolumeChecked();
                })
                .create();
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
