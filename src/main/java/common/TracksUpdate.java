package common;

import com.zentevio.content.Track;

import java.util.List;

/**
 * The tracks that the members the member follows (friends) play and favor, as a page, with the
 * ids of those members.
 */
public class TracksUpdate extends PageResult<Track> {

    public final List<Track> tracks;
    private final List<String> profileKeys;

    public TracksUpdate(List<Track> tracks, List<String> profileKeys) {
        super(tracks);
        this.tracks = getItems();
        this.profileKeys = profileKeys;
    }

    public List<String> getProfileKeys() {
        return profileKeys;
    }
}
