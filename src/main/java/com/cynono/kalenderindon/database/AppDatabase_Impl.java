/*
 * Room database implementation. Its open helper creates both tables and the room_master_table row,
 * drops the two tables, and on migration checks that each table's columns match the expected
 * layout. Create, open and migrate events go through one RoomOpenHelper delegate, which also
 * forwards them to any registered callbacks. Each DAO getter creates its implementation once per
 * database with double-checked locking on this. clearAllTables empties both tables in one
 * transaction and then compacts the file.
 */
package com.cynono.kalenderindon.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // volatile lets the DAO getters read these fields without locking and still see a fully built
  // instance.
  private volatile HariLiburDao _hariLiburDao;

  private volatile CatatanDao _catatanDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate's version 1 must equal the version in the @Database annotation.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // IF NOT EXISTS lets this run on a file that already has the tables; int fields are NOT
        // NULL, while event and note may be null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `HariLibur` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `day_of_month` INTEGER NOT NULL, `month` INTEGER NOT NULL, `year` INTEGER NOT NULL, `event` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Catatan` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `day_of_month` INTEGER NOT NULL, `month` INTEGER NOT NULL, `year` INTEGER NOT NULL, `note` TEXT, `jenis` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the same identity string that is passed to RoomOpenHelper below, so the two
        // literals must change together.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"11ea94340d8f3cda40de0e81c95f2b26\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops only the two entity tables; room_master_table is left in place.
        _db.execSQL("DROP TABLE IF EXISTS `HariLibur`");
        _db.execSQL("DROP TABLE IF EXISTS `Catatan`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks is null when no callbacks were added; the size is read once before the loop.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set before the invalidation tracker starts and before user callbacks run,
        // so both see the open database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // The last Column argument is the primary-key position, 1 for uid and 0 for the others;
        // nullability must match the CREATE statement exactly.
        final HashMap<String, TableInfo.Column> _columnsHariLibur = new HashMap<String, TableInfo.Column>(5);
        _columnsHariLibur.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1));
        _columnsHariLibur.put("day_of_month", new TableInfo.Column("day_of_month", "INTEGER", true, 0));
        _columnsHariLibur.put("month", new TableInfo.Column("month", "INTEGER", true, 0));
        _columnsHariLibur.put("year", new TableInfo.Column("year", "INTEGER", true, 0));
        _columnsHariLibur.put("event", new TableInfo.Column("event", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHariLibur = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHariLibur = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoHariLibur = new TableInfo("HariLibur", _columnsHariLibur, _foreignKeysHariLibur, _indicesHariLibur);
        final TableInfo _existingHariLibur = TableInfo.read(_db, "HariLibur");
        // Any difference from the table read from the file, in columns, keys or indices, throws
        // with both layouts in the message.
        if (! _infoHariLibur.equals(_existingHariLibur)) {
          throw new IllegalStateException("Migration didn't properly handle HariLibur(com.cynono.kalenderindon.database.HariLibur).\n"
                  + " Expected:\n" + _infoHariLibur + "\n"
                  + " Found:\n" + _existingHariLibur);
        }
        final HashMap<String, TableInfo.Column> _columnsCatatan = new HashMap<String, TableInfo.Column>(6);
        _columnsCatatan.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1));
        _columnsCatatan.put("day_of_month", new TableInfo.Column("day_of_month", "INTEGER", true, 0));
        _columnsCatatan.put("month", new TableInfo.Column("month", "INTEGER", true, 0));
        _columnsCatatan.put("year", new TableInfo.Column("year", "INTEGER", true, 0));
        _columnsCatatan.put("note", new TableInfo.Column("note", "TEXT", false, 0));
        _columnsCatatan.put("jenis", new TableInfo.Column("jenis", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCatatan = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCatatan = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCatatan = new TableInfo("Catatan", _columnsCatatan, _foreignKeysCatatan, _indicesCatatan);
        final TableInfo _existingCatatan = TableInfo.read(_db, "Catatan");
        if (! _infoCatatan.equals(_existingCatatan)) {
          throw new IllegalStateException("Migration didn't properly handle Catatan(com.cynono.kalenderindon.database.Catatan).\n"
                  + " Expected:\n" + _infoCatatan + "\n"
                  + " Found:\n" + _existingCatatan);
        }
      }
    }, "11ea94340d8f3cda40de0e81c95f2b26", "34fe2c31938470d2d7a85c2a54c4701e");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // The tracker watches these names, which must match the table names in the SQL.
    return new InvalidationTracker(this, "HariLibur","Catatan");
  }

  @Override
  public void clearAllTables() {
    // Room's main-thread check runs before any write.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction, so either both tables are emptied or neither is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `HariLibur`");
      _db.execSQL("DELETE FROM `Catatan`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite cannot VACUUM inside a transaction, so the step is skipped while an outer
      // transaction is still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public HariLiburDao hariLiburDao() {
    // The fast path skips the lock, and the re-check inside it makes sure only one
    // HariLiburDao_Impl is created.
    if (_hariLiburDao != null) {
      return _hariLiburDao;
    } else {
      synchronized(this) {
        if(_hariLiburDao == null) {
          _hariLiburDao = new HariLiburDao_Impl(this);
        }
        return _hariLiburDao;
      }
    }
  }

  @Override
  public CatatanDao catatanDao() {
    if (_catatanDao != null) {
      return _catatanDao;
    } else {
      synchronized(this) {
        if(_catatanDao == null) {
          _catatanDao = new CatatanDao_Impl(this);
        }
        return _catatanDao;
      }
    }
  }
}
