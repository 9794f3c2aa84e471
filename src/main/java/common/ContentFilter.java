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

    /** A track's audio is kept on the device (downloaded), for playing without a connection. */
    public static boolean isTrackCached(String trackId) {
        return MediaLibrary.getStatus(trackId).isDownloaded();
    }

    /** A track's content rating marks it explicit (the service's explicit flag is rating 1). */
    public static boolean isExplicit(int rating) {
        return rating == 1;
    }

    /** An album that the app has loaded (an album screen's, or the member's library albums of an artist), or null. */
    public static com.zentevio.content.Album getAlbum(String albumId, boolean inLibrary, boolean offline) {
        return ContentManager.getInstance().getLoadedAlbum(albumId);
    }

    /**
     * The stations whose tracks are stored on the device, each with how many (offline radio). Nothing in
     * this build stores a station's tracks (the downloads hold albums, playlists and tracks), so none are.
     */
    public static java.util.Map<com.zentevio.content.ContentStation, Integer> getDownloadedStations() {
        return new java.util.HashMap<>();
    }

    /** The tracks of a station that are stored on the device (see getDownloadedStations). */
    public static java.util.List<com.zentevio.content.Track> getDownloadedTracks(String stationId) {
        return new java.util.ArrayList<>();
    }
}
