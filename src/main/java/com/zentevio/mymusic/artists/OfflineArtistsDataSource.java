package com.zentevio.mymusic.artists;

import com.zentevio.content.Artist;
import com.zentevio.content.Track;
import com.zentevio.downloads.OfflineLibrary;
import com.zentevio.mymusic.LibraryDataSource;
import com.zentevio.mymusic.tracks.OfflineTracksDataSource;
import com.zentevio.recycler.RecyclerAdapter;

/**
 * The artists of the downloaded tracks, each once, a page at a time; a filter text keeps the
 * artists whose name holds it.
 */
public class OfflineArtistsDataSource extends LibraryDataSource<Artist> {

    public OfflineArtistsDataSource(RecyclerAdapter presenter, OfflineLibrary library, String filter) {
        super(20, presenter, (offset, count) -> library.getDownloadedTracks().map(tracks ->
                OfflineTracksDataSource.pageOfDistinct(tracks, filter, Track::getArtistId, Track::getArtistName,
                        track -> new Artist(track.getArtistId(), track.getArtistName()), offset, count)));
    }
}
