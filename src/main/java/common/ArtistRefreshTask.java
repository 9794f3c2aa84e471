/*
 * When run, reloads the artist fragment's list through refreshList(false).
 */
package common;

import com.zentevio.fragment.ArtistFragment;

/**
 * A library refresh reloads the library artist's page.
 */
public class ArtistRefreshTask implements Runnable {

    private final ArtistFragment fragment;

    public ArtistRefreshTask(ArtistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // A detached fragment is skipped, so a run that arrives after the screen closed does
        // nothing.
        if (fragment.getActivity() != null) {
            fragment.refreshList(false);
        }
    }
}
