package core;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/**
 * The date warning's button: opens the system's date and time settings and closes the dialog.
 */
public class OpenSettingsListener implements DialogInterface.OnClickListener {

    private final DialogFragment fragment;

    public OpenSettingsListener(DialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.startActivity(new Intent(Settings.ACTION_DATE_SETTINGS));
        fragment.dismiss();
    }
}
