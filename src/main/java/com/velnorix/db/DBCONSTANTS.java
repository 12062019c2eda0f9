/*
 * Collects the database file name, version numbers, and table and column names as constants,
 * grouped by table in nested classes. The string values equal the names in the SQL that
 * AppDatabase_Impl runs, so they can stand for those tables and columns in queries and
 * annotations. The nested classes are inner classes, but each holds only compile-time constants,
 * so code reads them through the type name without needing an outer instance.
 */
package com.velnorix.db;

public class DBCONSTANTS {

    public static final String DB_NAME ="pet_db";
    public class DBVERSION {
        /**
         * DB_VERSION_1 equals the version passed to the open helper's delegate in
         * AppDatabase_Impl.
         */
        public static final int DB_VERSION_1 = 1;
        public static final int DB_VERSION_2 = 2;
    }

    public class PET_LOCATION_TABLE {
        public static final String TABLE_PET_LOCATION_INFO = "tbl_pet_location";


        /**
         * _ID is the autoincrement primary key; KEY_ID and RECORDED_TIMESTAMP are NOT NULL
         * integers in the created table, while the latitude and longitude are nullable text.
         */
        public static final String _ID = "_id";
        public static final String KEY_ID = "key_id";
        public static final String PET_ID = "pet_id";
        public static final String PET_LAT = "pet_latitude";
        public static final String PET_LONG = "pet_longitude";
        public static final String RECORDED_TIMESTAMP = "recorded_timestamp";
    }

    public class PET_LOCATION_POLYLINE_TABLE {
        public static final String TABLE_PET_LOCATION_POLYINFO = "tbl_pet_location_polyline";


        /**
         * Only _ID has a unique index in this table; PET_ID, both timestamps and IS_UPLOADED are
         * NOT NULL.
         */
        public static final String _ID = "_id";
        public static final String PET_ID = "pet_id";
        public static final String POLYLINE = "pet_polyline";
        public static final String START_TIMESTAMP= "start_timestamp";
        public static final String END_TIMESTAMP = "end_timestamp";
        public static final String IS_UPLOADED = "is_uploaded";
        public static final String DISTANCE_COVERED = "distance_covered";
        public static final String START_LAT = "start_lat";
        public static final String START_LONG = "start_long";
        public static final String END_LAT = "end_lat";
        public static final String END_LONG = "end_long";


    }

    public class PET_REMINDER_TABLE {
        public static final String TABLE_PET_REMINDER = "tbl_pet_reminder";


        public static final String ID = "id";
        public static final String REMINDER_ID = "reminder_id";
        /**
         * The constant name and its value differ: CALENDER_EVENT_ID holds the event_id column
         * name.
         */
        public static final String CALENDER_EVENT_ID = "event_id";
        public static final String PET_ID = "pet_id";
        public static final String CREATE_TIMESTAMP = "created_timestamp";

    }

    public class HEALTH_HISTORY {
        public static final String TABLE_HEALTH_HISTORY = "tbl_health_history";

        public static final String _ID = "_id";
        public static final String PET_ID = "pet_id";
        /**
         * The date is kept as text, matching the TEXT type of this column in the created table.
         */
        public static final String DATE = "date";
        public static final String ACTIVE_TIME = "active_time";
    }

}
