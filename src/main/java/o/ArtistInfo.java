package o;

import com.zentevio.content.Artist;
import com.zentevio.content.Track;

import java.util.ArrayList;
import java.util.List;

/**
 * An artist as an artist's library screen (LibraryArtistTracksFragment) knows it: its id and name,
 * its genre, image and biography when known, and the tracks of it that the screen loaded.
 */
public class ArtistInfo extends Artist {

    private List<Track> tracks = new ArrayList<>();

    public ArtistInfo(String id, String name, String genreId, String imageUrl, String bio) {
        super(id, name, genreId);
        setBio(bio);
        if (imageUrl != null) {
            setImage(imageUrl);
        }
    }

    public List<Track> getTracks() {
        return tracks;
    }

    public void setTracks(List<Track> tracks) {
        this.tracks = tracks;
    }
}
