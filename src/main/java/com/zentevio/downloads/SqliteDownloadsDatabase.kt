/*
 * Keeps the device's downloads in a SQLite file with four tables: track rows, album rows, playlist
 * rows and maintenance rows. A track gets one row per container it was downloaded for, keyed by
 * track id and container id. Every query goes through read or write, which run on the IO
 * dispatcher. Each write then rebuilds the downloads list (playlists, albums and tracks downloaded
 * alone) and puts it into a state flow, which observeDownloads hands to observers. Album and
 * playlist rows keep their comma-joined track ids, and container status and track-id lookups
 * combine these with the track rows.
 */
package com.zentevio.downloads

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.torraria.service.network.types.PlaylistVisibility
import com.zentevio.content.Album
import com.zentevio.content.Artist
import com.zentevio.content.Playlist2
import com.zentevio.content.RhapsodyContentType
import com.zentevio.content.Track
import com.zentevio.download.DownloadStatus
import com.zentevio.downloads.maintenance.MaintenanceTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.withContext
import paging.ApiResponse

/**
 * The downloads store on the device (SQLite): tracks with their download state, each stored once per
 * container (playlist, album, favourites, or none), and the downloaded albums and playlists.
 */
internal class SqliteDownloadsDatabase(context: Context, name: String? = "downloads.db") : DownloadsDatabase {

    /**
     * Schema version 1; onCreate builds all four tables the first time the file is opened.
     */
    private val helper = object : SQLiteOpenHelper(context, name, null, 1) {
        override fun onCreate(db: SQLiteDatabase) {
            // The tracks key is (id, container_id), so one track downloaded for two containers
            // takes two rows. Every tracks query below uses SELECT *, and the cursor mappers read
            // its columns by position in this order: 0 id, 1 container_id, 9 state, 10 progress,
            // 11 error, 12 added_at, 13 bitrate.
            db.execSQL(
                "CREATE TABLE tracks (id TEXT NOT NULL, container_id TEXT NOT NULL, name TEXT, album_id TEXT, " +
                    "album_name TEXT, artist_id TEXT, artist_name TEXT, duration INTEGER, rights INTEGER, " +
                    "state TEXT NOT NULL, progress REAL, error INTEGER, added_at INTEGER, bitrate INTEGER, PRIMARY KEY (id, container_id))"
            )
            // track_ids holds the album's track ids joined by commas; ids() splits it again when
            // read.
            db.execSQL(
                "CREATE TABLE albums (id TEXT PRIMARY KEY, name TEXT, artist_id TEXT, artist_name TEXT, " +
                    "track_ids TEXT, added_at INTEGER)"
            )
            db.execSQL(
                "CREATE TABLE playlists (id TEXT PRIMARY KEY, name TEXT, owner_id TEXT, visibility TEXT, " +
                    "track_ids TEXT, added_at INTEGER)"
            )
            // One row per content id, holding the last attempt time and the retry count of a
            // maintenance task.
            db.execSQL(
                "CREATE TABLE maintenance (content_id TEXT PRIMARY KEY, content_name TEXT, last_attempt INTEGER, " +
                    "retry_count INTEGER)"
            )
        }

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit
    }

    /**
     * Holds an empty list until the first write or the first observation refreshes it from the
     * tables.
     */
    private val changes = MutableStateFlow(DownloadsChange(emptyList()))

    /**
     * Runs a query on the IO dispatcher and leaves the change flow alone.
     */
    private suspend fun <T> read(block: (SQLiteDatabase) -> T): T =
        withContext(Dispatchers.IO) { block(helper.readableDatabase) }

    private suspend fun <T> write(block: (SQLiteDatabase) -> T): T =
        withContext(Dispatchers.IO) {
            // If the block throws, the refresh below never runs and observers keep the previous
            // list.
            val result = block(helper.writableDatabase)
            // Rebuilds the whole downloads list after every write, even when the block changed
            // nothing.
            changes.value = DownloadsChange(queryDownloads(helper.readableDatabase))
            result
        }

    /**
     * Reloads the list before collection starts, so a new collector first sees the current tables
     * instead of a stale or empty value.
     */
    override fun observeDownloads(): Flow<DownloadsChange> =
        changes.onStart { changes.value = DownloadsChange(read { db -> queryDownloads(db) }) }

    // ---- tracks

    private fun Cursor.toTrack(): Track =
        Track(
            getString(0), getString(2), getString(3), getString(4), getString(5), getString(6), null,
            getInt(7), 0, 0, null, null, 0, getInt(8), null, null
        ).apply { bitrate = getInt(13) }

    /**
     * Reads state, progress and error by position, so it only works on SELECT * rows of tracks.
     * valueOf throws when the stored state name is not a State constant.
     */
    private fun Cursor.toStatus(): DownloadStatus =
        DownloadStatus(DownloadStatus.State.valueOf(getString(9)), getFloat(10), getInt(11), 0, 0)

    /**
     * The container id becomes the content type, and an empty one (a track with no container)
     * becomes null.
     */
    private fun Cursor.toItem(): DownloadItem =
        DownloadItem.DownloadingItem(
            track = toTrack(),
            contentType = getString(1).ifEmpty { null },
            status = toStatus(),
        )

    /**
     * The cursor is closed by use even if map throws. map runs with the cursor as receiver once
     * per row, in cursor order.
     */
    private fun <T> SQLiteDatabase.rows(sql: String, args: Array<String>, map: Cursor.() -> T): List<T> =
        rawQuery(sql, args).use { cursor ->
            val rows = mutableListOf<T>()
            while (cursor.moveToNext()) rows.add(cursor.map())
            rows
        }

    private fun trackValues(track: Track, containerId: String?, status: DownloadStatus) = ContentValues().apply {
        put("id", track.id)
        // container_id is NOT NULL and part of the key, so a missing container is stored as an
        // empty string.
        put("container_id", containerId ?: "")
        put("name", track.name)
        put("album_id", track.albumId)
        put("album_name", track.albumName)
        put("artist_id", track.artistId)
        put("artist_name", track.artistName)
        put("duration", track.durationSeconds)
        put("rights", track.rights)
        put("state", status.state.name)
        put("progress", status.progress)
        put("error", status.errorCode)
        // Set on every put, so replacing a row moves it to the end of every ORDER BY added_at
        // list.
        put("added_at", System.currentTimeMillis())
        put("bitrate", track.bitrate)
    }

    private fun SQLiteDatabase.putTrack(track: Track, containerId: String?, status: DownloadStatus) {
        // With REPLACE, a track put again into the same container overwrites its row (state
        // included), and putting it into another container adds a row.
        insertWithOnConflict("tracks", null, trackValues(track, containerId, status), SQLiteDatabase.CONFLICT_REPLACE)
    }

    /**
     * For example, a count of 3 gives "?,?,?", one placeholder for each bound id.
     */
    private fun placeholders(count: Int) = List(count) { "?" }.joinToString(",")

    /**
     * Copies the given artist's name onto every track row and album row that has its artist id.
     */
    override suspend fun updateTrackMetadata(track: Artist) = write { db ->
        val values = ContentValues().apply { put("artist_name", track.name) }
        db.update("tracks", values, "artist_id = ?", arrayOf(track.id))
        db.update("albums", values, "artist_id = ?", arrayOf(track.id))
        Unit
    }

    /**
     * Takes the first matching row from whatever container, in no set order. With no row, the
     * track counts as not downloaded.
     */
    override suspend fun getDownloadStatus(id: String): DownloadStatus = read { db ->
        db.rows("SELECT * FROM tracks WHERE id = ?", arrayOf(id)) { toStatus() }
            .firstOrNull() ?: DownloadStatus.GENERIC_DOWNLOAD_STATUS
    }

    override suspend fun getTrackById(trackId: String): DownloadItem? = getTrack(trackId)

    /**
     * With several containers, returns the row added earliest.
     */
    override suspend fun getTrack(id: String): DownloadItem? = read { db ->
        db.rows("SELECT * FROM tracks WHERE id = ? ORDER BY added_at", arrayOf(id)) { toItem() }.firstOrNull()
    }

    /**
     * Only PENDING and IN_PROGRESS rows, oldest first, with one entry per container row.
     */
    override suspend fun getAllPendingDownloads(): List<DownloadItem> = read { db ->
        db.rows(
            "SELECT * FROM tracks WHERE state IN (?, ?) ORDER BY added_at",
            arrayOf(DownloadStatus.State.PENDING.name, DownloadStatus.State.IN_PROGRESS.name)
        ) { toItem() }
    }

    /**
     * Any other kind of item writes nothing, but the write still republishes the downloads list.
     */
    override suspend fun updateTrack(item: DownloadItem) = write { db ->
        if (item is DownloadItem.DownloadingItem) db.putTrack(item.track, item.contentType, item.status)
    }

    /**
     * The empty check avoids sending "IN ()". GROUP BY gives one Track per id even when the track
     * has rows in several containers.
     */
    override suspend fun getTracksByIds(id: List<String>): List<Track> = read { db ->
        if (id.isEmpty()) emptyList()
        else db.rows("SELECT * FROM tracks WHERE id IN (${placeholders(id.size)}) GROUP BY id", id.toTypedArray()) { toTrack() }
    }

    /**
     * Returns the stored maintenance tasks, not a count, leaving out those that have reached their
     * retry limit. A null name becomes "".
     */
    override suspend fun getTrackCount(): List<MaintenanceTask> = read { db ->
        db.rows("SELECT content_id, content_name, last_attempt, retry_count FROM maintenance", emptyArray()) {
            MaintenanceTask(getString(0), getString(1).orEmpty(), getLong(2), getInt(3))
        }.filterNot { it.hasReachedRetryLimit() }
    }

    override suspend fun getTracks(trackIds: List<String>, containerId: String?): List<DownloadItem> = read { db ->
        if (trackIds.isEmpty()) emptyList()
        else if (containerId == null) {
            // With no container, one row per id is taken from any container.
            db.rows("SELECT * FROM tracks WHERE id IN (${placeholders(trackIds.size)}) GROUP BY id", trackIds.toTypedArray()) { toItem() }
        } else {
            // The container id is bound first and the ids follow, matching the placeholder order.
            // For example, container "p1" and ids [a, b] give the arguments [p1, a, b].
            db.rows(
                "SELECT * FROM tracks WHERE container_id = ? AND id IN (${placeholders(trackIds.size)})",
                arrayOf(containerId) + trackIds
            ) { toItem() }
        }
    }

    override suspend fun insertTrack(item: DownloadItem) = updateTrack(item)

    /**
     * status is an index into State.values(), and an index out of range throws. Progress becomes 1
     * for DOWNLOADED and 0 for every other state. The update hits the track's rows in every
     * container.
     */
    override suspend fun updateTrackStatus(item: DownloadItem, status: Int) = write { db ->
        val state = DownloadStatus.State.values()[status]
        val values = ContentValues().apply {
            put("state", state.name)
            put("progress", if (state == DownloadStatus.State.DOWNLOADED) 1f else 0f)
        }
        db.update("tracks", values, "id = ?", arrayOf(item.id))
        Unit
    }

    override suspend fun getAllTracks(): List<DownloadItem> = read { db ->
        db.rows("SELECT * FROM tracks ORDER BY added_at", emptyArray()) { toItem() }
    }

    /**
     * DISTINCT counts a track that sits in several containers once.
     */
    override suspend fun getAllTrackIds(): List<String> = read { db ->
        db.rows("SELECT DISTINCT id FROM tracks", emptyArray()) { getString(0) }
    }

    /**
     * Name matching happens in memory and ignores case. A null or empty query keeps every
     * favourite, and with a query, tracks without a name drop out.
     */
    override suspend fun getFavoriteTracks(query: String?): ApiResponse<List<Track>> = read { db ->
        val tracks = db.rows("SELECT * FROM tracks WHERE container_id = ? ORDER BY added_at", arrayOf(FAVORITES)) { toTrack() }
            .filter { query.isNullOrEmpty() || it.name?.contains(query, ignoreCase = true) == true }
        // The total is the size of the filtered list.
        ApiResponse(tracks, tracks.size)
    }

    /**
     * Deletes only tracks stored without a container. Album, playlist and favourite rows stay.
     */
    override suspend fun clearTracks() = write { db ->
        db.delete("tracks", "container_id = ?", arrayOf(""))
        Unit
    }

    /**
     * Removes the track from every container.
     */
    override suspend fun deleteTrackById(id: String) = write { db ->
        db.delete("tracks", "id = ?", arrayOf(id))
        Unit
    }

    /**
     * Deletes one id at a time, but the list is republished only once, after the whole loop.
     */
    override suspend fun deleteTracks(ids: List<String>) = write { db ->
        ids.forEach { db.delete("tracks", "id = ?", arrayOf(it)) }
    }

    // ---- albums

    private fun Cursor.toDbAlbum() =
        DbAlbum(getString(0), getString(1), getString(2), getString(3), ids(getString(4)), getLong(5))

    /**
     * Empty pieces are dropped, so "a,,b" gives [a, b], and null gives an empty list.
     */
    private fun ids(joined: String?): List<String> = joined?.split(',')?.filter { it.isNotEmpty() } ?: emptyList()

    /**
     * The album row's id list wins; the track rows are only read when there is no album row. An
     * album row with empty track_ids therefore gives an empty list.
     */
    override suspend fun getAlbumTrackIds(albumId: String): List<String> = read { db ->
        db.rows("SELECT track_ids FROM albums WHERE id = ?", arrayOf(albumId)) { ids(getString(0)) }.firstOrNull()
            ?: db.rows("SELECT id FROM tracks WHERE container_id = ?", arrayOf(albumId)) { getString(0) }
    }

    override suspend fun getAlbumTracks(id: String): List<DownloadItem> = read { db ->
        db.rows("SELECT * FROM tracks WHERE container_id = ? ORDER BY added_at", arrayOf(id)) { toItem() }
    }

    /**
     * The track is read before any deletion and is null when that pair has no row.
     */
    override suspend fun removeAlbumTrack(trackId: String, albumId: String, downloaded: Boolean): Track? = write { db ->
        val track = db.rows("SELECT * FROM tracks WHERE id = ? AND container_id = ?", arrayOf(trackId, albumId)) { toTrack() }
            .firstOrNull()
        // A downloaded track keeps its row until its file is gone; a pending one goes at once.
        if (!downloaded) db.delete("tracks", "id = ? AND container_id = ?", arrayOf(trackId, albumId))
        track
    }

    /**
     * Every track is stored as pending. One already stored for this album is overwritten, so its
     * state and added_at start over.
     */
    override suspend fun insertAlbumTracks(items: List<Track>, album: Album) = write { db ->
        items.forEach { db.putTrack(it, album.id, DownloadStatus.pending()) }
    }

    override suspend fun insertAlbumTrack(item: Track, album: Album) = insertAlbumTracks(listOf(item), album)

    override suspend fun getAlbumDownloadStatus(id: String): DownloadStatus = read { db ->
        val statuses = db.rows("SELECT * FROM tracks WHERE container_id = ?", arrayOf(id)) { toStatus() }
        val total = db.rows("SELECT track_ids FROM albums WHERE id = ?", arrayOf(id)) { ids(getString(0)).size }.firstOrNull()
        // The total is whichever is larger, the stored id count or the row count. For example, 10
        // listed ids and 12 rows give 12, and no album row gives the row count.
        DownloadStatus.ofContainer(statuses, maxOf(total ?: 0, statuses.size))
    }

    /**
     * Null when no album row exists, even if track rows are stored under that id.
     */
    override suspend fun getAlbumStatus(id: String): AlbumDownloadStatus? =
        if (getAlbum(id) == null) null else AlbumDownloadStatus(id, getAlbumDownloadStatus(id))

    override suspend fun getAllAlbumIds(): List<String> = read { db ->
        db.rows("SELECT id FROM albums ORDER BY added_at", emptyArray()) { getString(0) }
    }

    override suspend fun getAllAlbums(): List<DbAlbum> = read { db ->
        db.rows("SELECT * FROM albums ORDER BY added_at", emptyArray()) { toDbAlbum() }
    }

    /**
     * Runs one state query per album.
     */
    override suspend fun getDownloadedAlbumIds(): List<String> = read { db ->
        db.rows("SELECT id FROM albums", emptyArray()) { getString(0) }
            .filter { albumId ->
                val states = db.rows("SELECT state FROM tracks WHERE container_id = ?", arrayOf(albumId)) { getString(0) }
                // An album counts only if it has at least one track row and all of them are
                // DOWNLOADED. [DOWNLOADED, PENDING] and no rows both leave it out.
                states.isNotEmpty() && states.all { it == DownloadStatus.State.DOWNLOADED.name }
            }
    }

    override suspend fun getAlbum(id: String): DbAlbum? = read { db ->
        db.rows("SELECT * FROM albums WHERE id = ?", arrayOf(id)) { toDbAlbum() }.firstOrNull()
    }

    override suspend fun insertAlbum(album: Album) = write { db ->
        val values = ContentValues().apply {
            put("id", album.id)
            put("name", album.name)
            put("artist_id", album.artistId)
            put("artist_name", album.artistName)
            // The ids come from the album's own track list, not from the stored track rows.
            put("track_ids", album.tracks.joinToString(",") { it.id })
            put("added_at", System.currentTimeMillis())
        }
        // Storing the same album again replaces its row, so its added_at resets.
        db.insertWithOnConflict("albums", null, values, SQLiteDatabase.CONFLICT_REPLACE)
        Unit
    }

    override suspend fun deleteAlbum(albumId: String) = write { db ->
        db.delete("tracks", "container_id = ?", arrayOf(albumId))
        db.delete("albums", "id = ?", arrayOf(albumId))
        Unit
    }

    /**
     * Each album is its own write, so the list is republished once per album.
     */
    override suspend fun deleteAlbums(ids: List<String>) = ids.forEach { deleteAlbum(it) }

    override suspend fun hasAlbumTrack(trackId: String, albumId: String?): Boolean = read { db ->
        if (albumId == null) {
            // With no album given, any row whose container is a stored album counts.
            db.rows("SELECT 1 FROM tracks t JOIN albums a ON t.container_id = a.id WHERE t.id = ?", arrayOf(trackId)) { 1 }
        } else {
            // With an album given, only the exact pair is checked; the album row itself need not
            // exist.
            db.rows("SELECT 1 FROM tracks WHERE id = ? AND container_id = ?", arrayOf(trackId, albumId)) { 1 }
        }.isNotEmpty()
    }

    // ---- playlists

    private fun Cursor.toDbPlaylist() =
        DbPlaylist(
            getString(0), getString(1), getString(2),
            getString(3)?.let { PlaylistVisibility.fromString(it) }, ids(getString(4)), getLong(5)
        )

    private fun DbPlaylist.toPlaylist() = Playlist2(id, name).also { playlist ->
        playlist.setOwnerId(ownerId)
        playlist.setVisibility(visibility)
    }

    override suspend fun insertPlaylistTracks(items: List<Track>, playlist: Playlist2) = write { db ->
        items.forEach { db.putTrack(it, playlist.id, DownloadStatus.pending()) }
    }

    /**
     * Stores the one track as pending in the playlist's container, like the list form.
     */
    override suspend fun insertPlaylistTrack(item: Track, playlist: Playlist2) = insertPlaylistTracks(listOf(item), playlist)

    override suspend fun getPlaylistTracks(playlistId: String): List<DownloadItem> = read { db ->
        db.rows("SELECT * FROM tracks WHERE container_id = ? ORDER BY added_at", arrayOf(playlistId)) { toItem() }
    }

    /**
     * As with albums, the playlist row's ids win over the stored track rows.
     */
    override suspend fun getPlaylistTrackIds(playlistId: String): List<String> = read { db ->
        db.rows("SELECT track_ids FROM playlists WHERE id = ?", arrayOf(playlistId)) { ids(getString(0)) }.firstOrNull()
            ?: db.rows("SELECT id FROM tracks WHERE container_id = ?", arrayOf(playlistId)) { getString(0) }
    }

    /**
     * Null when the playlist is not stored, while getPlaylist throws in that case.
     */
    override suspend fun getPlaylistById(id: String): Playlist2? = read { db ->
        db.rows("SELECT * FROM playlists WHERE id = ?", arrayOf(id)) { toDbPlaylist() }.firstOrNull()?.toPlaylist()
    }

    override suspend fun getPlaylist(id: String): DbPlaylist = read { db ->
        db.rows("SELECT * FROM playlists WHERE id = ?", arrayOf(id)) { toDbPlaylist() }.firstOrNull()
            ?: throw NoSuchElementException("No downloaded playlist $id")
    }

    override suspend fun getAllPlaylists(): List<DbPlaylist> = read { db ->
        db.rows("SELECT * FROM playlists ORDER BY added_at", emptyArray()) { toDbPlaylist() }
    }

    override suspend fun getPlaylistStatus(id: String): DownloadStatus = read { db ->
        val statuses = db.rows("SELECT * FROM tracks WHERE container_id = ?", arrayOf(id)) { toStatus() }
        val total = db.rows("SELECT track_ids FROM playlists WHERE id = ?", arrayOf(id)) { ids(getString(0)).size }.firstOrNull()
        // The total comes from the same max of listed ids and stored rows as for albums.
        DownloadStatus.ofContainer(statuses, maxOf(total ?: 0, statuses.size))
    }

    override suspend fun removePlaylistTrack(trackId: String, playlistId: String): Track? = write { db ->
        val track = db.rows("SELECT * FROM tracks WHERE id = ? AND container_id = ?", arrayOf(trackId, playlistId)) { toTrack() }
            .firstOrNull()
        // The row is always deleted, whether or not the track was downloaded.
        db.delete("tracks", "id = ? AND container_id = ?", arrayOf(trackId, playlistId))
        track
    }

    /**
     * Has no added_at, so an update through these values keeps the playlist's first added time.
     */
    private fun playlistValues(playlist: Playlist2) = ContentValues().apply {
        put("id", playlist.id)
        put("name", playlist.name)
        put("owner_id", playlist.ownerId)
        put("visibility", playlist.visibility?.name)
        put("track_ids", playlist.trackIds.joinToString(","))
    }

    override suspend fun insertPlaylist(playlist: Playlist2) = write { db ->
        val values = playlistValues(playlist).apply { put("added_at", System.currentTimeMillis()) }
        db.insertWithOnConflict("playlists", null, values, SQLiteDatabase.CONFLICT_REPLACE)
        Unit
    }

    override suspend fun updatePlaylist(playlist: Playlist2) = write { db ->
        if (db.update("playlists", playlistValues(playlist), "id = ?", arrayOf(playlist.id)) == 0) {
            db.insert("playlists", null, playlistValues(playlist).apply { put("added_at", System.currentTimeMillis()) })
        }
        Unit
    }

    override suspend fun updatePlaylistVisibility(playlistId: String, ownerId: String, visibility: PlaylistVisibility) = write { db ->
        val values = ContentValues().apply {
            put("owner_id", ownerId)
            put("visibility", visibility.name)
        }
        // Does nothing when the playlist is not stored.
        db.update("playlists", values, "id = ?", arrayOf(playlistId))
        Unit
    }

    override suspend fun hasPlaylistTrack(trackId: String, playlistId: String?): Boolean = read { db ->
        if (playlistId == null) {
            db.rows("SELECT 1 FROM tracks t JOIN playlists p ON t.container_id = p.id WHERE t.id = ?", arrayOf(trackId)) { 1 }
        } else {
            db.rows("SELECT 1 FROM tracks WHERE id = ? AND container_id = ?", arrayOf(trackId, playlistId)) { 1 }
        }.isNotEmpty()
    }

    override suspend fun clearPlaylistTracks() = write { db ->
        db.delete("tracks", "container_id IN (SELECT id FROM playlists)", null)
        Unit
    }

    override suspend fun deletePlaylist(playlistId: String) = write { db ->
        db.delete("tracks", "container_id = ?", arrayOf(playlistId))
        db.delete("playlists", "id = ?", arrayOf(playlistId))
        Unit
    }

    // ---- the downloads list

    private fun queryDownloads(db: SQLiteDatabase): List<DbDownload> =
        db.rows("SELECT id, name, added_at FROM playlists", emptyArray()) { DbDownload(getString(0), PLAYLIST, getString(1), getLong(2)) } +
            db.rows("SELECT id, name, added_at FROM albums", emptyArray()) { DbDownload(getString(0), ALBUM, getString(1), getLong(2)) } +
            db.rows("SELECT id, name, added_at FROM tracks WHERE container_id = ?", arrayOf("")) {
                // Only tracks without a container are listed, so album, playlist and favourite
                // tracks never appear as their own entries.
                DbDownload(getString(0), TRACK, getString(1), getLong(2))
            }

    /**
     * queryDownloads lists playlists, then albums, then tracks; only this call sorts them by
     * added_at.
     */
    override suspend fun getAllDownloads(): List<DbDownload> = read { db -> queryDownloads(db).sortedBy { it.addedAt } }

    override suspend fun runMaintenance(task: MaintenanceTask) = write { db ->
        val values = ContentValues().apply {
            put("content_id", task.contentId)
            put("content_name", task.contentName)
            put("last_attempt", task.lastAttemptTime)
            put("retry_count", task.retryCount)
        }
        // Replaces the row for that content id, so each call sets a new retry count and attempt
        // time.
        db.insertWithOnConflict("maintenance", null, values, SQLiteDatabase.CONFLICT_REPLACE)
        Unit
    }

    /**
     * Type tags stored in each downloads list entry.
     */
    companion object {
        const val PLAYLIST = "playlist"
        const val ALBUM = "album"
        const val TRACK = "track"
        /** The container id of tracks downloaded as favourites. */
        val FAVORITES: String = RhapsodyContentType.FAVORITES_ID
    }
}
