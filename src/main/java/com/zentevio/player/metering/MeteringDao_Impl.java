/*
 * Reads and writes MeterEntity rows in the metering table through Room. The constructor builds
 * three statement adapters once: insert, update by id and delete by id, each binding entity fields
 * to numbered placeholders in the order of its SQL. insert, update and
 * getStopItemByMediaIdAndStartTime run synchronously through DBUtil.performBlocking, while delete
 * and updateAsCompletable defer their work into Completables built by RxRoom.createCompletable.
 * Both read methods map columns back the same way: NULL becomes null for nullable fields, the
 * offline integer becomes a boolean, and integer columns are narrowed to int where the entity
 * takes int.
 */
package com.zentevio.player.metering;

import K8.B;

import io.reactivex.rxjava3.core.Completable;

import androidx.annotation.NonNull;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.rxjava3.RxRoom;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import kotlin.Unit;

public final class MeteringDao_Impl implements MeteringDao {
  private final RoomDatabase __db;

  private final EntityInsertAdapter<MeterEntity> __insertAdapterOfMeterEntity;

  private final EntityDeleteOrUpdateAdapter<MeterEntity> __deleteAdapterOfMeterEntity;

  private final EntityDeleteOrUpdateAdapter<MeterEntity> __updateAdapterOfMeterEntity;

  /**
   * The adapters are built once per DAO and reused, and their queries never change after
   * construction.
   */
  public MeteringDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // Binds fourteen values, positions 1 to 14, in the same order as the column list in
    // createQuery. Reordering either side alone would write values into the wrong columns.
    this.__insertAdapterOfMeterEntity = new EntityInsertAdapter<MeterEntity>() {
      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final MeterEntity entity) {
        // id is always bound as a number, so a default id reaches position 1 as 0 rather than
        // NULL, and nullif in the query handles that case.
        statement.bindLong(1, entity.getId());
        // Nullable String and Integer fields bind SQL NULL when absent, instead of passing null to
        // bindText or bindLong.
        if (entity.getMediaId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getMediaId());
        }
        if (entity.getFormat() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getFormat());
        }
        // bitrate, bitDepth and sampleRate are boxed Integers, so a missing value stays distinct
        // from 0 in the table.
        if (entity.getBitrate() == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, entity.getBitrate());
        }
        if (entity.getBitDepth() == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, entity.getBitDepth());
        }
        if (entity.getSampleRate() == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, entity.getSampleRate());
        }
        final int _tmp;
        // offline is stored as an integer, 1 for true and 0 for false. It is read back below with
        // any non-zero value meaning true.
        _tmp = entity.getOffline() ? 1 : 0;
        statement.bindLong(7, _tmp);
        if (entity.getStopTime() == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, entity.getStopTime());
        }
        // duration, numFailed and lastFailureTime have no null branch here, so they are always
        // written as numbers.
        statement.bindLong(9, entity.getDuration());
        if (entity.getPlayContextId() == null) {
          statement.bindNull(10);
        } else {
          statement.bindText(10, entity.getPlayContextId());
        }
        if (entity.getPlayContextType() == null) {
          statement.bindNull(11);
        } else {
          statement.bindText(11, entity.getPlayContextType());
        }
        if (entity.getStartTime() == null) {
          statement.bindNull(12);
        } else {
          statement.bindText(12, entity.getStartTime());
        }
        statement.bindLong(13, entity.getNumFailed());
        statement.bindLong(14, entity.getLastFailureTime());
      }

      @Override
      @NonNull
      protected String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so an entity with id 0 does not insert the
        // literal id 0. OR ABORT stops this statement on a constraint conflict and surfaces an
        // error.
        return "INSERT OR ABORT INTO `metering` (`id`,`mediaId`,`format`,`bitrate`,`bitDepth`,`sampleRate`,`offline`,`stopTime`,`duration`,`playContextId`,`playContextType`,`startTime`,`numFailed`,`lastFailureTime`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }
    };
    // Binds only the id, so every other field of the entity passed in is ignored. An id with no
    // matching row deletes nothing.
    this.__deleteAdapterOfMeterEntity = new EntityDeleteOrUpdateAdapter<MeterEntity>() {
      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final MeterEntity entity) {
        statement.bindLong(1, entity.getId());
      }

      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `metering` WHERE `id` = ?";
      }
    };
    this.__updateAdapterOfMeterEntity = new EntityDeleteOrUpdateAdapter<MeterEntity>() {
      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final MeterEntity entity) {
        // Positions 1 to 14 mirror the insert binding. The SET list also rewrites id with the same
        // value that position 15 uses in WHERE, so the row keeps its id.
        statement.bindLong(1, entity.getId());
        if (entity.getMediaId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getMediaId());
        }
        if (entity.getFormat() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getFormat());
        }
        if (entity.getBitrate() == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, entity.getBitrate());
        }
        if (entity.getBitDepth() == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, entity.getBitDepth());
        }
        if (entity.getSampleRate() == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, entity.getSampleRate());
        }
        final int _tmp;
        _tmp = entity.getOffline() ? 1 : 0;
        statement.bindLong(7, _tmp);
        if (entity.getStopTime() == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, entity.getStopTime());
        }
        statement.bindLong(9, entity.getDuration());
        if (entity.getPlayContextId() == null) {
          statement.bindNull(10);
        } else {
          statement.bindText(10, entity.getPlayContextId());
        }
        if (entity.getPlayContextType() == null) {
          statement.bindNull(11);
        } else {
          statement.bindText(11, entity.getPlayContextType());
        }
        if (entity.getStartTime() == null) {
          statement.bindNull(12);
        } else {
          statement.bindText(12, entity.getStartTime());
        }
        statement.bindLong(13, entity.getNumFailed());
        statement.bindLong(14, entity.getLastFailureTime());
        // Position 15 is the WHERE key, so an entity whose id matches no row updates nothing.
        statement.bindLong(15, entity.getId());
      }

      @Override
      @NonNull
      protected String createQuery() {
        // Each UPDATE writes every column, so a partly filled entity overwrites stored values with
        // whatever it holds, including nulls.
        return "UPDATE OR ABORT `metering` SET `id` = ?,`mediaId` = ?,`format` = ?,`bitrate` = ?,`bitDepth` = ?,`sampleRate` = ?,`offline` = ?,`stopTime` = ?,`duration` = ?,`playContextId` = ?,`playContextType` = ?,`startTime` = ?,`numFailed` = ?,`lastFailureTime` = ? WHERE `id` = ?";
      }
    };
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // Empty because every column maps to a String, boxed Integer, long, int or boolean without a
    // converter.
    return Collections.emptyList();
  }

  @Override
  public Completable delete(final MeterEntity item) {
    // A null item throws NullPointerException here, on the caller's thread, before any Completable
    // exists.
    Objects.requireNonNull(item);
    // The returned Completable does no database work until it is subscribed. The flags mark the
    // work as a write that runs inside a transaction.
    return RxRoom.createCompletable(__db, false, true, _db -> {
      __deleteAdapterOfMeterEntity.handle(_db, item);
      return Unit.INSTANCE;
    });
  }

  @Override
  public B<List<MeterEntity>> getEntities() {
    return RxRoom.c(__db, true, false,_db -> {
      // The query has no filter or ordering, so rows come back in whatever order SQLite returns
      // them.
      final String _sql = "SELECT * FROM metering";
      final SQLiteStatement _stmt = _db.prepare(_sql);
      try {
        // Each _cursorIndexOf value is computed once, before any row is stepped, and reused for
        // every row.
        final int _cursorIndexOfId = SQLiteStatementUtil.c(_stmt, "id");
        final int _cursorIndexOfMediaId = SQLiteStatementUtil.c(_stmt, "mediaId");
        final int _cursorIndexOfFormat = SQLiteStatementUtil.c(_stmt, "format");
        final int _cursorIndexOfBitrate = SQLiteStatementUtil.c(_stmt, "bitrate");
        final int _cursorIndexOfBitDepth = SQLiteStatementUtil.c(_stmt, "bitDepth");
        final int _cursorIndexOfSampleRate = SQLiteStatementUtil.c(_stmt, "sampleRate");
        final int _cursorIndexOfOffline = SQLiteStatementUtil.c(_stmt, "offline");
        final int _cursorIndexOfStopTime = SQLiteStatementUtil.c(_stmt, "stopTime");
        final int _cursorIndexOfDuration = SQLiteStatementUtil.c(_stmt, "duration");
        final int _cursorIndexOfPlayContextId = SQLiteStatementUtil.c(_stmt, "playContextId");
        final int _cursorIndexOfPlayContextType = SQLiteStatementUtil.c(_stmt, "playContextType");
        final int _cursorIndexOfStartTime = SQLiteStatementUtil.c(_stmt, "startTime");
        final int _cursorIndexOfNumFailed = SQLiteStatementUtil.c(_stmt, "numFailed");
        final int _cursorIndexOfLastFailureTime = SQLiteStatementUtil.c(_stmt, "lastFailureTime");
        // An empty table leaves this list empty rather than null.
        final List<MeterEntity> _result = new ArrayList<MeterEntity>();
        // step advances to the next row and returns false once the rows run out, which ends the
        // loop.
        while (_stmt.step()) {
          final MeterEntity _item;
          final long _tmpId;
          // id, offline, duration, numFailed and lastFailureTime are read without an isNull check.
          _tmpId = _stmt.getLong(_cursorIndexOfId);
          final String _tmpMediaId;
          if (_stmt.isNull(_cursorIndexOfMediaId)) {
            _tmpMediaId = null;
          } else {
            _tmpMediaId = _stmt.getText(_cursorIndexOfMediaId);
          }
          final String _tmpFormat;
          if (_stmt.isNull(_cursorIndexOfFormat)) {
            _tmpFormat = null;
          } else {
            _tmpFormat = _stmt.getText(_cursorIndexOfFormat);
          }
          final Integer _tmpBitrate;
          if (_stmt.isNull(_cursorIndexOfBitrate)) {
            _tmpBitrate = null;
          } else {
            // Each column is read as a long and narrowed to int. Java's narrowing keeps the low 32
            // bits, so a stored 4294967297 would read as 1.
            _tmpBitrate = (int) (_stmt.getLong(_cursorIndexOfBitrate));
          }
          final Integer _tmpBitDepth;
          if (_stmt.isNull(_cursorIndexOfBitDepth)) {
            _tmpBitDepth = null;
          } else {
            _tmpBitDepth = (int) (_stmt.getLong(_cursorIndexOfBitDepth));
          }
          final Integer _tmpSampleRate;
          if (_stmt.isNull(_cursorIndexOfSampleRate)) {
            _tmpSampleRate = null;
          } else {
            _tmpSampleRate = (int) (_stmt.getLong(_cursorIndexOfSampleRate));
          }
          final boolean _tmpOffline;
          final int _tmp;
          // Any non-zero value counts as offline; for example, a stored 2 reads as true.
          _tmp = (int) (_stmt.getLong(_cursorIndexOfOffline));
          _tmpOffline = _tmp != 0;
          final String _tmpStopTime;
          if (_stmt.isNull(_cursorIndexOfStopTime)) {
            _tmpStopTime = null;
          } else {
            _tmpStopTime = _stmt.getText(_cursorIndexOfStopTime);
          }
          final int _tmpDuration;
          _tmpDuration = (int) (_stmt.getLong(_cursorIndexOfDuration));
          final String _tmpPlayContextId;
          if (_stmt.isNull(_cursorIndexOfPlayContextId)) {
            _tmpPlayContextId = null;
          } else {
            _tmpPlayContextId = _stmt.getText(_cursorIndexOfPlayContextId);
          }
          final String _tmpPlayContextType;
          if (_stmt.isNull(_cursorIndexOfPlayContextType)) {
            _tmpPlayContextType = null;
          } else {
            _tmpPlayContextType = _stmt.getText(_cursorIndexOfPlayContextType);
          }
          final String _tmpStartTime;
          if (_stmt.isNull(_cursorIndexOfStartTime)) {
            _tmpStartTime = null;
          } else {
            _tmpStartTime = _stmt.getText(_cursorIndexOfStartTime);
          }
          final int _tmpNumFailed;
          _tmpNumFailed = (int) (_stmt.getLong(_cursorIndexOfNumFailed));
          final long _tmpLastFailureTime;
          _tmpLastFailureTime = _stmt.getLong(_cursorIndexOfLastFailureTime);
          // The arguments follow the MeterEntity constructor order, which matches the column order
          // used when binding.
          _item = new MeterEntity(_tmpId,_tmpMediaId,_tmpFormat,_tmpBitrate,_tmpBitDepth,_tmpSampleRate,_tmpOffline,_tmpStopTime,_tmpDuration,_tmpPlayContextId,_tmpPlayContextType,_tmpStartTime,_tmpNumFailed,_tmpLastFailureTime);
          _result.add(_item);
        }
        return _result;
      } finally {
        // Closing in finally releases the statement even when a column read throws partway through
        // the rows.
        _stmt.close();
      }
    });
  }

  @Override
  public MeterEntity getStopItemByMediaIdAndStartTime(final String mediaId, final String time) {
    // Runs synchronously on the calling thread and blocks until the query finishes. The flags mark
    // it read-only with no transaction.
    return (MeterEntity) DBUtil.performBlocking(__db, true, false,_db -> {
      // Only rows that have a stopTime match. Because = never matches NULL in SQL, a null mediaId
      // or a null time finds no row, and the method returns null.
      final String _sql = "SELECT * FROM metering WHERE mediaId = ? AND startTime = ? AND stopTime NOT NULL";
      final SQLiteStatement _stmt = _db.prepare(_sql);
      try {
        // Null arguments are bound as SQL NULL rather than as text.
        if (mediaId == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindText(1, mediaId);
        }
        if (time == null) {
          _stmt.bindNull(2);
        } else {
          _stmt.bindText(2, time);
        }
        // Parameters are bound before the column lookups, and both happen before step runs the
        // query.
        final int _cursorIndexOfId = SQLiteStatementUtil.c(_stmt, "id");
        final int _cursorIndexOfMediaId = SQLiteStatementUtil.c(_stmt, "mediaId");
        final int _cursorIndexOfFormat = SQLiteStatementUtil.c(_stmt, "format");
        final int _cursorIndexOfBitrate = SQLiteStatementUtil.c(_stmt, "bitrate");
        final int _cursorIndexOfBitDepth = SQLiteStatementUtil.c(_stmt, "bitDepth");
        final int _cursorIndexOfSampleRate = SQLiteStatementUtil.c(_stmt, "sampleRate");
        final int _cursorIndexOfOffline = SQLiteStatementUtil.c(_stmt, "offline");
        final int _cursorIndexOfStopTime = SQLiteStatementUtil.c(_stmt, "stopTime");
        final int _cursorIndexOfDuration = SQLiteStatementUtil.c(_stmt, "duration");
        final int _cursorIndexOfPlayContextId = SQLiteStatementUtil.c(_stmt, "playContextId");
        final int _cursorIndexOfPlayContextType = SQLiteStatementUtil.c(_stmt, "playContextType");
        final int _cursorIndexOfStartTime = SQLiteStatementUtil.c(_stmt, "startTime");
        final int _cursorIndexOfNumFailed = SQLiteStatementUtil.c(_stmt, "numFailed");
        final int _cursorIndexOfLastFailureTime = SQLiteStatementUtil.c(_stmt, "lastFailureTime");
        final MeterEntity _result;
        // Only the first matching row is mapped. Any further matches are ignored, and no match
        // gives null.
        if (_stmt.step()) {
          final long _tmpId;
          _tmpId = _stmt.getLong(_cursorIndexOfId);
          final String _tmpMediaId;
          if (_stmt.isNull(_cursorIndexOfMediaId)) {
            _tmpMediaId = null;
          } else {
            _tmpMediaId = _stmt.getText(_cursorIndexOfMediaId);
          }
          final String _tmpFormat;
          if (_stmt.isNull(_cursorIndexOfFormat)) {
            _tmpFormat = null;
          } else {
            _tmpFormat = _stmt.getText(_cursorIndexOfFormat);
          }
          final Integer _tmpBitrate;
          if (_stmt.isNull(_cursorIndexOfBitrate)) {
            _tmpBitrate = null;
          } else {
            _tmpBitrate = (int) (_stmt.getLong(_cursorIndexOfBitrate));
          }
          final Integer _tmpBitDepth;
          if (_stmt.isNull(_cursorIndexOfBitDepth)) {
            _tmpBitDepth = null;
          } else {
            _tmpBitDepth = (int) (_stmt.getLong(_cursorIndexOfBitDepth));
          }
          final Integer _tmpSampleRate;
          if (_stmt.isNull(_cursorIndexOfSampleRate)) {
            _tmpSampleRate = null;
          } else {
            _tmpSampleRate = (int) (_stmt.getLong(_cursorIndexOfSampleRate));
          }
          final boolean _tmpOffline;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_cursorIndexOfOffline));
          _tmpOffline = _tmp != 0;
          final String _tmpStopTime;
          if (_stmt.isNull(_cursorIndexOfStopTime)) {
            _tmpStopTime = null;
          } else {
            _tmpStopTime = _stmt.getText(_cursorIndexOfStopTime);
          }
          final int _tmpDuration;
          _tmpDuration = (int) (_stmt.getLong(_cursorIndexOfDuration));
          final String _tmpPlayContextId;
          if (_stmt.isNull(_cursorIndexOfPlayContextId)) {
            _tmpPlayContextId = null;
          } else {
            _tmpPlayContextId = _stmt.getText(_cursorIndexOfPlayContextId);
          }
          final String _tmpPlayContextType;
          if (_stmt.isNull(_cursorIndexOfPlayContextType)) {
            _tmpPlayContextType = null;
          } else {
            _tmpPlayContextType = _stmt.getText(_cursorIndexOfPlayContextType);
          }
          final String _tmpStartTime;
          if (_stmt.isNull(_cursorIndexOfStartTime)) {
            _tmpStartTime = null;
          } else {
            _tmpStartTime = _stmt.getText(_cursorIndexOfStartTime);
          }
          final int _tmpNumFailed;
          _tmpNumFailed = (int) (_stmt.getLong(_cursorIndexOfNumFailed));
          final long _tmpLastFailureTime;
          _tmpLastFailureTime = _stmt.getLong(_cursorIndexOfLastFailureTime);
          _result = new MeterEntity(_tmpId,_tmpMediaId,_tmpFormat,_tmpBitrate,_tmpBitDepth,_tmpSampleRate,_tmpOffline,_tmpStopTime,_tmpDuration,_tmpPlayContextId,_tmpPlayContextType,_tmpStartTime,_tmpNumFailed,_tmpLastFailureTime);
        } else {
          // An empty result is returned as null, so callers must check the result before using it.
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public void insert(final MeterEntity item) {
    // A null item is rejected before the database is touched. The insert runs synchronously inside
    // a transaction, and nothing reports the new row's id to the caller.
    Objects.requireNonNull(item);
    DBUtil.performBlocking(__db, false, true,_db -> {
      __insertAdapterOfMeterEntity.insert(_db, item);
      return null;
    });
  }

  @Override
  public void update(final MeterEntity item) {
    Objects.requireNonNull(item);
    // Follows the same blocking, transactional path as insert but through the update adapter. An
    // id that is not in the table changes nothing and raises no error.
    DBUtil.performBlocking(__db, false, true,_db -> {
      __updateAdapterOfMeterEntity.handle(_db, item);
      return null;
    });
  }

  @Override
  public Completable updateAsCompletable(final MeterEntity item) {
    // The deferred counterpart of update: the null check happens at once, but the UPDATE runs only
    // when the Completable is subscribed.
    Objects.requireNonNull(item);
    return RxRoom.createCompletable(__db, false, true, _db -> {
      __updateAdapterOfMeterEntity.handle(_db, item);
      return Unit.INSTANCE;
    });
  }
}
