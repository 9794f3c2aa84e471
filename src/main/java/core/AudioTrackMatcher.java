/*
 * Recognizes a track from what the microphone hears. start keeps the listener and asks the SDK to
 * record and search. The SDK then calls GNStatusChanged while it works and GNResultReady with the
 * outcome, and both callbacks report to the listener. cancel sets a flag that both callbacks
 * check, so calls that arrive after cancelling reach the listener no more.
 */
package core;

import android.content.Context;

import com.ixdavan.mmid.MobileSDK.GNConfig;
import com.ixdavan.mmid.MobileSDK.GNOperationStatusChanged;
import com.ixdavan.mmid.MobileSDK.GNOperations;
import com.ixdavan.mmid.MobileSDK.GNSearchResponse;
import com.ixdavan.mmid.MobileSDK.GNSearchResult;
import com.ixdavan.mmid.MobileSDK.GNSearchResultReady;
import com.ixdavan.mmid.MobileSDK.GNStatus;
import com.ixdavan.mmid.MobileSDK.GNStatusEnum;

/**
 * Matches what the microphone hears through the recognition SDK: it records, fingerprints and asks
 * the recognition webservices; the best response is the matched track, anything else no match.
 */
public class AudioTrackMatcher implements TrackMatcher, GNSearchResultReady, GNOperationStatusChanged {

    private final GNConfig config;
    private MatchListener listener;
    private boolean cancelled;

    public AudioTrackMatcher(GNConfig config, Context context) {
        this.config = config;
    }

    @Override
    public void start(final MatchListener listener) {
        // The listener is stored before the SDK starts because both callbacks read it; start must
        // run before any callback can come.
        this.listener = listener;
        GNOperations.recognizeMIDStreamFromMic(this, config);
    }

    @Override
    public void cancel() {
        cancelled = true;
        GNOperations.cancel(this);
    }

    @Override
    public void GNStatusChanged(GNStatus status) {
        // Of all the SDK's statuses, only the change to fingerprinting is passed on; any other
        // stage is ignored.
        if (!cancelled && status.getStatus() == GNStatusEnum.FINGERPRINTING) {
            listener.onFingerprintingStarted();
        }
    }

    @Override
    public void GNResultReady(GNSearchResult result) {
        GNSearchResponse best = result.getBestResponse();
        if (cancelled) {
            return;
        }
        // A failed search and a search with no best response both end as no match found.
        if (result.isFailure() || best == null) {
            listener.onMatchError(MatchResult.ErrorReason.NO_MATCH_FOUND);
        } else {
            listener.onMatchResult(new MatchResult(best.getTrackId(), best.getTrackTitle(), best.getArtist(), best.getAlbumId()), false);
        }
    }
}
