package o;

import android.app.Activity;
import android.view.View;

import com.zentevio.content.Playlist;
import com.zentevio.reporting.event.screen.Screen;

import common.ClickableListItem;
import common.TrackingEvent;

/**
 * A playlist's row in a member's playlist list: its name, its track count under it; a tap opens
 * it and is reported for the list's screen.
 */
public class PlaylistListItem extends ClickableListItem {

    static final String ACTION_OPEN_PLAYLIST = "openPlaylist";

    private final Playlist playlist;

    public PlaylistListItem(Activity activity, Playlist playlist, boolean selected, View.OnClickListener onClick,
                            Screen listScreen) {
        super(playlist.getName(), playlist.getSubtitle(activity), onClick, null);
        this.playlist = playlist;
        setSelected(selected);
        setReportingEvent(new TrackingEvent(listScreen, ACTION_OPEN_PLAYLIST));
    }

    public Playlist getPlaylist() {
        return playlist;
    }
}
