package com.zentevio.mymusic.albums;

import com.zentevio.content.Album;
import com.zentevio.content.Track;
import com.zentevio.downloads.OfflineLibrary;
import com.zentevio.mymusic.LibraryDataSource;
import com.zentevio.mymusic.tracks.OfflineTracksDataSource;
import com.zentevio.recycler.RecyclerAdapter;

import java.util.Collections;

import io.reactivex.rxjava3.core.Single;

/**
 * The albums of the downloaded tracks, each once, a page at a time; a filter text keeps the albums
 * whose name holds it, and the album filter's "complete" choice the albums downloaded whole.
 */
public class MyAlbumsAdapter extends LibraryDataSource<Album> {

    public MyAlbumsAdapter(RecyclerAdapter adapter, OfflineLibrary library, String filter) {
        super(20, adapter, (offset, count) -> {
            boolean completeOnly = AlbumFilter.isCompleteOnly();
            return library.getDownloadedTracks().zipWith(
                    completeOnly ? library.getDownloadedAlbumIds() : Single.just(Collections.<String>emptyList()),
                    (tracks, completeAlbumIds) -> OfflineTracksDataSource.pageOfDistinct(tracks, filter,
                            track -> !completeOnly || completeAlbumIds.contains(track.getAlbumId()) ? track.getAlbumId() : null,
                            Track::getAlbumName,
                            track -> new Album(track.getAlbumId(), track.getAlbumName(), null, null, track.getArtistId(),
                                    track.getArtistName(), 0, null, 0), offset, count));
        });
    }
}
