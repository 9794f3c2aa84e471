package artwork;

import com.zentevio.content.Playlist2;

/** A playlist's cover; a playlist whose cover changes may be loaded without caching. */
public class PlaylistArtData extends AlbumArtData {

    public PlaylistArtData(String url, boolean cacheable) {
        super(url, cacheable, 0, 0);
    }

    public static PlaylistArtData fromPlaylist(Playlist2 playlist, boolean cacheable) {
        return new PlaylistArtData(playlist.getImage(), cacheable);
    }
}
