package core;

import android.content.Context;

import com.ixdavan.mmid.MobileSDK.GNConfig;

/**
 * Matches a stream's title: the title is the match's text, which the screen hands to the app's search.
 */
public class TextTrackMatcher implements TrackMatcher {

    private final String text;
    private boolean cancelled;

    public TextTrackMatcher(GNConfig config, Context context, String text) {
        this.text = text;
    }

    @Override
    public void start(MatchListener listener) {
        if (!cancelled) {
            listener.onMatchResult(MatchResult.ofText(text), false);
        }
    }

    @Override
    public void cancel() {
        cancelled = true;
    }
}
