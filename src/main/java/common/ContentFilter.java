package common;

import com.zentevio.util.dependencies.DependenciesManager;

/**
 * Which content the app can offer now.
 */
public final class ContentFilter {

    private ContentFilter() {
    }

    /** A track can stream while the app is online; offline only its downloaded copy plays. */
    public static boolean isAllowed(String trackId) {
        return !DependenciesManager.get().getOfflineStatusManager().isOffline()
                || DependenciesManager.get().getDatabase().isTrackDownloaded(trackId);
    }

    /** An album that the app has loaded (an album screen's, or the member's library albums of an artist), or null. */
    public static com.zentevio.content.Album getAlbum(String albumId, boolean inLibrary, boolean offline) {
        return ContentManager.getInstance().getLoadedAlbum(albumId);
    }
}
