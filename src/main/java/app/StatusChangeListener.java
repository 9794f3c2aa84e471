package app;

import com.zentevio.fragment.AlbumFragment;

/**
 * A track's download status changed: the album's rows redraw with their new status.
 */
public class StatusChangeListener implements Runnable {

    private final AlbumFragment fragment;

    public StatusChangeListener(AlbumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.getActivity() != null) {
            fragment.refreshTracks();
        }
    }
}
