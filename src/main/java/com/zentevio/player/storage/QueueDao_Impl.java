/*
 * Stores and reads the player queue in the player_queue table of a Room database, one row per
 * queue item. Inserts go through a single insert adapter built in the constructor, which binds an
 * item's seventeen columns in a fixed order. The two read queries decode each row back field by
 * field, turning integers into booleans and passing text columns through the type converter and
 * StringListCodec. The same rows serve both play orders: one query returns every row by its
 * unshuffled index, the other only rows whose shuffled index is not -1, ordered by that index.
 * Writes run blocking inside a writable transaction, and the type converter is fetched from the
 * database lazily and then cached.
 */
package com.zentevio.player.storage;

import K8.B;

import R.d_2;

import converters.StringListCodec;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.rxjava3.RxRoom;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class QueueDao_Impl implements QueueDao {

    /**
     * Every statement in this DAO is prepared on connections obtained through this database.
     */
    private final RoomDatabase __db;

    /**
     * Built once per DAO instance and reused by every insertAll call.
     */
    private final EntityInsertAdapter<QueueItemEntity> __insertAdapterOfQueueItemEntity;

    /**
     * Left null by the constructor and filled on first use by __converter(), so code here reads it
     * only through that method.
     */
    private QueueItemEntity.Converter __converter;

    public QueueDao_Impl(@NonNull final RoomDatabase __db) {
        super();
        this.__db = __db;
        this.__insertAdapterOfQueueItemEntity = new EntityInsertAdapter<QueueItemEntity>() {
            @Override
            @NonNull
            protected String createQuery() {
                // INSERT OR REPLACE makes an item that clashes with an existing row on a unique or
                // primary key replace that row instead of failing the batch. The column list also
                // fixes placeholder numbering: the k-th column is placeholder k, so mediaId is 2
                // and genreIds is 17, as bind() assumes.
                return "INSERT OR REPLACE INTO `player_queue` (`id`,`mediaId`,`mediaName`,`artistId`,`artistName`,`albumId`,`albumName`,`imageUrl`,`durationMillis`,`isExplicit`,`isAvailableInHiRes`,`mediaType`,`formats`,`source`,`indexUnshuffled`,`indexShuffled`,`genreIds`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(@NonNull final d_2 statement,
                                @NonNull final QueueItemEntity entity) {
                // Primitive values (id, duration, the two flags, the two indexes) are bound
                // without a null check since they cannot be null. Every reference-typed value is
                // tested first and takes the null branch when absent.
                statement.u(1, entity.getId());
                if (entity.getMediaId() == null) {
                    statement.y(2);
                } else {
                    statement.q0(2, entity.getMediaId());
                }
                if (entity.getMediaName() == null) {
                    statement.y(3);
                } else {
                    statement.q0(3, entity.getMediaName());
                }
                if (entity.getArtistId() == null) {
                    statement.y(4);
                } else {
                    statement.q0(4, entity.getArtistId());
                }
                if (entity.getArtistName() == null) {
                    statement.y(5);
                } else {
                    statement.q0(5, entity.getArtistName());
                }
                if (entity.getAlbumId() == null) {
                    statement.y(6);
                } else {
                    statement.q0(6, entity.getAlbumId());
                }
                if (entity.getAlbumName() == null) {
                    statement.y(7);
                } else {
                    statement.q0(7, entity.getAlbumName());
                }
                if (entity.getImageUrl() == null) {
                    statement.y(8);
                } else {
                    statement.q0(8, entity.getImageUrl());
                }
                statement.u(9, entity.getDurationMillis());
                // Booleans are stored as integers, true as 1 and false as 0, and the read queries
                // restore them with a not-zero test.
                final int _tmp = entity.isExplicit() ? 1 : 0;
                statement.u(10, _tmp);
                final int _tmp_1 = entity.isAvailableInHiRes() ? 1 : 0;
                statement.u(11, _tmp_1);
                if (entity.getMediaType() == null) {
                    statement.y(12);
                } else {
                    statement.q0(12, entity.getMediaType());
                }
                // formats and source are turned into text by the database's type converter. If the
                // converter yields null, the column is stored as null just as for plain strings.
                final String _tmp_2 = __converter().formatsToString(entity.getFormats());
                if (_tmp_2 == null) {
                    statement.y(13);
                } else {
                    statement.q0(13, _tmp_2);
                }
                final String _tmp_3 = __converter().sourceToString(entity.getSource());
                if (_tmp_3 == null) {
                    statement.y(14);
                } else {
                    statement.q0(14, _tmp_3);
                }
                // Both order indexes are written for every item; a shuffled index of -1 keeps the
                // row out of getAllShuffled.
                statement.u(15, entity.getIndexUnshuffled());
                statement.u(16, entity.getIndexShuffled());
                // Genre ids are packed into one text column here and unpacked by
                // StringListCodec.decode in both read queries, so both sides must keep the same
                // encoding.
                final String _tmp_4 = StringListCodec.encode(entity.getGenreIds());
                if (_tmp_4 == null) {
                    statement.y(17);
                } else {
                    statement.q0(17, _tmp_4);
                }
            }
        };
    }

    @Override
    public void deleteAll() {
        // Removes every queue row inside a writable transaction and returns nothing. The statement
        // is closed in finally even if the delete fails.
        DBUtil.performBlocking(__db, false, true, (_connection) -> {
            final String _sql = "DELETE FROM player_queue";
            final d_2 _stmt = _connection.w1(_sql);
            try {
                _stmt.p1();
                return null;
            } finally {
                _stmt.close();
            }
        });
    }

    /**
     * Returns the queue in shuffled play order, leaving out rows whose indexShuffled is -1.
     * Shuffled indexes 2, -1 and 0, for example, yield two items, ordered 0 then 2.
     */
    @Override
    public B<List<QueueItemEntity>> getAllShuffled() {
        final String _sql = "SELECT * FROM player_queue WHERE indexShuffled != -1 ORDER BY indexShuffled";
        return RxRoom.c(__db, true, false, (_connection) -> {
            final d_2 _stmt = _connection.w1(_sql);
            try {
                // Column positions are looked up by name once, before the loop, so row decoding
                // does not depend on the table's physical column order.
                final int _columnIndexOfId = SQLiteStatementUtil.c(_stmt, "id");
                final int _columnIndexOfMediaId = SQLiteStatementUtil.c(_stmt, "mediaId");
                final int _columnIndexOfMediaName = SQLiteStatementUtil.c(_stmt, "mediaName");
                final int _columnIndexOfArtistId = SQLiteStatementUtil.c(_stmt, "artistId");
                final int _columnIndexOfArtistName = SQLiteStatementUtil.c(_stmt, "artistName");
                final int _columnIndexOfAlbumId = SQLiteStatementUtil.c(_stmt, "albumId");
                final int _columnIndexOfAlbumName = SQLiteStatementUtil.c(_stmt, "albumName");
                final int _columnIndexOfImageUrl = SQLiteStatementUtil.c(_stmt, "imageUrl");
                final int _columnIndexOfDurationMillis = SQLiteStatementUtil.c(_stmt, "durationMillis");
                final int _columnIndexOfIsExplicit = SQLiteStatementUtil.c(_stmt, "isExplicit");
                final int _columnIndexOfIsAvailableInHiRes = SQLiteStatementUtil.c(_stmt, "isAvailableInHiRes");
                final int _columnIndexOfMediaType = SQLiteStatementUtil.c(_stmt, "mediaType");
                final int _columnIndexOfFormats = SQLiteStatementUtil.c(_stmt, "formats");
                final int _columnIndexOfSource = SQLiteStatementUtil.c(_stmt, "source");
                final int _columnIndexOfUnshuffledIndex = SQLiteStatementUtil.c(_stmt, "indexUnshuffled");
                final int _columnIndexOfShuffledIndex = SQLiteStatementUtil.c(_stmt, "indexShuffled");
                final int _columnIndexOfGenreIds = SQLiteStatementUtil.c(_stmt, "genreIds");
                final List<QueueItemEntity> _result = new ArrayList<QueueItemEntity>();
                // Builds one entity per row in query order; a table with no matching rows gives an
                // empty list, not null.
                while (_stmt.p1()) {
                    final QueueItemEntity _item;
                    final long _tmpId;
                    _tmpId = _stmt.getLong(_columnIndexOfId);
                    final String _tmpMediaId;
                    // Each nullable text column is checked for SQL NULL first, so a null written
                    // by bind() comes back as null rather than as text.
                    if (_stmt.isNull(_columnIndexOfMediaId)) {
                        _tmpMediaId = null;
                    } else {
                        _tmpMediaId = _stmt.M0(_columnIndexOfMediaId);
                    }
                    final String _tmpMediaName;
                    if (_stmt.isNull(_columnIndexOfMediaName)) {
                        _tmpMediaName = null;
                    } else {
                        _tmpMediaName = _stmt.M0(_columnIndexOfMediaName);
                    }
                    final String _tmpArtistId;
                    if (_stmt.isNull(_columnIndexOfArtistId)) {
                        _tmpArtistId = null;
                    } else {
                        _tmpArtistId = _stmt.M0(_columnIndexOfArtistId);
                    }
                    final String _tmpArtistName;
                    if (_stmt.isNull(_columnIndexOfArtistName)) {
                        _tmpArtistName = null;
                    } else {
                        _tmpArtistName = _stmt.M0(_columnIndexOfArtistName);
                    }
                    final String _tmpAlbumId;
                    if (_stmt.isNull(_columnIndexOfAlbumId)) {
                        _tmpAlbumId = null;
                    } else {
                        _tmpAlbumId = _stmt.M0(_columnIndexOfAlbumId);
                    }
                    final String _tmpAlbumName;
                    if (_stmt.isNull(_columnIndexOfAlbumName)) {
                        _tmpAlbumName = null;
                    } else {
                        _tmpAlbumName = _stmt.M0(_columnIndexOfAlbumName);
                    }
                    final String _tmpImageUrl;
                    if (_stmt.isNull(_columnIndexOfImageUrl)) {
                        _tmpImageUrl = null;
                    } else {
                        _tmpImageUrl = _stmt.M0(_columnIndexOfImageUrl);
                    }
                    final long _tmpDurationMillis;
                    _tmpDurationMillis = _stmt.getLong(_columnIndexOfDurationMillis);
                    final boolean _tmpIsExplicit;
                    final int _tmp;
                    // Flags come back as integers, and any value other than 0 reads as true, so
                    // the 1 written by bind() restores true.
                    _tmp = (int) (_stmt.getLong(_columnIndexOfIsExplicit));
                    _tmpIsExplicit = _tmp != 0;
                    final boolean _tmpIsAvailableInHiRes;
                    final int _tmp_1;
                    _tmp_1 = (int) (_stmt.getLong(_columnIndexOfIsAvailableInHiRes));
                    _tmpIsAvailableInHiRes = _tmp_1 != 0;
                    final String _tmpMediaType;
                    if (_stmt.isNull(_columnIndexOfMediaType)) {
                        _tmpMediaType = null;
                    } else {
                        _tmpMediaType = _stmt.M0(_columnIndexOfMediaType);
                    }
                    final QueueItemEntity.Format[] _tmpFormats;
                    final String _tmp_2;
                    if (_stmt.isNull(_columnIndexOfFormats)) {
                        _tmp_2 = null;
                    } else {
                        _tmp_2 = _stmt.M0(_columnIndexOfFormats);
                    }
                    // A null formats column is still passed to the converter, which decides what
                    // null becomes; source below is handled the same way.
                    _tmpFormats = __converter().stringToFormats(_tmp_2);
                    final QueueItemEntity.Source _tmpSource;
                    final String _tmp_3;
                    if (_stmt.isNull(_columnIndexOfSource)) {
                        _tmp_3 = null;
                    } else {
                        _tmp_3 = _stmt.M0(_columnIndexOfSource);
                    }
                    _tmpSource = __converter().stringToSource(_tmp_3);
                    final int _tmpUnshuffledIndex;
                    // Both indexes are read as long and narrowed to int, the type the entity
                    // takes; -1 survives the narrowing unchanged.
                    _tmpUnshuffledIndex = (int) (_stmt.getLong(_columnIndexOfUnshuffledIndex));
                    final int _tmpShuffledIndex;
                    _tmpShuffledIndex = (int) (_stmt.getLong(_columnIndexOfShuffledIndex));
                    final String[] _tmpGenreIds;
                    final String _tmp_4;
                    if (_stmt.isNull(_columnIndexOfGenreIds)) {
                        _tmp_4 = null;
                    } else {
                        _tmp_4 = _stmt.M0(_columnIndexOfGenreIds);
                    }
                    // StringListCodec.decode also receives null when the column is null, mirroring
                    // encode on the insert side.
                    _tmpGenreIds = StringListCodec.decode(_tmp_4);
                    // Arguments are in the same order as the insert's column list. Adding a field
                    // means updating the insert query, bind(), both read loops and this call
                    // together.
                    _item = new QueueItemEntity(_tmpId,_tmpMediaId,_tmpMediaName,_tmpArtistId,_tmpArtistName,_tmpAlbumId,_tmpAlbumName,_tmpImageUrl,_tmpDurationMillis,_tmpIsExplicit,_tmpIsAvailableInHiRes,_tmpMediaType,_tmpFormats,_tmpSource,_tmpUnshuffledIndex,_tmpShuffledIndex,_tmpGenreIds);
                    _result.add(_item);
                }
                return _result;
            } finally {
                // Closed in finally so the statement is released even when decoding a row throws.
                _stmt.close();
            }
        });
    }

    @Override
    public B<List<QueueItemEntity>> getAllUnshuffled() {
        // Returns every row, including those with shuffled index -1, in original queue order by
        // indexUnshuffled.
        final String _sql = "SELECT * FROM player_queue ORDER BY indexUnshuffled";
        return RxRoom.c(__db, true, false, (_connection) -> {
            final d_2 _stmt = _connection.w1(_sql);
            try {
                final int _columnIndexOfId = SQLiteStatementUtil.c(_stmt, "id");
                final int _columnIndexOfMediaId = SQLiteStatementUtil.c(_stmt, "mediaId");
                final int _columnIndexOfMediaName = SQLiteStatementUtil.c(_stmt, "mediaName");
                final int _columnIndexOfArtistId = SQLiteStatementUtil.c(_stmt, "artistId");
                final int _columnIndexOfArtistName = SQLiteStatementUtil.c(_stmt, "artistName");
                final int _columnIndexOfAlbumId = SQLiteStatementUtil.c(_stmt, "albumId");
                final int _columnIndexOfAlbumName = SQLiteStatementUtil.c(_stmt, "albumName");
                final int _columnIndexOfImageUrl = SQLiteStatementUtil.c(_stmt, "imageUrl");
                final int _columnIndexOfDurationMillis = SQLiteStatementUtil.c(_stmt, "durationMillis");
                final int _columnIndexOfIsExplicit = SQLiteStatementUtil.c(_stmt, "isExplicit");
                final int _columnIndexOfIsAvailableInHiRes = SQLiteStatementUtil.c(_stmt, "isAvailableInHiRes");
                final int _columnIndexOfMediaType = SQLiteStatementUtil.c(_stmt, "mediaType");
                final int _columnIndexOfFormats = SQLiteStatementUtil.c(_stmt, "formats");
                final int _columnIndexOfSource = SQLiteStatementUtil.c(_stmt, "source");
                final int _columnIndexOfUnshuffledIndex = SQLiteStatementUtil.c(_stmt, "indexUnshuffled");
                final int _columnIndexOfShuffledIndex = SQLiteStatementUtil.c(_stmt, "indexShuffled");
                final int _columnIndexOfGenreIds = SQLiteStatementUtil.c(_stmt, "genreIds");
                final List<QueueItemEntity> _result = new ArrayList<QueueItemEntity>();
                // Row decoding is identical to getAllShuffled, so a change to the mapping in one
                // query must be repeated in the other.
                while (_stmt.p1()) {
                    final QueueItemEntity _item;
                    final long _tmpId;
                    _tmpId = _stmt.getLong(_columnIndexOfId);
                    final String _tmpMediaId;
                    if (_stmt.isNull(_columnIndexOfMediaId)) {
                        _tmpMediaId = null;
                    } else {
                        _tmpMediaId = _stmt.M0(_columnIndexOfMediaId);
                    }
                    final String _tmpMediaName;
                    if (_stmt.isNull(_columnIndexOfMediaName)) {
                        _tmpMediaName = null;
                    } else {
                        _tmpMediaName = _stmt.M0(_columnIndexOfMediaName);
                    }
                    final String _tmpArtistId;
                    if (_stmt.isNull(_columnIndexOfArtistId)) {
                        _tmpArtistId = null;
                    } else {
                        _tmpArtistId = _stmt.M0(_columnIndexOfArtistId);
                    }
                    final String _tmpArtistName;
                    if (_stmt.isNull(_columnIndexOfArtistName)) {
                        _tmpArtistName = null;
                    } else {
                        _tmpArtistName = _stmt.M0(_columnIndexOfArtistName);
                    }
                    final String _tmpAlbumId;
                    if (_stmt.isNull(_columnIndexOfAlbumId)) {
                        _tmpAlbumId = null;
                    } else {
                        _tmpAlbumId = _stmt.M0(_columnIndexOfAlbumId);
                    }
                    final String _tmpAlbumName;
                    if (_stmt.isNull(_columnIndexOfAlbumName)) {
                        _tmpAlbumName = null;
                    } else {
                        _tmpAlbumName = _stmt.M0(_columnIndexOfAlbumName);
                    }
                    final String _tmpImageUrl;
                    if (_stmt.isNull(_columnIndexOfImageUrl)) {
                        _tmpImageUrl = null;
                    } else {
                        _tmpImageUrl = _stmt.M0(_columnIndexOfImageUrl);
                    }
                    final long _tmpDurationMillis;
                    _tmpDurationMillis = _stmt.getLong(_columnIndexOfDurationMillis);
                    final boolean _tmpIsExplicit;
                    final int _tmp;
                    _tmp = (int) (_stmt.getLong(_columnIndexOfIsExplicit));
                    _tmpIsExplicit = _tmp != 0;
                    final boolean _tmpIsAvailableInHiRes;
                    final int _tmp_1;
                    _tmp_1 = (int) (_stmt.getLong(_columnIndexOfIsAvailableInHiRes));
                    _tmpIsAvailableInHiRes = _tmp_1 != 0;
                    final String _tmpMediaType;
                    if (_stmt.isNull(_columnIndexOfMediaType)) {
                        _tmpMediaType = null;
                    } else {
                        _tmpMediaType = _stmt.M0(_columnIndexOfMediaType);
                    }
                    final QueueItemEntity.Format[] _tmpFormats;
                    final String _tmp_2;
                    if (_stmt.isNull(_columnIndexOfFormats)) {
                        _tmp_2 = null;
                    } else {
                        _tmp_2 = _stmt.M0(_columnIndexOfFormats);
                    }
                    // The same converter instance as bind() uses, so stored text round-trips
                    // through the matching pair of conversions.
                    _tmpFormats = __converter().stringToFormats(_tmp_2);
                    final QueueItemEntity.Source _tmpSource;
                    final String _tmp_3;
                    if (_stmt.isNull(_columnIndexOfSource)) {
                        _tmp_3 = null;
                    } else {
                        _tmp_3 = _stmt.M0(_columnIndexOfSource);
                    }
                    _tmpSource = __converter().stringToSource(_tmp_3);
                    final int _tmpUnshuffledIndex;
                    _tmpUnshuffledIndex = (int) (_stmt.getLong(_columnIndexOfUnshuffledIndex));
                    final int _tmpShuffledIndex;
                    _tmpShuffledIndex = (int) (_stmt.getLong(_columnIndexOfShuffledIndex));
                    final String[] _tmpGenreIds;
                    final String _tmp_4;
                    if (_stmt.isNull(_columnIndexOfGenreIds)) {
                        _tmp_4 = null;
                    } else {
                        _tmp_4 = _stmt.M0(_columnIndexOfGenreIds);
                    }
                    _tmpGenreIds = StringListCodec.decode(_tmp_4);
                    // Each row becomes one entity carrying both indexes, even though only the
                    // unshuffled one drives the ordering here.
                    _item = new QueueItemEntity(_tmpId,_tmpMediaId,_tmpMediaName,_tmpArtistId,_tmpArtistName,_tmpAlbumId,_tmpAlbumName,_tmpImageUrl,_tmpDurationMillis,_tmpIsExplicit,_tmpIsAvailableInHiRes,_tmpMediaType,_tmpFormats,_tmpSource,_tmpUnshuffledIndex,_tmpShuffledIndex,_tmpGenreIds);
                    _result.add(_item);
                }
                return _result;
            } finally {
                // Released in finally, as in the shuffled query.
                _stmt.close();
            }
        });
    }

    @Override
    public void insertAll(final List<QueueItemEntity> items) {
        // Throws at once if items is null, before any database work starts.
        Intrinsics.checkNotNullParameter(items, "items");
        DBUtil.performBlocking(__db, false, true, (_connection) -> {
            // The whole list goes through the insert adapter in one writable transaction, with
            // each item passing through bind() and the replace-on-conflict insert.
            __insertAdapterOfQueueItemEntity.insert(_connection, items);
            return null;
        });
    }

    @Override
    public void update(final List<QueueItemEntity> items) {
        DBUtil.performBlocking(__db, false, true, (_connection) -> {
            // Runs the QueueDao interface's default update with this DAO as receiver, inside one
            // writable transaction block, so the DAO calls that default makes happen within it.
            QueueDao.DefaultImpls.update(QueueDao_Impl.this, items);
            return Unit.INSTANCE;
        });
    }

    /**
     * Synchronized lazy lookup: the first caller asks the database for its registered Converter
     * and later calls reuse it. bind() and both read loops call this for every row that needs
     * conversion.
     */
    private synchronized QueueItemEntity.Converter __converter() {
        if (__converter == null) {
            __converter = __db.getTypeConverter(QueueItemEntity.Converter.class);
        }
        return __converter;
    }

    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        // Names the converter class this DAO depends on, so the database can supply the instance
        // that __converter() later retrieves.
        return Arrays.asList(QueueItemEntity.Converter.class);
    }
}
