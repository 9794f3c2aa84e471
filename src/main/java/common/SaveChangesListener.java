package common;

import android.app.DialogFragment;
import android.content.DialogInterface;

import com.zentevio.activity.ListEditActivity;

/**
 * "Save" of the list editor's save-changes question: the playlist is saved, or outside playlist mode
 * the list's items are taken, as the editor's "done" does.
 */
public class SaveChangesListener implements DialogInterface.OnClickListener {
    private final ListEditActivity activity;
    private final DialogFragment dialogFragment;

    public SaveChangesListener(ListEditActivity activity, DialogFragment dialogFragment) {
        this.activity = activity;
        this.dialogFragment = dialogFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialogFragment.dismiss();
        if (ListEditActivity.isPlaylistMode(activity)) {
            activity.savePlaylist(ListEditActivity.getPlaylistId(activity));
        } else {
            activity.onItemsSelected(ListEditActivity.getListFragment(activity).getItems());
        }
    }
}
