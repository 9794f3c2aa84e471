package core;

/** How many tracks the member's lists hold at most. */
public final class TrackLimits {

    /** The most favorite tracks that are loaded (as ContentUtils and the alarm load them). */
    private static final int MAX_TRACKS = 1000;

    private TrackLimits() {
    }

    public static int getMaxTracks() {
        return MAX_TRACKS;
    }
}
