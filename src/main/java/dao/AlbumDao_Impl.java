/*
 * Backs AlbumDao with the Albums table: count and getAll query it, and replaceAll swaps its rows
 * inside one transaction. Every cursor and statement is closed by try-with-resources.
 */
package dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zentevio.content.Album;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** AlbumDao on the Albums table, written by hand (this build runs no annotation processing). */
public final class AlbumDao_Impl implements AlbumDao {

    private final RoomDatabase __db;

    public AlbumDao_Impl(RoomDatabase __db) {
        this.__db = __db;
    }

    @Override
    public int count() {
        try (Cursor cursor = __db.query("SELECT COUNT(*) FROM `Albums`", new Object[0])) {
            // When there is no row, 0 is returned.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        }
    }

    @Override
    public List<Album> getAll() {
        List<Album> albums = new ArrayList<>();
        try (Cursor cursor = __db.query("SELECT `id`,`name`,`artistId`,`artistName` FROM `Albums`", new Object[0])) {
            while (cursor.moveToNext()) {
                // Only four columns are stored, so the other constructor arguments get null or
                // zero, and albums read back lack those values.
                albums.add(new Album(cursor.getString(0), cursor.getString(1), null, null, cursor.getString(2),
                        cursor.getString(3), 0, null, 0));
            }
        }
        return albums;
    }

    @Override
    public void replaceAll(List<Album> albums) {
        // The delete and the inserts share one transaction, so a failure midway rolls back to the
        // old rows rather than leaving the table empty or half filled.
        __db.runInTransaction(() -> {
            try (SupportSQLiteStatement delete = __db.compileStatement("DELETE FROM `Albums`")) {
                delete.executeUpdateDelete();
            }
            try (SupportSQLiteStatement insert = __db.compileStatement(
                    "INSERT OR REPLACE INTO `Albums` (`id`,`name`,`artistId`,`artistName`,`isExplicit`) VALUES (?,?,?,?,0)")) {
                for (Album album : albums) {
                    // bindString throws on null, so every album needs a non-null id; the other
                    // fields pass through String.valueOf, which stores a null as the text "null".
                    insert.bindString(1, album.getId());
                    insert.bindString(2, String.valueOf(album.getName()));
                    insert.bindString(3, String.valueOf(album.getArtistId()));
                    insert.bindString(4, String.valueOf(album.getArtistName()));
                    insert.executeInsert();
                }
            }
            return null;
        });
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
