/*
 * Builds the dialog for changing where downloads are stored, in one of two forms. With secondary
 * storage it lists the main external storage path and each directory from StorageDirectories as
 * radio buttons and checks the saved location. Otherwise it shows a text field prefilled with the
 * saved location plus a neutral button. Both forms share the title, a cancel button and
 * cancelability, and button actions live in listener classes that receive this fragment. The
 * static dismiss removes managed dialog 901 from whichever activity is current.
 */
package com.zentevio.fragment.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.apptentive.android.sdk.R;
import com.zentevio.activity.BaseActivity;

import common.CancelListener;
import common.ChangeLocationListener;
import common.NeutralListener;
import common.Navigator;
import common.SelectDirectoryListener;
import common.StorageChecker;
import common.StorageDirectories;
import common.DownloadLocationPrefs;

public class ChangeDownloadLocationDialogFragment extends AlertDialogFragment {
    public static void dismiss(ChangeDownloadLocationDialogFragment fragment) {
        fragment.removeActivityDialog();
    }
    @Override protected AlertDialog onCreateAlertDialog(DialogFragment fragment, Bundle savedInstanceState) {
        return buildDialog(fragment);
    }
    private AlertDialog buildDialog(DialogFragment dialogFragment) {
        final Context context = dialogFragment.getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (StorageChecker.hasSecondaryStorage()) {
            String[] dirs = StorageDirectories.getDirectories(context);
            String currentDir = DownloadLocationPrefs.getDownloadLocation(context);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE
            );
            View dialogView = inflater.inflate(2130903296, null);
            builder.setView(dialogView);
            final RadioGroup dirGroup = (RadioGroup) dialogView.findViewById(2131755719);
            RadioButton mainDir = new RadioButton(context);
            mainDir.setText(Environment.getExternalStorageDirectory().toString());
            // Index 1 places the main storage button after the group's first child from the
            // layout, so the inflated layout must already hold at least one child or addView
            // throws.
            dirGroup.addView(mainDir, 1);
            // Checking the main path first makes it the default; a later directory equal to the
            // saved location takes the check, since a RadioGroup keeps one button checked. If the
            // saved path is the second directory, that button ends checked and the main one
            // unchecked.
            mainDir.toggle();
            for (String dir : dirs) {
                RadioButton radioButton = new RadioButton(context);
                radioButton.setText(dir);
                dirGroup.addView(radioButton);
                // If the saved path matches none of the directories, the main button stays
                // checked.
                if (dir.equals(currentDir)) {
                    radioButton.toggle();
                }
            }
            // The positive listener is handed the group, the saved path, the context and the
            // hosting dialog fragment; the choice is acted on there, not here.
            builder.setPositiveButton(
                    "Select",
                    new SelectDirectoryListener(
                            this,
                            dirGroup,
                            currentDir,
                            context,
                            dialogFragment)
            );
        } else {
            View dialogView = Navigator.createInputView(context);
            TextView message = (TextView) dialogView.findViewById(R.id.text);
            message.setText(2131230908);
            EditText passwordInput = (EditText) dialogView.findViewById(2131755475);
            // The field is prefilled with the saved location, and its input type turns off
            // keyboard suggestions.
            passwordInput.setText(DownloadLocationPrefs.getDownloadLocation(context));
            passwordInput.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            builder.setView(dialogView);
            builder.setPositiveButton(
                    2131230910,
                    new ChangeLocationListener(
                            this,
                            passwordInput,
                            context
                    )
            );
            builder.setNeutralButton(
                    2131230911,
                    new NeutralListener(this, context)
            );
        }
        // Title, cancel button and cancelability below apply to both forms.
        builder.setTitle(2131230912);
        builder.setNegativeButton(
                2131230988,
                new CancelListener(this)
        );
        builder.setCancelable(true);
        return builder.create();
    }
    public static ChangeDownloadLocationDialogFragment newInstance() {
        return new ChangeDownloadLocationDialogFragment();
    }
    private void removeActivityDialog() {
        // The activity is looked up statically, so nothing is removed when none is current.
        final Activity activity = BaseActivity.getCurrentActivity();
        if (activity != null) {
            activity.removeDialog(901);
        }
    }
}
