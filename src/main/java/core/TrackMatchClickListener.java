package core;

import android.view.View;

import com.zentevio.fragment.trackmatch.TrackMatchFragment;

/**
 * The track match screen's match button and its retry button: a match starts.
 */
public class TrackMatchClickListener implements View.OnClickListener {

    private final TrackMatchFragment fragment;

    public TrackMatchClickListener(TrackMatchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.setRestartPending(true);
        fragment.updateEmptyState();
    }
}
