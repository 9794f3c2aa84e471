package o;

import com.zentevio.content.Track;
import com.zentevio.fragment.RadioTunerFragment;

import java.util.List;

import common.LoadCallback;

/**
 * The station's tracks after a retune: they become the tracks the station plays next, and the
 * tuner shows them.
 */
public class TuneCallback extends LoadCallback<List<Track>> {

    private final RadioTunerFragment fragment;

    public TuneCallback(RadioTunerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(List<Track> tracks) {
        PlayQueue queue = fragment.getSessionManager().getQueue();
        if (queue instanceof PreviewQueue) {
            ((PreviewQueue) queue).setTracks(tracks);
        }
        fragment.refreshList(true);
    }
}
