/*
 * Extends SQLiteOpenHelper, which creates the three tables in onCreate the first time the store is
 * opened and hands out connections through getReadableDatabase and getWritableDatabase. Tracks and
 * playlists go in as BLOBs: marshall writes an item into a Parcel and takes its bytes, and
 * unmarshall reads those bytes back into an object of the asked class. The queue keeps its order
 * through its integer position key, which addQueueTrack extends and saveQueueTracks rewrites from
 * 0.
 */
package com.zentevio.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Parcel;
import android.os.Parcelable;

import com.zentevio.content.Playlist;
import com.zentevio.content.Playlist2;
import com.zentevio.content.Track;

import java.util.LinkedList;
import java.util.List;

/**
 * The app's own store on the device: the play queue in order, the tracks kept on the device (with
 * whether they are downloaded) and saved playlists. Items are stored as their parcels.
 */
public class Database extends SQLiteOpenHelper {

    private static final String NAME = "player.db";
    private static final int VERSION = 1;

    public Database(Context context) {
        // Uses the application context so the helper holds no shorter-lived context.
        super(context.getApplicationContext(), NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // position is the primary key, so two tracks can't share a place in the queue.
        db.execSQL("CREATE TABLE queue (position INTEGER PRIMARY KEY, track BLOB NOT NULL)");
        // downloaded defaults to 0, and isTrackDownloaded treats only 1 as downloaded.
        db.execSQL("CREATE TABLE tracks (id TEXT PRIMARY KEY, track BLOB NOT NULL, downloaded INTEGER NOT NULL DEFAULT 0)");
        db.execSQL("CREATE TABLE playlists (id TEXT PRIMARY KEY, playlist BLOB NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private static byte[] marshall(Parcelable item) {
        Parcel parcel = Parcel.obtain();
        try {
            // writeParcelable records the class as well, which readParcelable needs to rebuild the
            // item.
            parcel.writeParcelable(item, 0);
            return parcel.marshall();
        } finally {
            parcel.recycle();
        }
    }

    private static <T extends Parcelable> T unmarshall(byte[] bytes, Class<T> type) {
        Parcel parcel = Parcel.obtain();
        try {
            parcel.unmarshall(bytes, 0, bytes.length);
            // unmarshall leaves the position at the end of the data; without rewinding,
            // readParcelable would read nothing.
            parcel.setDataPosition(0);
            // cast throws ClassCastException if the stored item is of another class.
            return type.cast(parcel.readParcelable(type.getClassLoader()));
        } finally {
            parcel.recycle();
        }
    }

    /**
     * A cursor over the saved queue; opening it opens the store.
     */
    public Cursor openCursor() {
        // Only the position column; the caller owns the cursor and must close it.
        return getReadableDatabase().query("queue", new String[]{"position"}, null, null, null, null, null);
    }

    /**
     * The queue in its saved order.
     */
    public List<Track> getQueueTracks() {
        List<Track> tracks = new LinkedList<>();
        try (Cursor cursor = getReadableDatabase().query("queue", new String[]{"track"}, null, null,
                null, null, "position")) {
            while (cursor.moveToNext()) {
                tracks.add(unmarshall(cursor.getBlob(0), Track.class));
            }
        }
        return tracks;
    }

    /**
     * Adds the track at the end of the queue.
     */
    public void addQueueTrack(Track track) {
        SQLiteDatabase db = getWritableDatabase();
        long next;
        // An empty queue has MAX NULL, so COALESCE gives 0; positions 0 to 4 give 5.
        try (Cursor cursor = db.rawQuery("SELECT COALESCE(MAX(position) + 1, 0) FROM queue", null)) {
            cursor.moveToFirst();
            next = cursor.getLong(0);
        }
        ContentValues values = new ContentValues();
        values.put("position", next);
        values.put("track", marshall(track));
        db.insert("queue", null, values);
    }

    /**
     * Replaces the saved queue with these tracks, in this order.
     */
    public void saveQueueTracks(List<Track> tracks) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            // The delete and inserts run in one transaction: if an insert throws, endTransaction
            // without setTransactionSuccessful rolls back and the old queue stays.
            db.delete("queue", null, null);
            int position = 0;
            for (Track track : tracks) {
                ContentValues values = new ContentValues();
                // Positions restart at 0, so a list of three tracks is stored at 0, 1, 2; an empty
                // list leaves the queue empty.
                values.put("position", position++);
                values.put("track", marshall(track));
                db.insert("queue", null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Whether the track is kept on the device.
     */
    public boolean containsTrack(String trackId) {
        try (Cursor cursor = getReadableDatabase().query("tracks", new String[]{"id"}, "id = ?",
                new String[]{trackId}, null, null, null)) {
            // moveToFirst is true when at least one row matched the id.
            return cursor.moveToFirst();
        }
    }

    /**
     * Whether the track is kept on the device and its download is complete.
     */
    public boolean isTrackDownloaded(String trackId) {
        try (Cursor cursor = getReadableDatabase().query("tracks", new String[]{"downloaded"}, "id = ?",
                new String[]{trackId}, null, null, null)) {
            return cursor.moveToFirst() && cursor.getInt(0) == 1;
        }
    }

    public Playlist getPlaylist(String playlistId) {
        try (Cursor cursor = getReadableDatabase().query("playlists", new String[]{"playlist"}, "id = ?",
                new String[]{playlistId}, null, null, null)) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            Playlist2 playlist = unmarshall(cursor.getBlob(0), Playlist2.class);
            // A stored Playlist2 that isn't a Playlist gives null, the same as a missing id.
            return playlist instanceof Playlist ? (Playlist) playlist : null;
        }
    }

    public void savePlaylist(Playlist2 playlist) {
        ContentValues values = new ContentValues();
        values.put("id", playlist.getId());
        values.put("playlist", marshall(playlist));
        // CONFLICT_REPLACE makes saving an existing id overwrite its row.
        getWritableDatabase().insertWithOnConflict("playlists", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
