package common;

/**
 * Whether the players show a track's lyrics. The server replacement (stubs/server) serves no lyrics for any track,
 * so the feature is off and the live radio player takes its own no-lyrics branch (the lyrics slot stays invisible).
 */
public final class LyricsFeature {

    private LyricsFeature() {
    }

    public static boolean isEnabled() {
        return false;
    }
}
