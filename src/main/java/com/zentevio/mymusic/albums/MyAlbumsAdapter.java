package com.zentevio.mymusic.albums;

import com.zentevio.content.Album;
import com.zentevio.content.Track;
import com.zentevio.downloads.OfflineLibrary;
import com.zentevio.mymusic.LibraryDataSource;
import com.zentevio.mymusic.tracks.OfflineTracksDataSource;
import com.zentevio.recycler.RecyclerAdapter;

/**
 * The albums of the downloaded tracks, each once, a page at a time; a filter text keeps the albums
 * whose name holds it.
 */
public class MyAlbumsAdapter extends LibraryDataSource<Album> {

    public MyAlbumsAdapter(RecyclerAdapter adapter, OfflineLibrary library, String filter) {
        super(20, adapter, (offset, count) -> library.getDownloadedTracks().map(tracks ->
                OfflineTracksDataSource.pageOfDistinct(tracks, filter, Track::getAlbumId, Track::getAlbumName,
                        track -> new Album(track.getAlbumId(), track.getAlbumName(), null, null, track.getArtistId(),
                                track.getArtistName(), 0, null, 0), offset, count)));
    }
}
