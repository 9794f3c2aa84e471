// Stand-in: matching what the microphone hears needs the Gracenote recognition service, which can't be
// had here; a run fingerprints nothing and ends as "no match found".
package core;

import android.content.Context;

import com.ixdavan.mmid.MobileSDK.GNConfig;

public class AudioTrackMatcher implements TrackMatcher {

    private boolean cancelled;

    public AudioTrackMatcher(GNConfig config, Context context) {
    }

    @Override
    public void start(MatchListener listener) {
        if (!cancelled) {
            listener.onMatchError(MatchResult.ErrorReason.NO_MATCH_FOUND);
        }
    }

    @Override
    public void cancel() {
        cancelled = true;
    }
}
