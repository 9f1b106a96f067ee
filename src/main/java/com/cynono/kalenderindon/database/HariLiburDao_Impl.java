/*
 * Implements HariLiburDao on a Room database. One insertion adapter binds a HariLibur's fields for
 * batch inserts that run in a single transaction. The two read methods bind their int arguments to
 * a pooled RoomSQLiteQuery: getAll maps each row to a new HariLibur, and getCount reads one
 * integer. Both reads close the cursor and then release the query in a finally block.
 */
package com.cynono.kalenderindon.database;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class HariLiburDao_Impl implements HariLiburDao {
  private final RoomDatabase db;

  private final EntityInsertionAdapter insertionAdapterOfHariLibur;

  public HariLiburDao_Impl(RoomDatabase __db) {
    this.db = __db;
    this.insertionAdapterOfHariLibur = new EntityInsertionAdapter<HariLibur>(__db) {
      @Override
      public String createQuery() {
        // nullif maps a uid of 0 to NULL so SQLite assigns the autoGenerate key; OR ABORT makes a
        // conflicting row throw.
        return "INSERT OR ABORT INTO `HariLibur`(`uid`,`day_of_month`,`month`,`year`,`event`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HariLibur value) {
        stmt.bindLong(1, value.uid);
        stmt.bindLong(2, value.dayOfMonth);
        stmt.bindLong(3, value.month);
        stmt.bindLong(4, value.year);
        // A null event is bound as SQL NULL.
        if (value.event == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.event);
        }
      }
    };
  }

  @Override
  public void insertAll(final List<HariLibur> liburList) {
    // A failed insert skips setTransactionSuccessful, so endTransaction rolls back the whole list.
    db.beginTransaction();
    try {
      insertionAdapterOfHariLibur.insert(liburList);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public List<HariLibur> getAll(final int year, final int bulan) {
    // bulan binds as the second placeholder against the month column; lower-case harilibur names
    // the same table as `HariLibur`, since SQLite ignores case in table names.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM harilibur where year= ? AND month= ?", 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, year);
    _argIndex = 2;
    _statement.bindLong(_argIndex, bulan);
    final Cursor _cursor = db.query(_statement);
    try {
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfDayOfMonth = _cursor.getColumnIndexOrThrow("day_of_month");
      final int _cursorIndexOfMonth = _cursor.getColumnIndexOrThrow("month");
      final int _cursorIndexOfYear = _cursor.getColumnIndexOrThrow("year");
      final int _cursorIndexOfEvent = _cursor.getColumnIndexOrThrow("event");
      final List<HariLibur> _result = new ArrayList<HariLibur>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final HariLibur _item;
        _item = new HariLibur();
        // uid is an int in HariLibur, so it is read with getInt.
        _item.uid = _cursor.getInt(_cursorIndexOfUid);
        _item.dayOfMonth = _cursor.getInt(_cursorIndexOfDayOfMonth);
        _item.month = _cursor.getInt(_cursorIndexOfMonth);
        _item.year = _cursor.getInt(_cursorIndexOfYear);
        _item.event = _cursor.getString(_cursorIndexOfEvent);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getCount(final int year) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(uid) FROM harilibur where year= ?", 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, year);
    final Cursor _cursor = db.query(_statement);
    try {
      int _result;
      // COUNT yields one row even when nothing matches, giving 0 in that case; the else branch
      // only covers a cursor with no rows at all.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
