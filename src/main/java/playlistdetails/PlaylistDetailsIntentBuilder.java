package playlistdetails;

import android.content.Context;
import android.content.Intent;

import com.zentevio.content.Playlist2;
import com.zentevio.playlist.details.PlaylistActivity;
import com.zentevio.util.UiUtils;

/**
 * The intent that opens a playlist's screen from a list of the member's playlists.
 */
public class PlaylistDetailsIntentBuilder {

    private Playlist2 playlist;
    private String screenName;

    public PlaylistDetailsIntentBuilder withPlaylist(Playlist2 playlist) {
        this.playlist = playlist;
        return this;
    }

    /** The member's own playlist; the playlist screen itself offers editing by the playlist's owner. */
    public PlaylistDetailsIntentBuilder withEditable(boolean editable) {
        return this;
    }

    public PlaylistDetailsIntentBuilder withScreenName(String screenName) {
        this.screenName = screenName;
        return this;
    }

    public Intent build(Context context) {
        Intent intent = PlaylistActivity.createIntentFromIds(context, playlist.getId(), playlist.getName(), false);
        if (screenName != null) {
            UiUtils.putSourceScreen(intent, screenName);
        }
        return intent;
    }
}
