// Stand-in: matching what the microphone hears needs the Gracenote recognition service, which can't be
// had here; a run fingerprints nothing and ends as "no match found", after the listening has begun, as
// a recogniser's answer comes.
package core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ixdavan.mmid.MobileSDK.GNConfig;

public class AudioTrackMatcher implements TrackMatcher {

    private boolean cancelled;

    public AudioTrackMatcher(GNConfig config, Context context) {
    }

    @Override
    public void start(final MatchListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!cancelled) {
                listener.onMatchError(MatchResult.ErrorReason.NO_MATCH_FOUND);
            }
        });
    }

    @Override
    public void cancel() {
        cancelled = true;
    }
}
