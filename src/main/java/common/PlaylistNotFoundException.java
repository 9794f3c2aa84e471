package common;

/**
 * A playlist load that found no playlist under the asked id. PlaylistActivity shows it without the
 * retry button.
 */
public class PlaylistNotFoundException extends Exception {

    public PlaylistNotFoundException(String playlistId) {
        super("Playlist not found: " + playlistId);
    }
}
