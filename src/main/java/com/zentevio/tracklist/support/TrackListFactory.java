package com.zentevio.tracklist.support;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zentevio.R;
import com.zentevio.content.Track;
import com.zentevio.player.playcontext.PlayContext;
import com.zentevio.reporting.event.screen.Screen;

/**
 * Makes a track list's rows (TrackListAdapter): a header with the list's title, when it has one, and
 * one row per track with its rank, name and artist, and a mark while it is downloaded.
 */
public class TrackListFactory {

    private final Screen screen;
    private final String title;

    private TrackListFactory(Activity activity, Screen screen, PlayContext playContext, String title) {
        this.screen = screen;
        this.title = title;
    }

    public static TrackListFactory create(Activity activity, Screen screen, PlayContext playContext, String title) {
        return new TrackListFactory(activity, screen, playContext, title);
    }

    public Screen getScreen() {
        return screen;
    }

    public boolean hasHeader() {
        return title != null && !title.isEmpty();
    }

    public RecyclerView.ViewHolder createHeader(ViewGroup parent) {
        TextView header = new TextView(parent.getContext());
        header.setPadding(32, 32, 32, 16);
        header.setTextSize(20);
        header.setTypeface(Typeface.DEFAULT_BOLD);
        header.setText(title);
        return new RecyclerView.ViewHolder(header) {
        };
    }

    public RecyclerView.ViewHolder createRow(ViewGroup parent) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_track_row, parent, false)) {
        };
    }

    /** Fills a row with the track at rank (one-based). */
    public void bindRow(RecyclerView.ViewHolder row, Track track, int rank) {
        View view = row.itemView;
        ((TextView) view.findViewById(R.id.track_row_position)).setText(String.valueOf(rank));
        ((TextView) view.findViewById(R.id.track_row_name)).setText(track.getName());
        ((TextView) view.findViewById(R.id.track_row_artist)).setText(track.getArtistName());
        view.findViewById(R.id.track_row_downloaded).setVisibility(
                track.getDownloadStatus().isDownloaded() ? View.VISIBLE : View.GONE);
    }

    /** The rows of a list without a title (the my music tracks), reported for screen. */
    public static TrackListFactory create(Screen screen, PlayContext playContext) {
        return new TrackListFactory(null, screen, playContext, null);
    }
}
