/*
 * A preview section with one scrolling row of artists; it forwards the tap event to that row and
 * fills the row through setArtists.
 */
package com.zentevio.view;

import android.content.Context;
import android.util.AttributeSet;

import butterknife.BindView;

import com.prirara.torraria.R;
import com.zentevio.content.Artist;
import com.zentevio.reporting.events.ScreenEvent;

import java.util.List;

public class ArtistsPreviewView extends ContentListPreviewView{

    @BindView(R.id.artists) ArtistLimitedSizeListView artistsView;

    public ArtistsPreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only a tap event applies here; the artist row has no play event.
     */
    public void setReportingEvents(ScreenEvent.ReportingEvent tapEvent) {
        artistsView.setScreenTapEvent(tapEvent);
    }

    public void setArtists(List<Artist> artists) {
        // setData comes before populate, the same order AlbumsPreviewView.populateRow uses.
        artistsView.setData(artists);
        artistsView.populate();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.content_list_preview_artists;
    }
}
