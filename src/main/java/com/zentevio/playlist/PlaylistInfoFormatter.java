package com.zentevio.playlist;

import android.content.Context;

import com.prirara.torraria.R;
import com.zentevio.content.Playlist;
import com.zentevio.content.Track;

import java.util.List;

/**
 * The summary line of a list of tracks being built into a playlist: "12 tracks · 48 min".
 */
public class PlaylistInfoFormatter {
    private final Context context;

    public PlaylistInfoFormatter(Context context) {
        this.context = context;
    }

    public String format(List<Track> tracks) {
        String count = context.getResources().getQuantityString(R.plurals.track_count, tracks.size(), tracks.size());
        return count + " · " + new Playlist(null, "", 0L, tracks).getDetailedDuration(context, false);
    }
}
