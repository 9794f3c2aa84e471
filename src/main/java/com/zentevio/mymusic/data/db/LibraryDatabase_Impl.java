/*
 * Implements the app's Room database with three tables, RecentlyPlayed, Albums and Artists, at
 * schema version 1. When the database opens, Room uses the delegate from createOpenDelegate to
 * create or drop the tables and to record the identity hash in room_master_table. On open, the
 * delegate also checks each live table against the expected columns. The DAO accessors each build
 * their DAO once, on first use, and pass this database to it. The invalidation tracker watches the
 * same three tables so observers learn of writes.
 */
package com.zentevio.mymusic.data.db;

import dao.AlbumDao;
import dao.AlbumDao_Impl;
import dao.ArtistDao;
import dao.ArtistDao_Impl;
import dao.RecentlyPlayedDao;
import dao.RecentlyPlayedDao_Impl;

import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class LibraryDatabase_Impl extends LibraryDatabase {
  // Each DAO field is volatile so the unlocked null check in its accessor sees a fully built
  // instance published by another thread.
  private volatile RecentlyPlayedDao _recentlyPlayedDao;

  private volatile AlbumDao _albumDao;

  private volatile ArtistDao _artistDao;

  @Override
  protected RoomOpenDelegate createOpenDelegate() {
    // Schema version is 1; the first hash is the same value written into room_master_table below,
    // and Room compares the stored value with it to detect a schema that no longer matches.
    final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(1, "da7c7c120d45c026d08f360d39bbd049", "3f53f8f2908630cd4f34b153a6c92377") {
      @Override
      public void createAllTables(SQLiteConnection _db) {
        // `index` is quoted because it is an SQL keyword; imageUrl is the only column allowed to
        // be null, which the validation below mirrors.
        SQLite.execSQL(_db, "CREATE TABLE IF NOT EXISTS `RecentlyPlayed` (`index` INTEGER NOT NULL, `contentId` TEXT NOT NULL, `contentName` TEXT NOT NULL, `imageUrl` TEXT, PRIMARY KEY(`index`))");
        SQLite.execSQL(_db, "CREATE TABLE IF NOT EXISTS `Albums` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `artistId` TEXT NOT NULL, `artistName` TEXT NOT NULL, `isExplicit` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        SQLite.execSQL(_db, "CREATE TABLE IF NOT EXISTS `Artists` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // The bookkeeping table holds a single row with id 42; INSERT OR REPLACE overwrites that
        // row rather than adding a second one when creation runs again.
        SQLite.execSQL(_db, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        SQLite.execSQL(_db, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'da7c7c120d45c026d08f360d39bbd049')");
      }

      @Override
      public void dropAllTables(SQLiteConnection _db) {
        // Only the three entity tables are dropped and room_master_table stays; createAllTables
        // uses IF NOT EXISTS and INSERT OR REPLACE, so it can run again on top of it.
        SQLite.execSQL(_db, "DROP TABLE IF EXISTS `RecentlyPlayed`");
        SQLite.execSQL(_db, "DROP TABLE IF EXISTS `Albums`");
        SQLite.execSQL(_db, "DROP TABLE IF EXISTS `Artists`");
      }

      @Override
      public void onCreate(SQLiteConnection _db) {
      }

      @Override
      public void onOpen(SQLiteConnection _db) {
        // Passes the opened connection to the base database class's internalInitialize so it
        // completes its own setup for this connection.
        LibraryDatabase_Impl.this.internalInitialize(_db);
      }

      @Override
      public void onPreMigrate(SQLiteConnection _db) {
      }

      @Override
      public void onPostMigrate(SQLiteConnection _db) {
        // Room's helper drops full-text-search sync triggers once migrations have run.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public ValidationResult onValidateSchema(SQLiteConnection _db) {
        final HashMap<String, TableInfo.Column> _columnsRecentlyPlayed = new HashMap<String, TableInfo.Column>(4);
        // Column arguments are name, SQL type, not-null flag, position in the primary key (1 for
        // the single key column, 0 for columns outside the key) and default value, here none.
        _columnsRecentlyPlayed.put("index", new TableInfo.Column("index", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentlyPlayed.put("contentId", new TableInfo.Column("contentId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentlyPlayed.put("contentName", new TableInfo.Column("contentName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentlyPlayed.put("imageUrl", new TableInfo.Column("imageUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // No foreign keys or indices are expected on this table; Albums and Artists below follow
        // the same pattern.
        final HashSet<TableInfo.ForeignKey> _foreignKeysRecentlyPlayed = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRecentlyPlayed = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRecentlyPlayed = new TableInfo("RecentlyPlayed", _columnsRecentlyPlayed, _foreignKeysRecentlyPlayed, _indicesRecentlyPlayed);
        final TableInfo _existingRecentlyPlayed = TableInfo.read(_db, "RecentlyPlayed");
        if (!_infoRecentlyPlayed.equals(_existingRecentlyPlayed)) {
          // The message names the entity class mapped to the table and prints both table
          // descriptions so the differing column can be found.
          return new ValidationResult(false, "RecentlyPlayed(com.zentevio.mymusic.data.db.RecentlyPlayedEntity).\n"
                  + " Expected:\n" + _infoRecentlyPlayed + "\n"
                  + " Found:\n" + _existingRecentlyPlayed);
        }
        final HashMap<String, TableInfo.Column> _columnsAlbums = new HashMap<String, TableInfo.Column>(5);
        _columnsAlbums.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlbums.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlbums.put("artistId", new TableInfo.Column("artistId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlbums.put("artistName", new TableInfo.Column("artistName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlbums.put("isExplicit", new TableInfo.Column("isExplicit", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAlbums = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAlbums = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAlbums = new TableInfo("Albums", _columnsAlbums, _foreignKeysAlbums, _indicesAlbums);
        final TableInfo _existingAlbums = TableInfo.read(_db, "Albums");
        if (!_infoAlbums.equals(_existingAlbums)) {
          return new ValidationResult(false, "Albums(com.zentevio.mymusic.data.db.AlbumEntity).\n"
                  + " Expected:\n" + _infoAlbums + "\n"
                  + " Found:\n" + _existingAlbums);
        }
        final HashMap<String, TableInfo.Column> _columnsArtists = new HashMap<String, TableInfo.Column>(2);
        _columnsArtists.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArtists.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysArtists = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesArtists = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoArtists = new TableInfo("Artists", _columnsArtists, _foreignKeysArtists, _indicesArtists);
        final TableInfo _existingArtists = TableInfo.read(_db, "Artists");
        if (!_infoArtists.equals(_existingArtists)) {
          return new ValidationResult(false, "Artists(com.zentevio.mymusic.data.db.ArtistEntity).\n"
                  + " Expected:\n" + _infoArtists + "\n"
                  + " Found:\n" + _existingArtists);
        }
        // Reached only when all three tables match.
        return new ValidationResult(true, null);
      }
    };
    return _openDelegate;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // Empty: this database declares no auto-migration specs.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Keys each DAO interface to the list of type converters its implementation reports as needed.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(AlbumDao.class, AlbumDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ArtistDao.class, ArtistDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(RecentlyPlayedDao.class, RecentlyPlayedDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public ArtistDao artistDao() {
    // Double-checked locking: the fast path returns the cached DAO without locking; otherwise the
    // lock on this database and a second null check make sure only one instance is built even when
    // threads race. recentlyPlayedDao and albumDao follow the same pattern.
    if (_artistDao != null) {
      return _artistDao;
    } else {
      synchronized(this) {
        if(_artistDao == null) {
          _artistDao = new ArtistDao_Impl(this);
        }
        return _artistDao;
      }
    }
  }

  @Override
  public RecentlyPlayedDao recentlyPlayedDao() {
    if (_recentlyPlayedDao != null) {
      return _recentlyPlayedDao;
    } else {
      synchronized(this) {
        if(_recentlyPlayedDao == null) {
          _recentlyPlayedDao = new RecentlyPlayedDao_Impl(this);
        }
        return _recentlyPlayedDao;
      }
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Tracks the three entity tables by name; the empty maps mean no shadow tables and no views
    // depend on them.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "RecentlyPlayed","Albums","Artists");
  }

  @Override
  public AlbumDao albumDao() {
    if (_albumDao != null) {
      return _albumDao;
    } else {
      synchronized(this) {
        if(_albumDao == null) {
          _albumDao = new AlbumDao_Impl(this);
        }
        return _albumDao;
      }
    }
  }

  @Override
  public List<Migration> getAutoMigrations(
      @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // No auto migrations, consistent with the empty spec set above.
    return new ArrayList<Migration>();
  }
}
