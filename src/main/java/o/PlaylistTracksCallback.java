/*
 * Receives a playlist load's outcome for the list editor fragment: success hands the fragment a
 * fresh copy of the playlist's tracks, failure shows a toast.
 */
package o;

import androidx.fragment.app.FragmentActivity;

import com.zentevio.R;
import com.zentevio.content.Playlist;
import com.zentevio.fragment.ListEditFragment;
import com.zentevio.util.UiUtils;

import common.LoadCallback;

import java.util.ArrayList;

/** The list editor's playlist, loaded: its tracks fill the list; a failed load says so. */
public class PlaylistTracksCallback extends LoadCallback<Playlist> {
    private final ListEditFragment fragment;

    public PlaylistTracksCallback(ListEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Playlist playlist) {
        ListEditFragment.deliverItems(fragment, new ArrayList<>(playlist.getTracks()));
    }

    @Override
    public void onFailure(Exception error) {
        FragmentActivity activity = fragment.getActivity();
        // A detached fragment has no activity to show the toast in, so the failure then passes
        // without notice.
        if (activity != null) {
            UiUtils.showToast(activity, R.string.list_edit_error_retrieving_playlist);
        }
    }
}
