/*
 * When the dialog's button is clicked, reads the typed path and hands it to DownloadLocationPrefs
 * only when it is non-empty and differs from the stored location; the dialog fragment is dismissed
 * either way.
 */
package common;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import com.zentevio.fragment.dialog.ChangeDownloadLocationDialogFragment;

/** The path the member typed becomes the download location (the downloads are removed first); an empty or
 * unchanged path changes nothing. */
public class ChangeLocationListener implements DialogInterface.OnClickListener {

    private final ChangeDownloadLocationDialogFragment fragment;
    private final EditText input;
    private final Context context;

    public ChangeLocationListener(ChangeDownloadLocationDialogFragment fragment, EditText input, Context context) {
        this.fragment = fragment;
        this.input = input;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Trimmed first, so " a/b " compares equal to a stored "a/b", and a field of only spaces
        // counts as empty.
        String location = input.getText().toString().trim();
        if (!location.isEmpty() && !location.equals(DownloadLocationPrefs.getDownloadLocation(context))) {
            DownloadLocationPrefs.changeDownloadLocation(location);
        }
        ChangeDownloadLocationDialogFragment.dismiss(fragment);
    }
}
