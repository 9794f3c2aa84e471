package app;

import com.zentevio.fragment.AlbumFragment;

/**
 * The library's content changed: a library album's screen reloads its tracks.
 */
public class ContentChangeListener implements Runnable {

    private final AlbumFragment fragment;

    public ContentChangeListener(AlbumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.getActivity() != null) {
            fragment.refreshList(false);
        }
    }
}
