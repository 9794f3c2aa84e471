package o;

import com.zentevio.content.Playlist;

/** A content item that stands for a playlist; image views show the playlist's picture for it. */
public interface PlaylistHolder {

    Playlist getPlaylist();
}
