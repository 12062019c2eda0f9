/*
 * Implements the reminder DAO against a RoomDatabase and runs each write inside its own
 * transaction. The constructor builds an insertion adapter and a shared delete statement once, and
 * each method call reuses them. The delete acquires the pooled statement and releases it
 * afterwards. Reads bind their argument into a pooled query, map cursor columns by name onto
 * PetReminders objects, and close the cursor in a finally block so an exception cannot leak it.
 */
package com.velnorix.db.pet_reminder_info;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class PetReminderDao_Impl implements PetReminderDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfPetReminders;

  private final SharedSQLiteStatement __preparedStmtOfDeletePetReminder;

  public PetReminderDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPetReminders = new EntityInsertionAdapter<PetReminders>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns a new id. OR REPLACE also
        // removes any existing row with the same id or the same reminder_id, because reminder_id
        // has a unique index.
        return "INSERT OR REPLACE INTO `tbl_pet_reminder`(`id`,`reminder_id`,`event_id`,`pet_id`,`created_timestamp`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PetReminders value) {
        stmt.bindLong(1, value.getId());
        // reminder_id and pet_id are Strings that may be null, so a null value is bound as SQL
        // NULL instead of going through bindString.
        if (value.getReminder_id() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getReminder_id());
        }
        stmt.bindLong(3, value.getEvent_id());
        if (value.getPet_id() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPet_id());
        }
        stmt.bindLong(5, value.getCreated_timestamp());
      }
    };
    this.__preparedStmtOfDeletePetReminder = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM tbl_pet_reminder WHERE reminder_id=?";
        return _query;
      }
    };
  }

  @Override
  public void insertOrUpdatePetReminder(PetReminders petReminder) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfPetReminders.insert(petReminder);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deletePetReminder(int reminder_id) {
    // The shared statement is acquired before the transaction starts. It is released in finally
    // only after endTransaction, so the next call can reuse it whether or not the delete failed.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeletePetReminder.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, reminder_id);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeletePetReminder.release(_stmt);
    }
  }

  @Override
  public long getPetReminderCalernderEventID(int reminder_id) {
    final String _sql = "SELECT event_id from tbl_pet_reminder WHERE reminder_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, reminder_id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final long _result;
      // Only the first matching row is read. When no row matches, the result is 0, so a missing
      // reminder and a stored event_id of 0 return the same value.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Single<List<PetReminders>> getAllReminder() {
    final String _sql = "SELECT * from tbl_pet_reminder";
    // The query object is acquired when the Single is built, not when it runs. It is released only
    // from the callable's finalize, so it stays held until the callable is garbage-collected.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Nothing touches the database until subscription, and each subscription calls call() again on
    // the thread or scheduler doing the subscribing.
    return Single.fromCallable(new Callable<List<PetReminders>>() {
      @Override
      public List<PetReminders> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          // Column indexes are looked up by name once per run. getColumnIndexOrThrow throws if a
          // column is missing, and the Single reports that as an error.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfReminderId = _cursor.getColumnIndexOrThrow("reminder_id");
          final int _cursorIndexOfEventId = _cursor.getColumnIndexOrThrow("event_id");
          final int _cursorIndexOfPetId = _cursor.getColumnIndexOrThrow("pet_id");
          final int _cursorIndexOfCreatedTimestamp = _cursor.getColumnIndexOrThrow("created_timestamp");
          // getCount sizes the list up front. An empty table gives an empty list, not an error.
          final List<PetReminders> _result = new ArrayList<PetReminders>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final PetReminders _item;
            _item = new PetReminders();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpReminder_id;
            _tmpReminder_id = _cursor.getString(_cursorIndexOfReminderId);
            _item.setReminder_id(_tmpReminder_id);
            final long _tmpEvent_id;
            _tmpEvent_id = _cursor.getLong(_cursorIndexOfEventId);
            _item.setEvent_id(_tmpEvent_id);
            final String _tmpPet_id;
            _tmpPet_id = _cursor.getString(_cursorIndexOfPetId);
            _item.setPet_id(_tmpPet_id);
            final long _tmpCreated_timestamp;
            _tmpCreated_timestamp = _cursor.getLong(_cursorIndexOfCreatedTimestamp);
            _item.setCreated_timestamp(_tmpCreated_timestamp);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
