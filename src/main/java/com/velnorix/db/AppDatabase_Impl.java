/*
 * Implements the app's Room database over four tables: pet location points, pet location
 * polylines, pet reminders and health history. createOpenHelper builds a RoomOpenHelper whose
 * delegate creates, drops and checks those tables, then asks the configured factory for the SQLite
 * helper. createInvalidationTracker lists the same four tables so observers can be told of writes.
 * Each DAO getter builds its implementation lazily, once per database instance, and clearAllTables
 * empties every table in one transaction.
 */
package com.velnorix.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.velnorix.db.pet_health_info.HealthDao;
import com.velnorix.db.pet_health_info.HealthDao_Impl;
import com.velnorix.db.pet_location_info.PetLocationDao;
import com.velnorix.db.pet_location_info.PetLocationDao_Impl;
import com.velnorix.db.pet_reminder_info.PetReminderDao;
import com.velnorix.db.pet_reminder_info.PetReminderDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings("unchecked")
public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Each DAO is created on first request; volatile makes the instance written inside the
   * synchronized block visible to threads that read it outside the lock.
   */
  private volatile PetLocationDao _petLocationDao;

  private volatile PetReminderDao _petReminderDao;

  private volatile HealthDao _healthDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(1) gives the schema version. RoomOpenHelper uses the delegate to create tables on a
    // new file and to check the schema after a migration. The first hash string, also written by
    // createAllTables, is compared on open with the one stored in room_master_table, and the
    // second is a legacy hash that is also accepted.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // IF NOT EXISTS lets these statements run on a file that already holds a table; columns
        // declared NOT NULL here must match the notNull flags checked in validateMigration.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tbl_pet_location` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `key_id` INTEGER NOT NULL, `pet_id` TEXT NOT NULL, `pet_latitude` TEXT, `pet_longitude` TEXT, `recorded_timestamp` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tbl_pet_location_polyline` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `pet_id` TEXT NOT NULL, `pet_polyline` TEXT, `start_timestamp` INTEGER NOT NULL, `end_timestamp` INTEGER NOT NULL, `is_uploaded` INTEGER NOT NULL, `distance_covered` TEXT, `start_lat` TEXT, `start_long` TEXT, `end_lat` TEXT, `end_long` TEXT)");
        // The unique indexes sit on primary-key columns, and validateMigration expects exactly
        // these index names, so renaming one would make a migrated database fail the check.
        _db.execSQL("CREATE UNIQUE INDEX `index_tbl_pet_location_polyline__id` ON `tbl_pet_location_polyline` (`_id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tbl_pet_reminder` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `reminder_id` TEXT, `event_id` INTEGER NOT NULL, `pet_id` TEXT, `created_timestamp` INTEGER NOT NULL)");
        _db.execSQL("CREATE UNIQUE INDEX `index_tbl_pet_reminder_id` ON `tbl_pet_reminder` (`id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tbl_health_history` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `pet_id` TEXT, `date` TEXT, `active_time` INTEGER NOT NULL)");
        _db.execSQL("CREATE UNIQUE INDEX `index_tbl_health_history__id` ON `tbl_health_history` (`_id`)");
        // room_master_table keeps the schema's identity hash in a single row; INSERT OR REPLACE
        // keeps it to that one row when the tables are created again.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"617292937f32dd89a46b114cf1a73666\")");
      }

      // Drops the four entity tables but leaves room_master_table; Room calls this before
      // createAllTables when it rebuilds the schema destructively.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `tbl_pet_location`");
        _db.execSQL("DROP TABLE IF EXISTS `tbl_pet_location_polyline`");
        _db.execSQL("DROP TABLE IF EXISTS `tbl_pet_reminder`");
        _db.execSQL("DROP TABLE IF EXISTS `tbl_health_history`");
      }

      // Runs after createAllTables on a new database and forwards to any callbacks registered on
      // the builder, in registration order.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database is stored and the invalidation tracker initialised before user callbacks
        // run, so callbacks see a database whose tracker is already set up.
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
        // Builds the expected schema of each table and compares it with what TableInfo.read finds
        // in the file. The first mismatch throws with both versions in the message, so a migration
        // that leaves any column type, nullability, primary-key position or index different stops
        // the open.
        final HashMap<String, TableInfo.Column> _columnsTblPetLocation = new HashMap<String, TableInfo.Column>(6);
        // Column arguments are name, declared type, notNull and primary-key position, where 1
        // marks the first key column and 0 a non-key column.
        _columnsTblPetLocation.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1));
        _columnsTblPetLocation.put("key_id", new TableInfo.Column("key_id", "INTEGER", true, 0));
        _columnsTblPetLocation.put("pet_id", new TableInfo.Column("pet_id", "TEXT", true, 0));
        _columnsTblPetLocation.put("pet_latitude", new TableInfo.Column("pet_latitude", "TEXT", false, 0));
        _columnsTblPetLocation.put("pet_longitude", new TableInfo.Column("pet_longitude", "TEXT", false, 0));
        _columnsTblPetLocation.put("recorded_timestamp", new TableInfo.Column("recorded_timestamp", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTblPetLocation = new HashSet<TableInfo.ForeignKey>(0);
        // This table has no index besides its primary key, so the expected index set is empty.
        final HashSet<TableInfo.Index> _indicesTblPetLocation = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTblPetLocation = new TableInfo("tbl_pet_location", _columnsTblPetLocation, _foreignKeysTblPetLocation, _indicesTblPetLocation);
        final TableInfo _existingTblPetLocation = TableInfo.read(_db, "tbl_pet_location");
        if (! _infoTblPetLocation.equals(_existingTblPetLocation)) {
          throw new IllegalStateException("Migration didn't properly handle tbl_pet_location(com.velnorix.db.pet_location_info.PetLocation).\n"
                  + " Expected:\n" + _infoTblPetLocation + "\n"
                  + " Found:\n" + _existingTblPetLocation);
        }
        final HashMap<String, TableInfo.Column> _columnsTblPetLocationPolyline = new HashMap<String, TableInfo.Column>(11);
        _columnsTblPetLocationPolyline.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1));
        _columnsTblPetLocationPolyline.put("pet_id", new TableInfo.Column("pet_id", "TEXT", true, 0));
        _columnsTblPetLocationPolyline.put("pet_polyline", new TableInfo.Column("pet_polyline", "TEXT", false, 0));
        _columnsTblPetLocationPolyline.put("start_timestamp", new TableInfo.Column("start_timestamp", "INTEGER", true, 0));
        _columnsTblPetLocationPolyline.put("end_timestamp", new TableInfo.Column("end_timestamp", "INTEGER", true, 0));
        _columnsTblPetLocationPolyline.put("is_uploaded", new TableInfo.Column("is_uploaded", "INTEGER", true, 0));
        _columnsTblPetLocationPolyline.put("distance_covered", new TableInfo.Column("distance_covered", "TEXT", false, 0));
        _columnsTblPetLocationPolyline.put("start_lat", new TableInfo.Column("start_lat", "TEXT", false, 0));
        _columnsTblPetLocationPolyline.put("start_long", new TableInfo.Column("start_long", "TEXT", false, 0));
        _columnsTblPetLocationPolyline.put("end_lat", new TableInfo.Column("end_lat", "TEXT", false, 0));
        _columnsTblPetLocationPolyline.put("end_long", new TableInfo.Column("end_long", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTblPetLocationPolyline = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTblPetLocationPolyline = new HashSet<TableInfo.Index>(1);
        // Index arguments are name, uniqueness flag and column list; they must match the CREATE
        // UNIQUE INDEX statement in createAllTables.
        _indicesTblPetLocationPolyline.add(new TableInfo.Index("index_tbl_pet_location_polyline__id", true, Arrays.asList("_id")));
        final TableInfo _infoTblPetLocationPolyline = new TableInfo("tbl_pet_location_polyline", _columnsTblPetLocationPolyline, _foreignKeysTblPetLocationPolyline, _indicesTblPetLocationPolyline);
        final TableInfo _existingTblPetLocationPolyline = TableInfo.read(_db, "tbl_pet_location_polyline");
        if (! _infoTblPetLocationPolyline.equals(_existingTblPetLocationPolyline)) {
          throw new IllegalStateException("Migration didn't properly handle tbl_pet_location_polyline(com.velnorix.db.pet_location_info.PetLocationPolyline).\n"
                  + " Expected:\n" + _infoTblPetLocationPolyline + "\n"
                  + " Found:\n" + _existingTblPetLocationPolyline);
        }
        // Unlike the other tables, this primary key is named id, not _id, and reminder_id and
        // pet_id may be null.
        final HashMap<String, TableInfo.Column> _columnsTblPetReminder = new HashMap<String, TableInfo.Column>(5);
        _columnsTblPetReminder.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsTblPetReminder.put("reminder_id", new TableInfo.Column("reminder_id", "TEXT", false, 0));
        _columnsTblPetReminder.put("event_id", new TableInfo.Column("event_id", "INTEGER", true, 0));
        _columnsTblPetReminder.put("pet_id", new TableInfo.Column("pet_id", "TEXT", false, 0));
        _columnsTblPetReminder.put("created_timestamp", new TableInfo.Column("created_timestamp", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTblPetReminder = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTblPetReminder = new HashSet<TableInfo.Index>(1);
        _indicesTblPetReminder.add(new TableInfo.Index("index_tbl_pet_reminder_id", true, Arrays.asList("id")));
        final TableInfo _infoTblPetReminder = new TableInfo("tbl_pet_reminder", _columnsTblPetReminder, _foreignKeysTblPetReminder, _indicesTblPetReminder);
        final TableInfo _existingTblPetReminder = TableInfo.read(_db, "tbl_pet_reminder");
        if (! _infoTblPetReminder.equals(_existingTblPetReminder)) {
          throw new IllegalStateException("Migration didn't properly handle tbl_pet_reminder(com.velnorix.db.pet_reminder_info.PetReminders).\n"
                  + " Expected:\n" + _infoTblPetReminder + "\n"
                  + " Found:\n" + _existingTblPetReminder);
        }
        // date is stored as TEXT and active_time as a NOT NULL INTEGER; the error text names the
        // entity mapped to this table.
        final HashMap<String, TableInfo.Column> _columnsTblHealthHistory = new HashMap<String, TableInfo.Column>(4);
        _columnsTblHealthHistory.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1));
        _columnsTblHealthHistory.put("pet_id", new TableInfo.Column("pet_id", "TEXT", false, 0));
        _columnsTblHealthHistory.put("date", new TableInfo.Column("date", "TEXT", false, 0));
        _columnsTblHealthHistory.put("active_time", new TableInfo.Column("active_time", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTblHealthHistory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTblHealthHistory = new HashSet<TableInfo.Index>(1);
        _indicesTblHealthHistory.add(new TableInfo.Index("index_tbl_health_history__id", true, Arrays.asList("_id")));
        final TableInfo _infoTblHealthHistory = new TableInfo("tbl_health_history", _columnsTblHealthHistory, _foreignKeysTblHealthHistory, _indicesTblHealthHistory);
        final TableInfo _existingTblHealthHistory = TableInfo.read(_db, "tbl_health_history");
        if (! _infoTblHealthHistory.equals(_existingTblHealthHistory)) {
          throw new IllegalStateException("Migration didn't properly handle tbl_health_history(com.velnorix.db.pet_health_info.ActiveTime).\n"
                  + " Expected:\n" + _infoTblHealthHistory + "\n"
                  + " Found:\n" + _existingTblHealthHistory);
        }
      }
    }, "617292937f32dd89a46b114cf1a73666", "bd92e5b7a1eb98e1164e21f70e50d565");
    // Passes the file name from the builder configuration and uses the RoomOpenHelper above as the
    // callback, so opening the helper drives creation, opening and migration through the delegate.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // These table names must match the ones created above; observers of any of them are notified
    // after writes through Room.
    return new InvalidationTracker(this, "tbl_pet_location","tbl_pet_location_polyline","tbl_pet_reminder","tbl_health_history");
  }

  @Override
  public void clearAllTables() {
    // Refuses the main thread unless the builder allowed main-thread queries, since the deletes
    // and VACUUM run synchronously.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All four deletes share one transaction, so either every table is emptied or, on an
      // exception, none is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `tbl_pet_location`");
      _db.execSQL("DELETE FROM `tbl_pet_location_polyline`");
      _db.execSQL("DELETE FROM `tbl_pet_reminder`");
      _db.execSQL("DELETE FROM `tbl_health_history`");
      super.setTransactionSuccessful();
    } finally {
      // endTransaction runs in finally so a failed delete still ends the transaction; the
      // checkpoint and VACUUM then run whether or not it committed.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite cannot VACUUM inside a transaction, so the step is skipped while an outer
      // transaction is still open on this connection.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public PetLocationDao petLocationDao() {
    // Double-checked locking: the unlocked read returns at once after the first creation, and the
    // second null check inside the lock stops two threads from each creating a DAO.
    if (_petLocationDao != null) {
      return _petLocationDao;
    } else {
      synchronized(this) {
        if(_petLocationDao == null) {
          _petLocationDao = new PetLocationDao_Impl(this);
        }
        return _petLocationDao;
      }
    }
  }

  @Override
  public PetReminderDao petReminderDao() {
    // Same lazy, locked creation as petLocationDao, held in its own field.
    if (_petReminderDao != null) {
      return _petReminderDao;
    } else {
      synchronized(this) {
        if(_petReminderDao == null) {
          _petReminderDao = new PetReminderDao_Impl(this);
        }
        return _petReminderDao;
      }
    }
  }

  @Override
  public HealthDao healthDao() {
    // Same lazy, locked creation for the health DAO.
    if (_healthDao != null) {
      return _healthDao;
    } else {
      synchronized(this) {
        if(_healthDao == null) {
          _healthDao = new HealthDao_Impl(this);
        }
        return _healthDao;
      }
    }
  }
}
