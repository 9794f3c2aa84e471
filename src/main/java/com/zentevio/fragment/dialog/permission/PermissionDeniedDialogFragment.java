/*
 * Shows the dialog for a denied permission, with a message passed in through fragment arguments, a
 * settings button and a decline button whose actions sit in separate listener classes.
 * launchAppSettings opens the system details screen for this app, and the static
 * openAppSettingsFor makes it callable from outside the class. invokeListener forwards to the
 * settings listener only when one is set.
 */
package com.zentevio.fragment.dialog.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import com.zentevio.fragment.dialog.AlertDialogFragment;

import common.SettingsPositiveListener;
import common.SettingsNegativeListener;

public class PermissionDeniedDialogFragment extends AlertDialogFragment {
    public interface SettingsListener {
        void onSettingsClick();
    }
    public static void openAppSettingsFor(PermissionDeniedDialogFragment fragment, Activity activity) {
        fragment.launchAppSettings(activity);
    }
    private SettingsListener settingsListener;

    public static PermissionDeniedDialogFragment newInstance(String message) {
        PermissionDeniedDialogFragment fragment = new PermissionDeniedDialogFragment();
        Bundle args = new Bundle();
        // Keeping the message in the arguments bundle lets it survive the fragment being recreated
        // from saved state.
        args.putString("argument_permission_denied_string", message);
        fragment.setArguments(args);
        return fragment;
    }
    public void invokeListener() {
        if (settingsListener != null) {
            settingsListener.onSettingsClick();
        }
    }
    public String getMessage() {
        Bundle args = getArguments();
        // Without arguments the message is an empty string; with arguments but no stored key,
        // getString returns null.
        return args == null ? "" : args.getString("argument_permission_denied_string");
    }
    @Override protected AlertDialog onCreateAlertDialog(DialogFragment fragment, Bundle savedInstanceState) {
        return buildDialog(fragment, getMessage());
    }
    private AlertDialog buildDialog(DialogFragment dialogFragment, String message) {
        Activity activity = dialogFragment.getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(2131231629)
                .setMessage(message)
                .setCancelable(true)
                .setPositiveButton(
                        2131231630,
                        new SettingsPositiveListener(this, dialogFragment)
                );
        builder.setNegativeButton(2131231639, new SettingsNegativeListener(this, activity));
        return builder.create();
    }
    private void launchAppSettings(Activity activity) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // The URI is "package:" followed by this app's package name, which picks the details page
        // to show.
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        // These flags start settings in a new task, keep it off the back stack and out of the
        // recents list.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        activity.startActivity(intent);
    }
}
