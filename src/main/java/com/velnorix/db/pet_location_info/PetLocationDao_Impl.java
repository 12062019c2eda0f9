/*
 * Room-backed store for two tables: tbl_pet_location holds single location points, and
 * tbl_pet_location_polyline holds tracks with start and end times, coordinates, distance and an
 * upload flag. The constructor builds two insert adapters and five shared statements once, all
 * bound to the same RoomDatabase. Each write method opens a transaction, runs one of them, and
 * commits only if nothing threw. Each read takes a pooled RoomSQLiteQuery, maps cursor rows into
 * PetLocation or PetLocationPolyline objects by column name, and releases the cursor and query in
 * finally. Polyline rows are replaced whole on insert; updateEndTime changes only the end time.
 */
package com.velnorix.db.pet_location_info;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class PetLocationDao_Impl implements PetLocationDao {
  /**
   * Every transaction and query in this class runs against this one database.
   */
  private final RoomDatabase __db;

  /**
   * Holds the INSERT OR REPLACE for tbl_pet_location; its insert takes a single entity, an array
   * or a list, as the three overloads below show.
   */
  private final EntityInsertionAdapter __insertionAdapterOfPetLocation;

  private final EntityInsertionAdapter __insertionAdapterOfPetLocationPolyline;

  /**
   * Deletes by key_id, not by _id; it is acquired and released around each deletePetlocation(int)
   * call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeletePetlocation;

  private final SharedSQLiteStatement __preparedStmtOfDeletePetlocationAll;

  private final SharedSQLiteStatement __preparedStmtOfUpdateEndTime;

  private final SharedSQLiteStatement __preparedStmtOfDeletePetlocationPolyLine;

  private final SharedSQLiteStatement __preparedStmtOfDeleteEmptyPetlocationPolyLine;

  public PetLocationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPetLocation = new EntityInsertionAdapter<PetLocation>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a zero _id into NULL, so a point still at the default id 0 never
        // stores key 0. A row with a nonzero _id that hits an existing unique key replaces that
        // row.
        return "INSERT OR REPLACE INTO `tbl_pet_location`(`_id`,`key_id`,`pet_id`,`pet_latitude`,`pet_longitude`,`recorded_timestamp`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PetLocation value) {
        // Placeholder order must match the column list above: _id 1, key_id 2, pet_id 3, latitude
        // 4, longitude 5, timestamp 6.
        stmt.bindLong(1, value.get_id());
        stmt.bindLong(2, value.getKey_id());
        // A null pet_id is stored as SQL NULL, so such a point is never matched by the pet_id=?
        // count below.
        if (value.getPet_id() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPet_id());
        }
        if (value.getPet_latitude() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPet_latitude());
        }
        if (value.getPet_longitude() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPet_longitude());
        }
        stmt.bindLong(6, value.getRecorded_timestamp());
      }
    };
    this.__insertionAdapterOfPetLocationPolyline = new EntityInsertionAdapter<PetLocationPolyline>(__db) {
      @Override
      public String createQuery() {
        // Same nullif rule as the point table. A nonzero _id rewrites the whole existing polyline
        // row, which is how insertOrUpdatePetPolyline performs an update.
        return "INSERT OR REPLACE INTO `tbl_pet_location_polyline`(`_id`,`pet_id`,`pet_polyline`,`start_timestamp`,`end_timestamp`,`is_uploaded`,`distance_covered`,`start_lat`,`start_long`,`end_lat`,`end_long`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PetLocationPolyline value) {
        stmt.bindLong(1, value.get_id());
        if (value.getPet_id() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPet_id());
        }
        if (value.getPet_polyline() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPet_polyline());
        }
        stmt.bindLong(4, value.getStart_timestamp());
        stmt.bindLong(5, value.getEnd_timestamp());
        final int _tmp;
        // SQLite has no boolean type, so the flag is stored as 1 or 0 and read back as true for
        // any nonzero value.
        _tmp = value.isIs_uploaded() ? 1 : 0;
        stmt.bindLong(6, _tmp);
        if (value.getDistance_covered() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDistance_covered());
        }
        if (value.getStart_lat() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getStart_lat());
        }
        if (value.getStart_long() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getStart_long());
        }
        if (value.getEnd_lat() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getEnd_lat());
        }
        if (value.getEnd_long() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getEnd_long());
        }
      }
    };
    this.__preparedStmtOfDeletePetlocation = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM tbl_pet_location WHERE key_id=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeletePetlocationAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Unfiltered: it clears every point of every pet.
        final String _query = "DELETE FROM tbl_pet_location";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateEndTime = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Only end_timestamp changes; the other columns of the matched row stay as they are.
        final String _query = "update tbl_pet_location_polyline set end_timestamp=? where _id=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeletePetlocationPolyLine = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM tbl_pet_location_polyline WHERE _id=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteEmptyPetlocationPolyLine = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches only the empty string; rows whose pet_polyline is NULL fail the comparison in
        // SQL and are kept.
        final String _query = "DELETE FROM tbl_pet_location_polyline WHERE pet_polyline=''";
        return _query;
      }
    };
  }

  @Override
  public void insertPetLocation(PetLocation Pet_location) {
    // One transaction per call. In the array and list overloads below, every entity is written in
    // the same transaction, so a failure part way through rolls back the whole batch.
    __db.beginTransaction();
    try {
      __insertionAdapterOfPetLocation.insert(Pet_location);
      // Success is marked only after insert returns; if it throws, endTransaction in finally rolls
      // back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertPetLocation(PetLocation... Pet_location) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfPetLocation.insert(Pet_location);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertPetLocation(List<PetLocation> petlocationlist) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfPetLocation.insert(petlocationlist);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrUpdatePetPolyline(PetLocationPolyline petLocationPolyline) {
    __db.beginTransaction();
    try {
      // Insert or replace: a polyline whose _id already exists overwrites all eleven columns of
      // that row, including any the caller left null.
      __insertionAdapterOfPetLocationPolyline.insert(petLocationPolyline);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deletePetlocation(int index) {
    // Acquired before the transaction and released in finally, so the compiled DELETE can be
    // reused by the next call even after a failure.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeletePetlocation.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // The argument is compared with key_id. For example, deletePetlocation(7) removes every
      // point whose key_id is 7, which may be several rows or none.
      _stmt.bindLong(_argIndex, index);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeletePetlocation.release(_stmt);
    }
  }

  @Override
  public void deletePetlocation() {
    // Same acquire, transaction and release pattern, with no argument to bind.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeletePetlocationAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeletePetlocationAll.release(_stmt);
    }
  }

  @Override
  public void updateEndTime(long timeStamp, int unique_id) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateEndTime.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // The timestamp goes to the first placeholder and unique_id to the second, matching "set
      // end_timestamp=? where _id=?". If no row has that _id, nothing changes and no error is
      // raised.
      _stmt.bindLong(_argIndex, timeStamp);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, unique_id);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateEndTime.release(_stmt);
    }
  }

  @Override
  public void deletePetlocationPolyLine(int index) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeletePetlocationPolyLine.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // Here the argument is matched against _id, unlike deletePetlocation(int), which uses
      // key_id.
      _stmt.bindLong(_argIndex, index);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeletePetlocationPolyLine.release(_stmt);
    }
  }

  @Override
  public void deleteEmptyPetlocationPolyLine() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteEmptyPetlocationPolyLine.acquire();
    __db.beginTransaction();
    try {
      // Rows with a NULL pet_polyline are neither deleted here nor returned by
      // getPetNotEmptyLocationPolyLineData.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteEmptyPetlocationPolyLine.release(_stmt);
    }
  }

  @Override
  public int countPetLocationData(String petid) {
    final String _sql = "SELECT COUNT(*) from tbl_pet_location WHERE pet_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Binding NULL makes pet_id=? unknown for every row, so a null petid always counts 0.
    if (petid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, petid);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // COUNT(*) returns one row even when nothing matches, so the else branch only guards against
      // an empty cursor.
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

  @Override
  public List<PetLocationPolyline> getALLPetLocationPolyLineData() {
    // No ORDER BY, so rows come back in whatever order SQLite returns them.
    final String _sql = "SELECT * from tbl_pet_location_polyline";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once before the loop; getColumnIndexOrThrow throws
      // if the table lacks a column instead of reading the wrong one.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("_id");
      final int _cursorIndexOfPetId = _cursor.getColumnIndexOrThrow("pet_id");
      final int _cursorIndexOfPetPolyline = _cursor.getColumnIndexOrThrow("pet_polyline");
      final int _cursorIndexOfStartTimestamp = _cursor.getColumnIndexOrThrow("start_timestamp");
      final int _cursorIndexOfEndTimestamp = _cursor.getColumnIndexOrThrow("end_timestamp");
      final int _cursorIndexOfIsUploaded = _cursor.getColumnIndexOrThrow("is_uploaded");
      final int _cursorIndexOfDistanceCovered = _cursor.getColumnIndexOrThrow("distance_covered");
      final int _cursorIndexOfStartLat = _cursor.getColumnIndexOrThrow("start_lat");
      final int _cursorIndexOfStartLong = _cursor.getColumnIndexOrThrow("start_long");
      final int _cursorIndexOfEndLat = _cursor.getColumnIndexOrThrow("end_lat");
      final int _cursorIndexOfEndLong = _cursor.getColumnIndexOrThrow("end_long");
      // getCount presizes the list; an empty table gives an empty list, never null.
      final List<PetLocationPolyline> _result = new ArrayList<PetLocationPolyline>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PetLocationPolyline _item;
        _item = new PetLocationPolyline();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.set_id(_tmpId);
        final String _tmpPet_id;
        _tmpPet_id = _cursor.getString(_cursorIndexOfPetId);
        _item.setPet_id(_tmpPet_id);
        final String _tmpPet_polyline;
        _tmpPet_polyline = _cursor.getString(_cursorIndexOfPetPolyline);
        _item.setPet_polyline(_tmpPet_polyline);
        final long _tmpStart_timestamp;
        _tmpStart_timestamp = _cursor.getLong(_cursorIndexOfStartTimestamp);
        _item.setStart_timestamp(_tmpStart_timestamp);
        final long _tmpEnd_timestamp;
        _tmpEnd_timestamp = _cursor.getLong(_cursorIndexOfEndTimestamp);
        _item.setEnd_timestamp(_tmpEnd_timestamp);
        final boolean _tmpIs_uploaded;
        final int _tmp;
        // Read as an int and converted: 0 becomes false and any other value true, matching the 1
        // or 0 written by the insert adapter.
        _tmp = _cursor.getInt(_cursorIndexOfIsUploaded);
        _tmpIs_uploaded = _tmp != 0;
        _item.setIs_uploaded(_tmpIs_uploaded);
        final String _tmpDistance_covered;
        _tmpDistance_covered = _cursor.getString(_cursorIndexOfDistanceCovered);
        _item.setDistance_covered(_tmpDistance_covered);
        final String _tmpStart_lat;
        _tmpStart_lat = _cursor.getString(_cursorIndexOfStartLat);
        _item.setStart_lat(_tmpStart_lat);
        final String _tmpStart_long;
        _tmpStart_long = _cursor.getString(_cursorIndexOfStartLong);
        _item.setStart_long(_tmpStart_long);
        final String _tmpEnd_lat;
        _tmpEnd_lat = _cursor.getString(_cursorIndexOfEndLat);
        _item.setEnd_lat(_tmpEnd_lat);
        final String _tmpEnd_long;
        _tmpEnd_long = _cursor.getString(_cursorIndexOfEndLong);
        _item.setEnd_long(_tmpEnd_long);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closed and released in finally, so the pooled query goes back even when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<PetLocationPolyline> getPetNotEmptyLocationPolyLineData() {
    // The != '' test also excludes rows whose pet_polyline is NULL, because a comparison with NULL
    // is never true.
    final String _sql = "SELECT * from tbl_pet_location_polyline WHERE pet_polyline!=''";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("_id");
      final int _cursorIndexOfPetId = _cursor.getColumnIndexOrThrow("pet_id");
      final int _cursorIndexOfPetPolyline = _cursor.getColumnIndexOrThrow("pet_polyline");
      final int _cursorIndexOfStartTimestamp = _cursor.getColumnIndexOrThrow("start_timestamp");
      final int _cursorIndexOfEndTimestamp = _cursor.getColumnIndexOrThrow("end_timestamp");
      final int _cursorIndexOfIsUploaded = _cursor.getColumnIndexOrThrow("is_uploaded");
      final int _cursorIndexOfDistanceCovered = _cursor.getColumnIndexOrThrow("distance_covered");
      final int _cursorIndexOfStartLat = _cursor.getColumnIndexOrThrow("start_lat");
      final int _cursorIndexOfStartLong = _cursor.getColumnIndexOrThrow("start_long");
      final int _cursorIndexOfEndLat = _cursor.getColumnIndexOrThrow("end_lat");
      final int _cursorIndexOfEndLong = _cursor.getColumnIndexOrThrow("end_long");
      // The mapping below mirrors getALLPetLocationPolyLineData field for field, so a column
      // change must be made in both loops.
      final List<PetLocationPolyline> _result = new ArrayList<PetLocationPolyline>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PetLocationPolyline _item;
        _item = new PetLocationPolyline();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.set_id(_tmpId);
        final String _tmpPet_id;
        _tmpPet_id = _cursor.getString(_cursorIndexOfPetId);
        _item.setPet_id(_tmpPet_id);
        final String _tmpPet_polyline;
        _tmpPet_polyline = _cursor.getString(_cursorIndexOfPetPolyline);
        _item.setPet_polyline(_tmpPet_polyline);
        final long _tmpStart_timestamp;
        _tmpStart_timestamp = _cursor.getLong(_cursorIndexOfStartTimestamp);
        _item.setStart_timestamp(_tmpStart_timestamp);
        final long _tmpEnd_timestamp;
        _tmpEnd_timestamp = _cursor.getLong(_cursorIndexOfEndTimestamp);
        _item.setEnd_timestamp(_tmpEnd_timestamp);
        final boolean _tmpIs_uploaded;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsUploaded);
        _tmpIs_uploaded = _tmp != 0;
        _item.setIs_uploaded(_tmpIs_uploaded);
        final String _tmpDistance_covered;
        _tmpDistance_covered = _cursor.getString(_cursorIndexOfDistanceCovered);
        _item.setDistance_covered(_tmpDistance_covered);
        final String _tmpStart_lat;
        _tmpStart_lat = _cursor.getString(_cursorIndexOfStartLat);
        _item.setStart_lat(_tmpStart_lat);
        final String _tmpStart_long;
        _tmpStart_long = _cursor.getString(_cursorIndexOfStartLong);
        _item.setStart_long(_tmpStart_long);
        final String _tmpEnd_lat;
        _tmpEnd_lat = _cursor.getString(_cursorIndexOfEndLat);
        _item.setEnd_lat(_tmpEnd_lat);
        final String _tmpEnd_long;
        _tmpEnd_long = _cursor.getString(_cursorIndexOfEndLong);
        _item.setEnd_long(_tmpEnd_long);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public PetLocation getLastPetLocationPolyLineData() {
    // Reads the point table, not the polyline table: it returns the one newest point by
    // recorded_timestamp, and when timestamps tie, SQLite picks one of them.
    final String _sql = "SELECT * from tbl_pet_location ORDER BY recorded_timestamp DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("_id");
      final int _cursorIndexOfKeyId = _cursor.getColumnIndexOrThrow("key_id");
      final int _cursorIndexOfPetId = _cursor.getColumnIndexOrThrow("pet_id");
      final int _cursorIndexOfPetLatitude = _cursor.getColumnIndexOrThrow("pet_latitude");
      final int _cursorIndexOfPetLongitude = _cursor.getColumnIndexOrThrow("pet_longitude");
      final int _cursorIndexOfRecordedTimestamp = _cursor.getColumnIndexOrThrow("recorded_timestamp");
      final PetLocation _result;
      // An empty table yields null instead of an object, so callers must check the result.
      if(_cursor.moveToFirst()) {
        _result = new PetLocation();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.set_id(_tmpId);
        final int _tmpKey_id;
        _tmpKey_id = _cursor.getInt(_cursorIndexOfKeyId);
        _result.setKey_id(_tmpKey_id);
        final String _tmpPet_id;
        _tmpPet_id = _cursor.getString(_cursorIndexOfPetId);
        _result.setPet_id(_tmpPet_id);
        final String _tmpPet_latitude;
        _tmpPet_latitude = _cursor.getString(_cursorIndexOfPetLatitude);
        _result.setPet_latitude(_tmpPet_latitude);
        final String _tmpPet_longitude;
        _tmpPet_longitude = _cursor.getString(_cursorIndexOfPetLongitude);
        _result.setPet_longitude(_tmpPet_longitude);
        final long _tmpRecorded_timestamp;
        // getLong keeps the full 64-bit timestamp that bindLong wrote.
        _tmpRecorded_timestamp = _cursor.getLong(_cursorIndexOfRecordedTimestamp);
        _result.setRecorded_timestamp(_tmpRecorded_timestamp);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
