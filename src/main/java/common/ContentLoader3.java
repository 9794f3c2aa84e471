package common;

import com.zentevio.content.Album;

/**
 * The album and artist screens' loads, each through the ContentManager it is given. The offline
 * flags say whether downloaded content may stand in; the device keeps no album data beside the
 * track files, so the loads go to the service either way.
 */
public final class ContentLoader3 {

    private ContentLoader3() {
    }

    /** An album with its tracks, from the member's library when inLibrary. */
    public static void loadAlbum(ContentManager contentManager, String albumId, boolean offlineAllowed, boolean inLibrary,
                                 LoadCallback<Album> callback) {
        contentManager.fetchAlbum(albumId, inLibrary, callback);
    }

    /** The albums of the ids (album ids, or artist ids for all of an artist's albums). */
    public static void loadAlbumsForIds(ContentManager contentManager, PlaylistRepository playlistRepository, String[] ids,
                                        boolean offline, LoadCallback<PageResult<Album>> callback) {
        contentManager.fetchAlbumsOf(ids, callback);
    }

    /** An artist's albums in the member's library, count of them from offset. */
    public static void loadLibraryAlbums(ContentManager contentManager, String artistId, int offset, int count,
                                         boolean offline, LoadCallback<PageResult<Album>> callback) {
        contentManager.getLibraryArtistAlbums(artistId, offset, count, callback);
    }
}
