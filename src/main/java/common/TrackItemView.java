package common;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentevio.content.ContentItem;
import com.zentevio.content.Playlist;
import com.zentevio.content.Track;

/**
 * The row of a track in a content list: its name (with its place in the queue when it has one)
 * and its artist and album. The list screens hand it the track's context (playlist, album,
 * library and downloads mode), a status flag of the track, the screen's name and display
 * switches; the row keeps them for the track's actions, which a long tap shows.
 */
public class TrackItemView extends ContentView {

    public final Context context;
    public final Track track;
    public final int position;
    public final Playlist playlist;
    public final String playlistId;
    public final String albumId;
    public final Object source;
    public final boolean inLibrary;
    public final boolean downloadsMode;
    public final int status;
    public final boolean enabled;
    public final String screenName;
    public final int queuePosition;
    public final boolean[] options;

    public TrackItemView(Context context, Track track, int position, Playlist playlist, String playlistId,
            String albumId, Object source, boolean inLibrary, boolean downloadsMode, int status,
            boolean enabled, String screenName, int queuePosition, boolean option1, boolean option2,
            boolean option3, boolean option4, boolean option5) {
        this.context = context;
        this.track = track;
        this.position = position;
        this.playlist = playlist;
        this.playlistId = playlistId;
        this.albumId = albumId;
        this.source = source;
        this.inLibrary = inLibrary;
        this.downloadsMode = downloadsMode;
        this.status = status;
        this.enabled = enabled;
        this.screenName = screenName;
        this.queuePosition = queuePosition;
        this.options = new boolean[] {option1, option2, option3, option4, option5};
    }

    /** A long tap shows the track's menu (TrackActions) in the row's context. */
    @Override
    public boolean onLongClick(View view) {
        OptionsMenu.show(context, track.getName(), TrackActions.buildActions(context, track, position, playlist, playlistId,
                albumId, source, inLibrary, downloadsMode, status, enabled, screenName, queuePosition, options[0], options[1],
                options[2], options[3], options[4]));
        return true;
    }

    @Override
    public View getView(Context context, ContentItem item, View convertView) {
        LinearLayout row = twoLineRow(context, convertView, TrackItemView.class);
        String name = track.getName();
        ((TextView) row.getChildAt(0)).setText(queuePosition >= 0 ? (queuePosition + 1) + ". " + name : name);
        String artist = track.getArtistName();
        String album = track.getAlbumName();
        ((TextView) row.getChildAt(1)).setText(album == null ? artist : artist + " · " + album);
        return row;
    }
}
