/*
 * Backs ArtistDao with the id and name columns of the Artists table: count and getAll read it, and
 * replaceAll swaps all of its rows in one transaction.
 */
package dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zentevio.content.Artist;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** ArtistDao on the Artists table, written by hand (this build runs no annotation processing). */
public final class ArtistDao_Impl implements ArtistDao {

    private final RoomDatabase __db;

    public ArtistDao_Impl(RoomDatabase __db) {
        this.__db = __db;
    }

    @Override
    public int count() {
        try (Cursor cursor = __db.query("SELECT COUNT(*) FROM `Artists`", new Object[0])) {
            // moveToFirst returns false when there is no row, so 0 is returned.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        }
    }

    @Override
    public List<Artist> getAll() {
        List<Artist> artists = new ArrayList<>();
        try (Cursor cursor = __db.query("SELECT `id`,`name` FROM `Artists`", new Object[0])) {
            while (cursor.moveToNext()) {
                artists.add(new Artist(cursor.getString(0), cursor.getString(1)));
            }
        }
        return artists;
    }

    @Override
    public void replaceAll(List<Artist> artists) {
        // Deleting first makes the list the whole new content rather than an addition, and the
        // transaction keeps the old rows if any insert throws.
        __db.runInTransaction(() -> {
            try (SupportSQLiteStatement delete = __db.compileStatement("DELETE FROM `Artists`")) {
                delete.executeUpdateDelete();
            }
            // OR REPLACE makes a row that hits a uniqueness constraint replace the existing one
            // instead of failing the transaction.
            try (SupportSQLiteStatement insert = __db.compileStatement("INSERT OR REPLACE INTO `Artists` (`id`,`name`) VALUES (?,?)")) {
                for (Artist artist : artists) {
                    // A null id makes bindString throw; a null name is stored as "null".
                    insert.bindString(1, artist.getId());
                    insert.bindString(2, String.valueOf(artist.getName()));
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
