package common;

import com.zentevio.activity.TrackMatchActivity;
import com.zentevio.fragment.trackmatch.TrackMatchFragment;

/**
 * A download's status changed: the track match screen shows its list again with the new states.
 */
public class DownloadStatusCallback implements Runnable {

    private final TrackMatchActivity activity;

    public DownloadStatusCallback(TrackMatchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        TrackMatchFragment fragment = (TrackMatchFragment) activity.getFragmentManager().findFragmentByTag("trackMatchFragment");
        if (fragment != null) {
            fragment.populateList();
        }
    }
}
