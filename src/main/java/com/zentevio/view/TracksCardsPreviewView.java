/*
 * Preview section that passes reporting events, play context and track data on to its bound
 * TrackCardLimitedSizeListView. It supplies content_list_preview_tracks through getLayoutResId,
 * and that layout must contain a view with id tracks.
 */
package com.zentevio.view;

import android.content.Context;
import android.util.AttributeSet;

import butterknife.BindView;

import com.prirara.torraria.R;
import com.zentevio.content.Track;
import com.zentevio.player.playcontext.PlayContext;
import com.zentevio.reporting.events.ScreenEvent;

import java.util.List;

public class TracksCardsPreviewView extends ContentListPreviewView {

    @BindView(R.id.tracks)
    TrackCardLimitedSizeListView tracksView;

    public TracksCardsPreviewView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEvents(final ScreenEvent.ReportingEvent tapEvent, final ScreenEvent.ReportingEvent playEvent) {
        // Passed straight to the list, which uses them for its tap and play reporting.
        tracksView.setReportingEvents(tapEvent, playEvent);
    }

    public void setPlayContext(final PlayContext playContext, final List<Track> playcontextItems) {
        // The list only stores these and reads them when a track is played, so this call may come
        // before or after setTracks.
        tracksView.setPlayContext(playContext, playcontextItems);
    }

    public void setTracks(List<Track> tracks) {
        // The data must be set before populate so the rows are rebuilt from the new tracks.
        tracksView.setData(tracks);
        tracksView.populate();
    }

    @Override
    protected int getLayoutResId() {
        // Must contain a TrackCardLimitedSizeListView with id tracks for the binding to succeed.
        return R.layout.content_list_preview_tracks;
    }

}
