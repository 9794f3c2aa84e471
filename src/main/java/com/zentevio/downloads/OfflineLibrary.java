package com.zentevio.downloads;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.zentevio.content.Album;
import com.zentevio.content.Playlist;
import com.zentevio.content.util.Sort;
import com.zentevio.playlist.myplaylists.AlphaComparator;
import com.zentevio.playlist.myplaylists.DateComparator;

import com.zentevio.content.Track;
import com.zentevio.util.dependencies.DependenciesManager;

import io.reactivex.rxjava3.core.Single;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.rx3.RxSingleKt;

import downloads.DownloadPaths;

/**
 * The music kept on the device for listening offline: the downloaded track files in the downloads
 * location's media folder (DownloadPaths.getTrackFilePath). The start screen opens my music instead
 * of home when the device is offline and this holds something.
 */
public class OfflineLibrary {

    /** True when at least one downloaded track file lies in the media folder. */
    public boolean hasContent() {
        File[] files = new File(DownloadPaths.getDownloadedMediaFolderPath()).listFiles();
        if (files == null) {
            return false;
        }
        for (File file : files) {
            if (file.isFile() && file.length() > 0) {
                return true;
            }
        }
        return false;
    }

    /** The downloaded tracks of the downloads' store (the offline my music lists). */
    public Single<List<Track>> getDownloadedTracks() {
        return DependenciesManager.get().getDownloadsRepository().getDownloadedTracks();
    }

    /** The ids of the albums downloaded whole, each of their tracks downloaded (the downloaded albums' filter). */
    public Single<List<String>> getDownloadedAlbumIds() {
        return RxSingleKt.rxSingle(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> DependenciesManager.get().getDownloadsDatabase().getDownloadedAlbumIds(continuation));
    }
    /** The albums and playlists downloaded (the car's downloads folders); playlists by name or newest first. */
    public Single<List<Album>> getDownloadedAlbums() {
        return RxSingleKt.<List<DbAlbum>>rxSingle(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> DependenciesManager.get().getDownloadsDatabase().getAllAlbums(continuation))
                .map(stored -> {
                    List<Album> albums = new ArrayList<>();
                    for (DbAlbum album : stored) {
                        albums.add(new Album(album.getId(), album.getName(), null, null, album.getArtistId(),
                                album.getArtistName(), 0, null, 0));
                    }
                    return albums;
                });
    }

    public Single<List<Playlist>> getDownloadedPlaylists(Sort sort) {
        return RxSingleKt.<List<DbPlaylist>>rxSingle(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> DependenciesManager.get().getDownloadsDatabase().getAllPlaylists(continuation))
                .map(stored -> {
                    List<Playlist> playlists = new ArrayList<>();
                    for (DbPlaylist playlist : stored) {
                        playlists.add(new Playlist(playlist.getId(), playlist.getName(), playlist.getAddedAt(), null));
                    }
                    playlists.sort(sort == Sort.ALPHA ? new AlphaComparator() : new DateComparator());
                    return playlists;
                });
    }

    /** The library lists cached on the device (albums, artists, recently played). */
    public com.zentevio.mymusic.data.LibraryRepository getLibraryRepository() {
        return DependenciesManager.get().getLibraryRepository();
    }
}
