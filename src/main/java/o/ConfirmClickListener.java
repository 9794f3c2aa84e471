/*
 * On the dialog's button, passes true to PlaylistPremierFragment.changeVisibilityOf for the held
 * fragment; the which argument is not checked.
 */
package o;

import android.content.DialogInterface;

import com.zentevio.playlist.details.PlaylistPremierFragment;

/** OK in the make-public dialog: the playlist becomes public. */
public class ConfirmClickListener implements DialogInterface.OnClickListener {

    private final PlaylistPremierFragment fragment;

    public ConfirmClickListener(PlaylistPremierFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PlaylistPremierFragment.changeVisibilityOf(fragment, true);
    }
}
