package common;

import com.zentevio.content.Playlist;
import com.zentevio.reporting.event.screen.Screen;

/** A playlist opened from a playlist list: which one, from which list, and whether it is a member's. */
public class PlaylistFetchEvent extends TrackingEvent {

    static final String ACTION = "openPlaylist";

    public PlaylistFetchEvent(Playlist playlist, Screen listScreen, boolean userPlaylist) {
        super(listScreen, ACTION);
        addParams(EventParams.forItem(playlist.getId(), playlist.getName()));
        addAttribute("userPlaylist", String.valueOf(userPlaylist));
    }
}
