package o;

import android.content.DialogInterface;

import com.zentevio.playlist.details.PlaylistPremierFragment;

/** OK in the dialog that refuses making the playlist public (private profile): the switch shows the playlist's visibility again. */
public class InvalidActionCallback implements DialogInterface.OnClickListener {

    private final PlaylistPremierFragment fragment;

    public InvalidActionCallback(PlaylistPremierFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PlaylistPremierFragment.setVisibilitySwitchOf(fragment, fragment.playlist.getVisibility().isVisible);
    }
}
