/*
 * Room database for the four entity tables listed in @Database, reached through its three DAOs.
 * getDatabase builds one shared instance the first time it is called and returns that same
 * instance to every later caller.
 */
package com.velnorix.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.velnorix.db.pet_health_info.ActiveTime;
import com.velnorix.db.pet_health_info.HealthDao;
import com.velnorix.db.pet_location_info.PetLocation;
import com.velnorix.db.pet_location_info.PetLocationDao;
import com.velnorix.db.pet_location_info.PetLocationPolyline;
import com.velnorix.db.pet_reminder_info.PetReminderDao;
import com.velnorix.db.pet_reminder_info.PetReminders;

/**
 * The app's local database, one per process. AppDatabase_Impl is its generated implementation,
 * committed as source. Screens query it on the main thread, so the builder allows that.
 */
@Database(entities = {PetLocation.class, PetLocationPolyline.class, PetReminders.class, ActiveTime.class},
        version = DBCONSTANTS.DBVERSION.DB_VERSION_1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {

    // The field is volatile, so a thread that reads a non-null INSTANCE also sees a fully built
    // database. With the second null check inside the lock, two threads making the first call at
    // once still build only one database.
    private static volatile AppDatabase INSTANCE;

    public abstract PetLocationDao petLocationDao();

    public abstract PetReminderDao petReminderDao();

    public abstract HealthDao healthDao();

    public static AppDatabase getDatabase(Context context) {
        if (INSTANCE == null) {
            synchronized (AppDatabase.class) {
                if (INSTANCE == null) {
                    // The application context is used so that the process-wide instance holds no
                    // reference to whichever activity made the first call.
                    INSTANCE = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, DBCONSTANTS.DB_NAME)
                            .allowMainThreadQueries()
                            .build();
                }
            }
        }
        return INSTANCE;
    }
}
