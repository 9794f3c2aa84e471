/*
 * Keeps the recently played list in the RecentlyPlayed table, storing each item's list position in
 * the index column so that getAll returns the items in the order replaceAll received them.
 */
package dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zentevio.mymusic.data.LibraryItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** RecentlyPlayedDao on the RecentlyPlayed table, written by hand (this build runs no annotation processing). */
public final class RecentlyPlayedDao_Impl implements RecentlyPlayedDao {

    private final RoomDatabase __db;

    public RecentlyPlayedDao_Impl(RoomDatabase __db) {
        this.__db = __db;
    }

    @Override
    public List<LibraryItem> getAll() {
        List<LibraryItem> items = new ArrayList<>();
        // ORDER BY index restores the saved order; without it, SQLite may return the rows in any
        // order.
        try (Cursor cursor = __db.query("SELECT `contentId`,`contentName`,`imageUrl` FROM `RecentlyPlayed` ORDER BY `index`",
                new Object[0])) {
            while (cursor.moveToNext()) {
                items.add(new LibraryItem(cursor.getString(0), cursor.getString(1), cursor.getString(2)));
            }
        }
        return items;
    }

    @Override
    public void replaceAll(List<LibraryItem> items) {
        __db.runInTransaction(() -> {
            try (SupportSQLiteStatement delete = __db.compileStatement("DELETE FROM `RecentlyPlayed`")) {
                delete.executeUpdateDelete();
            }
            // This is a plain INSERT, so a constraint conflict throws and the transaction rolls
            // the table back to its old rows.
            try (SupportSQLiteStatement insert = __db.compileStatement(
                    "INSERT INTO `RecentlyPlayed` (`index`,`contentId`,`contentName`,`imageUrl`) VALUES (?,?,?,?)")) {
                for (int i = 0; i < items.size(); i++) {
                    LibraryItem item = items.get(i);
                    // Positions run from 0 in list order, so three items get index 0, 1 and 2.
                    insert.bindLong(1, i);
                    // contentId and contentName must be non-null, since bindString throws on null.
                    insert.bindString(2, item.getContentId());
                    insert.bindString(3, item.getContentName());
                    // A missing image URL is stored as SQL NULL, and getString reads it back as
                    // null.
                    if (item.getImageUrl() == null) {
                        insert.bindNull(4);
                    } else {
                        insert.bindString(4, item.getImageUrl());
                    }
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
