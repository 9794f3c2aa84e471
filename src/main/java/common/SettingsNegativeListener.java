package common;

import android.app.Activity;
import android.content.DialogInterface;

import com.zentevio.fragment.dialog.permission.PermissionDeniedDialogFragment;

/**
 * The permission-denied dialog's other button: opens this app's page in the system settings,
 * where the permission can be granted.
 */
public class SettingsNegativeListener implements DialogInterface.OnClickListener {

    private final PermissionDeniedDialogFragment fragment;
    private final Activity activity;

    public SettingsNegativeListener(PermissionDeniedDialogFragment fragment, Activity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PermissionDeniedDialogFragment.openAppSettingsFor(fragment, activity);
    }
}
