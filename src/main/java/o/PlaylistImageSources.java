package o;

import com.zentevio.content.ContentIdType;
import com.zentevio.content.Playlist;

/** The image-server picture of a playlist. */
public final class PlaylistImageSources {

    private PlaylistImageSources() {
    }

    /** Null for no playlist or one without an id. A member's playlist art changes when edited: not kept. */
    public static ImageSource create(Playlist playlist) {
        if (playlist == null || playlist.getId() == null) {
            return null;
        }
        final boolean memberPlaylist = ContentIdType.isOfType(playlist.getId(), ContentIdType.MEMBER_PLAYLIST);
        return new ImageSource("playlists", playlist.getId(), ImageSource.Format.JPG) {
            @Override
            public boolean isCacheable() {
                return !memberPlaylist;
            }
        };
    }
}
