package common;

import com.zentevio.fragment.ArtistFragment;

/**
 * A finished library sync reloads the library artist's page.
 */
public class ArtistSyncTask implements Runnable {

    private final ArtistFragment fragment;

    public ArtistSyncTask(ArtistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.getActivity() != null) {
            fragment.refreshList(false);
        }
    }
}
