package common;

import android.content.DialogInterface;

import com.zentevio.fragment.dialog.ChangeDownloadLocationDialogFragment;

/** The member kept the download location: the chooser closes and nothing changes. */
public class CancelListener implements DialogInterface.OnClickListener {

    private final ChangeDownloadLocationDialogFragment fragment;

    public CancelListener(ChangeDownloadLocationDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ChangeDownloadLocationDialogFragment.dismiss(fragment);
    }
}
