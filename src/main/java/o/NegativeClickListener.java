package o;

import android.app.DialogFragment;
import android.content.DialogInterface;

import com.zentevio.edittracklist.EditTracklistActivity;

/** "Save" of the save-changes question: the playlist that the editor was opened for is saved. */
public class NegativeClickListener implements DialogInterface.OnClickListener {
    private final EditTracklistActivity activity;
    private final DialogFragment dialogFragment;

    public NegativeClickListener(EditTracklistActivity activity, DialogFragment dialogFragment) {
        this.activity = activity;
        this.dialogFragment = dialogFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialogFragment.dismiss();
        activity.savePlaylist(activity.getIntent().getStringExtra("playlistId"));
    }
}
