package com.zentevio.mymusic.data.db;

import androidx.room.RoomDatabase;
import androidx.sqlite.SQLiteConnection;

import com.zentevio.content.Album;
import com.zentevio.content.Artist;
import com.zentevio.mymusic.data.LibraryItem;
import com.zentevio.util.AppSettings;

import java.util.List;

import dao.AlbumDao;
import dao.ArtistDao;
import dao.RecentlyPlayedDao;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * The member's library cached on the device (Room; LibraryDatabase_Impl creates the tables): the library's albums and
 * artists, and the recently played items. Each call runs off the main thread; a save records when the list was cached.
 */
public abstract class LibraryDatabase extends RoomDatabase {

    public abstract AlbumDao albumDao();

    public abstract ArtistDao artistDao();

    public abstract RecentlyPlayedDao recentlyPlayedDao();

    /** Room's setup on each open (the invalidation tracker), under the name that LibraryDatabase_Impl calls. */
    protected void internalInitialize(SQLiteConnection connection) {
        internalInitInvalidationTracker(connection);
    }

    @Override
    public void clearAllTables() {
        performClear(false, "RecentlyPlayed", "Albums", "Artists");
    }

    public Completable clearAll() {
        return Completable.fromAction(this::clearAllTables).subscribeOn(Schedulers.io());
    }

    public Single<Boolean> hasAlbums() {
        return Single.fromCallable(() -> albumDao().count() > 0).subscribeOn(Schedulers.io());
    }

    public Observable<List<Album>> albums() {
        return Observable.fromCallable(() -> albumDao().getAll()).subscribeOn(Schedulers.io());
    }

    public Single<List<Album>> saveAlbums(List<Album> albums) {
        return Single.fromCallable(() -> {
            albumDao().replaceAll(albums);
            AppSettings.putLong("/Settings/Library/LastAlbumsCacheDate", System.currentTimeMillis());
            return albums;
        }).subscribeOn(Schedulers.io());
    }

    public Single<Boolean> hasArtists() {
        return Single.fromCallable(() -> artistDao().count() > 0).subscribeOn(Schedulers.io());
    }

    public Observable<List<Artist>> artists() {
        return Observable.fromCallable(() -> artistDao().getAll()).subscribeOn(Schedulers.io());
    }

    public Single<List<Artist>> saveArtists(List<Artist> artists) {
        return Single.fromCallable(() -> {
            artistDao().replaceAll(artists);
            AppSettings.putLong("/Settings/Library/LastArtistsCacheDate", System.currentTimeMillis());
            return artists;
        }).subscribeOn(Schedulers.io());
    }

    /** The recently played items kept on the device, in the order they were saved. */
    public Single<List<LibraryItem>> localItems() {
        return Single.fromCallable(() -> recentlyPlayedDao().getAll()).subscribeOn(Schedulers.io());
    }

    /** Keeps the profile's recently played items in place of the earlier ones. */
    public Single<List<LibraryItem>> saveProfileIds(List<LibraryItem> items) {
        return Single.fromCallable(() -> {
            recentlyPlayedDao().replaceAll(items);
            return items;
        }).subscribeOn(Schedulers.io());
    }
}
