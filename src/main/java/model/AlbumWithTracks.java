package model;

import com.zentevio.content.Album;
import com.zentevio.content.Track;

import java.util.List;

/**
 * An album together with its track list, as the album details and the download migration hand
 * it on.
 */
public class AlbumWithTracks extends Album {

    public AlbumWithTracks(Album album, List<Track> tracks) {
        super(album.getId(), album.getName(), album.getAlbumType(), album.getLabel(), album.getArtistId(),
                album.getArtistName(), album.getReleaseYear(), album.getAlbumImage(), album.getRights());
        setReview(album.getReview(), album.getReviewSource());
        setExtraInfo(album.getExtraInfo());
        setTracks(tracks);
    }

    public String getAlbumTitle() {
        return getName();
    }

    /** The album's review text, or null when it has none. */
    public String getDescription() {
        return getReview();
    }
}
