package common;

/**
 * Builds the replay that a slideshow shows: rows pages of itemsPerRow items from the source.
 */
public final class ReplayFactory {

    private ReplayFactory() {
    }

    public static Replay create(int rows, int itemsPerRow, RecentlyPlayedSource source) {
        return new Replay(rows, itemsPerRow, source);
    }
}
