package o;

import com.zentevio.content.ContentItem;
import com.zentevio.content.Playlist;

/** A row of a tag's screen: one of the editorial playlists that carry the tag. */
public class TagItem extends ContentItem {

    private final Playlist playlist;

    public TagItem(Playlist playlist) {
        super(playlist.getId(), playlist.getName());
        this.playlist = playlist;
    }

    public Playlist getPlaylist() {
        return playlist;
    }
}
