/*
 * Shows albums in one or two card rows and passes the display flags and reporting settings to both
 * rows alike. setAlbums fills only the first row. setAlbumsRows can also show a second row, which
 * takes the albums after the first row's maxSize.
 */
package com.zentevio.view;

import android.content.Context;
import android.util.AttributeSet;

import butterknife.BindView;

import com.prirara.torraria.R;
import com.zentevio.content.Album;
import com.zentevio.reporting.events.ScreenEvent;
import com.zentevio.util.ListUtils;
import com.zentevio.util.view.ViewUtils;

import java.util.List;

public class AlbumsPreviewView extends ContentListPreviewView{

    @BindView(R.id.albums_first_row) AlbumLimitedSizeListView albumsFirstRowView;
    @BindView(R.id.albums_second_row) AlbumLimitedSizeListView albumsSecondRowView;

    public AlbumsPreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Forwarded to both rows, so taps and plays in either row reach the same reporter.
     */
    public void setCustomEventReporter(CardLimitedSizeListView.TapListener eventReporter) {
        albumsFirstRowView.setCustomEventReporter(eventReporter);
        albumsSecondRowView.setCustomEventReporter(eventReporter);
    }

    public void setReportingEvents(
            ScreenEvent.ReportingEvent tapEvent,
            ScreenEvent.ReportingEvent playEvent) {
        albumsFirstRowView.setReportingEvents(tapEvent, playEvent);
        albumsSecondRowView.setReportingEvents(tapEvent, playEvent);
    }

    public void setShouldShowArtistName(boolean showArtistName) {
        albumsFirstRowView.setShouldShowArtistName(showArtistName);
        albumsSecondRowView.setShouldShowArtistName(showArtistName);
    }

    public void setShouldShowAlbumType(boolean shouldShowAlbumType) {
        albumsFirstRowView.setShouldShowAlbumType(shouldShowAlbumType);
        albumsSecondRowView.setShouldShowAlbumType(shouldShowAlbumType);
    }

    public void setAlbums(List<Album> albums) {
        setAlbumsRows(albums, false);
    }

    public void setAlbumsRows(List<Album> albums, boolean showTwoRows) {
        setupAlbumsFirstRow(albums);
        setupAlbumsSecondRow(albums, showTwoRows);
    }

    private void setupAlbumsFirstRow(List<Album> albums) {
        populateRow(albumsFirstRowView, albums);
    }

    private void setupAlbumsSecondRow(List<Album> albums, boolean showTwoRows) {
        // When showTwoRows is false the second row is only hidden, and the data it held before is
        // left in place.
        ViewUtils.setVisible(albumsSecondRowView, showTwoRows);
        // Example: with 10 albums and a first-row maxSize of 4, the second row receives the albums
        // at positions 4 through 9. albums is dereferenced in this branch, so it must be non-null
        // when two rows are shown.
        if (showTwoRows) {
            // the second row continues where the first row stops
            albums = ListUtils.subList(
                    albums, albumsFirstRowView.maxSize, albums.size());
            populateRow(albumsSecondRowView, albums);
        }
    }

    /**
     * setData is followed by populate so the row is rebuilt from the list just given.
     */
    private void populateRow(AlbumLimitedSizeListView rowView, List<Album> albums) {
        rowView.setData(albums);
        rowView.populate();
    }

    @Override
    protected int getLayoutResId() {
        // This layout must contain albums_first_row and albums_second_row, which the binding
        // requires.
        return R.layout.content_list_preview_albums;
    }
}
