/*
 * Room-backed access to tbl_health_history, where each row pairs a pet id and a date with an
 * active_time number. insertActiveTime writes a whole list in one transaction through the cached
 * insertion adapter. deletePetHealth removes one row by _id through a reusable shared statement.
 * getActiveTimes maps every row for one pet back into ActiveTime objects. Both writes commit only
 * when the statement returns without throwing; otherwise endTransaction rolls the change back.
 */
package com.velnorix.db.pet_health_info;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class HealthDao_Impl implements HealthDao {
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and reused for every insertActiveTime call.
   */
  private final EntityInsertionAdapter __insertionAdapterOfActiveTime;

  private final SharedSQLiteStatement __preparedStmtOfDeletePetHealth;

  public HealthDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfActiveTime = new EntityInsertionAdapter<ActiveTime>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) writes NULL for an _id of 0, so an ActiveTime that was never read from the
        // table does not store 0 as its id; OR REPLACE overwrites any existing row the new one
        // conflicts with.
        return "INSERT OR REPLACE INTO `tbl_health_history`(`_id`,`pet_id`,`date`,`active_time`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ActiveTime value) {
        // Placeholder order must match the column list: _id 1, pet_id 2, date 3, active_time 4.
        stmt.bindLong(1, value.get_id());
        if (value.getPetId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPetId());
        }
        if (value.getDate() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDate());
        }
        stmt.bindLong(4, value.getActiveTime());
      }
    };
    // Reused by deletePetHealth; each call acquires the compiled DELETE and must hand it back.
    this.__preparedStmtOfDeletePetHealth = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM tbl_health_history WHERE _id=?";
        return _query;
      }
    };
  }

  @Override
  public void insertActiveTime(ArrayList<ActiveTime> activeTime) {
    // The whole list goes in one transaction, so if any row fails, endTransaction rolls back the
    // rows already written in this call.
    __db.beginTransaction();
    try {
      __insertionAdapterOfActiveTime.insert(activeTime);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deletePetHealth(int id) {
    // Acquired before the transaction and released in finally, so the shared DELETE is returned
    // for reuse even when execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeletePetHealth.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, id);
      // An id that matches no row deletes nothing and raises no error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeletePetHealth.release(_stmt);
    }
  }

  @Override
  public List<ActiveTime> getActiveTimes(String petid) {
    final String _sql = "SELECT * FROM tbl_health_history WHERE pet_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null petid binds NULL, and pet_id=NULL is never true in SQL, so the result is then an
    // empty list.
    if (petid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, petid);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once before the loop; a missing column throws
      // instead of reading the wrong one.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("_id");
      final int _cursorIndexOfPetId = _cursor.getColumnIndexOrThrow("pet_id");
      final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
      final int _cursorIndexOfActiveTime = _cursor.getColumnIndexOrThrow("active_time");
      final List<ActiveTime> _result = new ArrayList<ActiveTime>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _tmpPetId;
        _tmpPetId = _cursor.getString(_cursorIndexOfPetId);
        final String _tmpDate;
        _tmpDate = _cursor.getString(_cursorIndexOfDate);
        final int _tmpActiveTime;
        _tmpActiveTime = _cursor.getInt(_cursorIndexOfActiveTime);
        // The constructor takes no id, so _id is copied in with set_id; this keeps the stored key
        // on the object for deletePetHealth.
        final ActiveTime _item = new ActiveTime(_tmpPetId,_tmpDate,_tmpActiveTime);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.set_id(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cursor closed and query released in finally, even when a column lookup throws.
      _cursor.close();
      _statement.release();
    }
  }
}
