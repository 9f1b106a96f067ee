/*
 * Implements CatatanDao on a Room database. The constructor builds three reusable statement
 * adapters that bind a Catatan's fields into insert, delete and update SQL, and each write method
 * runs one adapter inside its own transaction. The two read methods bind their int arguments to a
 * pooled RoomSQLiteQuery and map each cursor row into a new Catatan. They then close the cursor
 * and release the query, in that order. Every method works on the one RoomDatabase passed to the
 * constructor.
 */
package com.cynono.kalenderindon.database;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class CatatanDao_Impl implements CatatanDao {
  /**
   * Shared by all three adapters and all five methods; every transaction and query runs on it.
   */
  private final RoomDatabase db;

  /**
   * Builds and binds the insert statement for both insertAll and insertCatatan.
   */
  private final EntityInsertionAdapter insertionAdapterOfCatatan;

  /**
   * Deletes rows matched by uid alone.
   */
  private final EntityDeletionOrUpdateAdapter deletionAdapterOfCatatan;

  /**
   * Overwrites every column of the row whose uid matches.
   */
  private final EntityDeletionOrUpdateAdapter updateAdapterOfCatatan;

  public CatatanDao_Impl(RoomDatabase __db) {
    this.db = __db;
    this.insertionAdapterOfCatatan = new EntityInsertionAdapter<Catatan>(__db) {
      @Override
      public String createQuery() {
        // nullif turns a uid of 0 into NULL, so a Catatan left at uid 0 is inserted without an
        // explicit key value. OR ABORT makes a constraint conflict throw instead of replacing a
        // row.
        return "INSERT OR ABORT INTO `Catatan`(`uid`,`day_of_month`,`month`,`year`,`note`,`jenis`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Catatan value) {
        // Bind positions 1 to 6 must follow the column order in createQuery; reordering either
        // side would put values into the wrong columns.
        stmt.bindLong(1, value.uid);
        stmt.bindLong(2, value.dayOfMonth);
        stmt.bindLong(3, value.month);
        stmt.bindLong(4, value.year);
        // A null note is stored as SQL NULL rather than passed to bindString.
        if (value.note == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.note);
        }
        stmt.bindLong(6, value.jenis);
      }
    };
    this.deletionAdapterOfCatatan = new EntityDeletionOrUpdateAdapter<Catatan>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `Catatan` WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Catatan value) {
        // Only uid is bound, so the other fields of the passed Catatan have no effect on which row
        // is removed.
        stmt.bindLong(1, value.uid);
      }
    };
    this.updateAdapterOfCatatan = new EntityDeletionOrUpdateAdapter<Catatan>(__db) {
      @Override
      public String createQuery() {
        // uid appears twice, once in SET and once in WHERE, and both are bound to the same value,
        // so the key stays unchanged. A Catatan whose uid has no row updates nothing.
        return "UPDATE OR ABORT `Catatan` SET `uid` = ?,`day_of_month` = ?,`month` = ?,`year` = ?,`note` = ?,`jenis` = ? WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Catatan value) {
        stmt.bindLong(1, value.uid);
        stmt.bindLong(2, value.dayOfMonth);
        stmt.bindLong(3, value.month);
        stmt.bindLong(4, value.year);
        if (value.note == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.note);
        }
        stmt.bindLong(6, value.jenis);
        // The seventh placeholder is the WHERE uid; binding it to value.uid is what selects the
        // row to overwrite.
        stmt.bindLong(7, value.uid);
      }
    };
  }

  @Override
  public void insertAll(final List<Catatan> notes) {
    // If insert throws, for example on a conflict in one note, setTransactionSuccessful is skipped
    // and endTransaction rolls back every note in the list, so the batch is all or nothing.
    db.beginTransaction();
    try {
      insertionAdapterOfCatatan.insert(notes);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public long insertCatatan(final Catatan note) {
    db.beginTransaction();
    try {
      // Returns the SQLite row id of the inserted row.
      long _result = insertionAdapterOfCatatan.insertAndReturnId(note);
      db.setTransactionSuccessful();
      return _result;
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void deleteCatatan(final Catatan note) {
    db.beginTransaction();
    try {
      // The count of deleted rows from handle is dropped, so deleting a Catatan whose uid has no
      // row finishes silently.
      deletionAdapterOfCatatan.handle(note);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void updateCatatan(final Catatan note) {
    db.beginTransaction();
    try {
      // As with delete, the affected-row count is ignored, so a missing uid raises no error.
      updateAdapterOfCatatan.handle(note);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public List<Catatan> getAll(final int year, final int month) {
    // The table name is lower case here but `Catatan` in the write statements; SQLite matches
    // table names regardless of case, so both reach the same table. Arguments bind by position,
    // year first and then month.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM catatan where year= ? AND month= ?", 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, year);
    _argIndex = 2;
    _statement.bindLong(_argIndex, month);
    final Cursor _cursor = db.query(_statement);
    try {
      // Column indexes are looked up once by name before the loop, and getColumnIndexOrThrow fails
      // at once if the result lacks a column.
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfDayOfMonth = _cursor.getColumnIndexOrThrow("day_of_month");
      final int _cursorIndexOfMonth = _cursor.getColumnIndexOrThrow("month");
      final int _cursorIndexOfYear = _cursor.getColumnIndexOrThrow("year");
      final int _cursorIndexOfNote = _cursor.getColumnIndexOrThrow("note");
      final int _cursorIndexOfJenis = _cursor.getColumnIndexOrThrow("jenis");
      // Sized to the row count; when no rows match, the result is an empty list.
      final List<Catatan> _result = new ArrayList<Catatan>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Catatan _item;
        _item = new Catatan();
        _item.uid = _cursor.getLong(_cursorIndexOfUid);
        _item.dayOfMonth = _cursor.getInt(_cursorIndexOfDayOfMonth);
        _item.month = _cursor.getInt(_cursorIndexOfMonth);
        _item.year = _cursor.getInt(_cursorIndexOfYear);
        // A NULL note comes back as null, mirroring the null binding on write.
        _item.note = _cursor.getString(_cursorIndexOfNote);
        _item.jenis = _cursor.getInt(_cursorIndexOfJenis);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query is released back to Room's pool, and the finally
      // block runs even if mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Catatan> selectCatatan(final int dayOfMonth, final int month, final int year) {
    // Matches one calendar day with placeholders bound as day, month, year; several notes on the
    // same day all come back.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM catatan where day_of_month = ? AND month = ? AND year = ?", 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, dayOfMonth);
    _argIndex = 2;
    _statement.bindLong(_argIndex, month);
    _argIndex = 3;
    _statement.bindLong(_argIndex, year);
    final Cursor _cursor = db.query(_statement);
    try {
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfDayOfMonth = _cursor.getColumnIndexOrThrow("day_of_month");
      final int _cursorIndexOfMonth = _cursor.getColumnIndexOrThrow("month");
      final int _cursorIndexOfYear = _cursor.getColumnIndexOrThrow("year");
      final int _cursorIndexOfNote = _cursor.getColumnIndexOrThrow("note");
      final int _cursorIndexOfJenis = _cursor.getColumnIndexOrThrow("jenis");
      final List<Catatan> _result = new ArrayList<Catatan>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Catatan _item;
        _item = new Catatan();
        // uid is read as a long here, unlike HariLibur's int key.
        _item.uid = _cursor.getLong(_cursorIndexOfUid);
        _item.dayOfMonth = _cursor.getInt(_cursorIndexOfDayOfMonth);
        _item.month = _cursor.getInt(_cursorIndexOfMonth);
        _item.year = _cursor.getInt(_cursorIndexOfYear);
        _item.note = _cursor.getString(_cursorIndexOfNote);
        _item.jenis = _cursor.getInt(_cursorIndexOfJenis);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
