package core;

import com.zentevio.fragment.trackmatch.TrackMatchFragment;

/**
 * The matched track has loaded: the track match screen's list is loaded again, now with it.
 */
public class MatchLoadedRunnable implements Runnable {

    private final TrackMatchFragment.TrackMatchCallback callback;

    public MatchLoadedRunnable(TrackMatchFragment.TrackMatchCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.fragment.refreshList(false);
    }
}
