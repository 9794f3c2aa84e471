package o;

import content.DownloadRequest;
import downloads.DownloadPaths;

import com.zentevio.content.ContentIdType;
import com.zentevio.content.RhapsodyContentType;
import com.zentevio.content.Track;
import com.zentevio.util.dependencies.DependenciesManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Looks up what the device keeps of the content. */
public final class ContentFilter {

    private ContentFilter() {
    }

    /**
     * The kept copy of the entry's image: the first of its addresses whose file lies in the image
     * folder (where {@link DownloadPaths#cachePath} keeps it); null when none does.
     */
    public static CacheEntry find(CacheEntry entry) {
        if (entry == null) {
            return null;
        }
        for (String url : entry.getUrls()) {
            String path = DownloadPaths.cachePath(DownloadRequest.forUrl(url));
            if (path != null) {
                File file = new File(path);
                if (file.isFile()) {
                    return new CacheEntry(entry.getUrls(), file.getName(), file);
                }
            }
        }
        return null;
    }

    /**
     * The artist as the tracks on the device know it (the downloads' store), or null when none of its
     * tracks is downloaded. fromLibrary is whether the caller asks for the library's copy of it.
     */
    public static ArtistInfo getArtist(String artistId, boolean fromLibrary) {
        for (Track track : downloadedTracks()) {
            if (artistId != null && artistId.equals(track.getArtistId())) {
                return new ArtistInfo(artistId, track.getArtistName(), null, null, null);
            }
        }
        return null;
    }

    /** The downloaded tracks of an artist, in the downloads' store order. */
    public static List<Track> getArtistTracks(String artistId, boolean fromLibrary, boolean downloadedOnly) {
        List<Track> tracks = new ArrayList<>();
        for (Track track : downloadedTracks()) {
            if (artistId != null && artistId.equals(track.getArtistId())) {
                tracks.add(track);
            }
        }
        return tracks;
    }

    /** Whether a change of this content can change the library's lists: a track's or an album's. */
    public static boolean affectsLibrary(String contentId) {
        return ContentIdType.isTrack(contentId) || RhapsodyContentType.isAlbum(contentId);
    }

    private static List<Track> downloadedTracks() {
        return DependenciesManager.get().getOfflineLibrary().getDownloadedTracks().blockingGet();
    }

    /** Whether a track's content rating marks it explicit (the catalog's explicit tracks are rated 1). */
    public static boolean isExplicit(int contentRating) {
        return contentRating == 1;
    }
}
