package common;

import com.zentevio.fragment.ArtistFragment;

/**
 * A follow or unfollow of the library artist reloads its page.
 */
public class ArtistFollowTask implements Runnable {

    private final ArtistFragment fragment;

    public ArtistFollowTask(ArtistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.getActivity() != null) {
            fragment.refreshList(false);
        }
    }
}
