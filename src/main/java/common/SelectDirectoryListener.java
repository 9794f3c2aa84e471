/*
 * Reads which radio button in the folder group is checked and saves its label as the new download
 * location when it differs from the current one. The chooser is then dismissed in every case.
 */
package common;

import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zentevio.fragment.dialog.ChangeDownloadLocationDialogFragment;

/** The folder checked in the chooser's list becomes the download location, when it is not the current one. */
public class SelectDirectoryListener implements DialogInterface.OnClickListener {

    private final ChangeDownloadLocationDialogFragment fragment;
    private final RadioGroup dirGroup;
    private final String currentDir;
    private final Context context;
    private final DialogFragment dialogFragment;

    public SelectDirectoryListener(ChangeDownloadLocationDialogFragment fragment, RadioGroup dirGroup, String currentDir,
                                   Context context, DialogFragment dialogFragment) {
        this.fragment = fragment;
        this.dirGroup = dirGroup;
        this.currentDir = currentDir;
        this.context = context;
        this.dialogFragment = dialogFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // With nothing checked the id is -1 (View.NO_ID), findViewById finds no view, and the
        // location stays as it is.
        RadioButton checked = dirGroup.findViewById(dirGroup.getCheckedRadioButtonId());
        if (checked != null) {
            // The button's label is the folder path itself, compared by exact text with the
            // current one.
            String selected = checked.getText().toString();
            if (!selected.equals(currentDir)) {
                DownloadLocationPrefs.changeDownloadLocation(selected);
            }
        }
        ChangeDownloadLocationDialogFragment.dismiss(fragment);
    }
}
