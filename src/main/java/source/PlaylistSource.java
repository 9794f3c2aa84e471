package source;

/**
 * The screens that content is reached from, by the name that their tracking events carry.
 */
public enum PlaylistSource {
    FEATURED_PLAYLIST_DETAIL("featuredPlaylistDetail");

    public final String sourceName;

    PlaylistSource(String sourceName) {
        this.sourceName = sourceName;
    }
}
