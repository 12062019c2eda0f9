/*
 * Converts a batch of device locations into PetLocation rows and writes them to the app database
 * off the main thread. The pet id and numeric key stamped on each row come from default
 * SharedPreferences, where setPetId writes them. setPetId must therefore run before saveResults if
 * rows are to carry those ids. saveResults builds the rows on the calling thread and hands the
 * list to an AsyncTask, which performs the insert.
 */
package com.velnorix.locationUtils;

import android.app.NotificationManager;
import android.content.Context;
import android.location.Location;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.velnorix.Base.PetCareApplication;
import com.velnorix.db.AppDatabase;
import com.velnorix.db.pet_location_info.PetLocation;

import java.util.ArrayList;
import java.util.List;

/**
 * Class to process location results.
 */
public class LocationResultHelper {
    static final String KEY_LOCATION_UPDATES_RESULT = "location-update-result";
    static final String KEY_PET_ID = "key_pet_id";
    static final String KEY_DB_ID = "key_db_id";

    private static final String PRIMARY_CHANNEL = "default";

    private Context mContext;
    private List<Location> mLocations;
    private NotificationManager mNotificationManager;

    public LocationResultHelper(Context context, List<Location> locations) {
        mContext = context;
        mLocations = locations;
    }

    /**
     * Both values go to the default preferences through two separate apply calls. apply updates
     * the in-memory copy at once, so later reads in this process see the new values before the
     * disk write finishes.
     */
    public static void setPetId(String petId, int uniqueId) {
        PreferenceManager.getDefaultSharedPreferences(PetCareApplication.getGlobalContext())
                .edit()
                .putString(KEY_PET_ID, petId)
                .apply();

        PreferenceManager.getDefaultSharedPreferences(PetCareApplication.getGlobalContext())
                .edit()
                .putInt(KEY_DB_ID, uniqueId)
                .apply();
    }

    /**
     * Returns an empty string if setPetId was never called.
     */
    public static String getKeyPetId() {
        return PreferenceManager.getDefaultSharedPreferences(PetCareApplication.getGlobalContext())
                .getString(KEY_PET_ID, "");
    }

    /**
     * Returns -1 if no key has been stored.
     */
    public static int getKeyId() {
        return PreferenceManager.getDefaultSharedPreferences(PetCareApplication.getGlobalContext())
                .getInt(KEY_DB_ID, -1);
    }

    /**
     * Formats each location as "(lat, lng)" on its own line. For example, a single point at 12.5,
     * 77.6 gives "(12.5, 77.6)\n". An empty list gives a fixed message.
     */
    private String getLocationResultText() {
        if (mLocations.isEmpty()) {
            return "No location found";
        }
        StringBuilder sb = new StringBuilder();
        for (Location location : mLocations) {
            sb.append("(");
            sb.append(location.getLatitude());
            sb.append(", ");
            sb.append(location.getLongitude());
            sb.append(")");
            sb.append("\n");
        }
        return sb.toString();
    }


    public void saveResults() {
        List<PetLocation> dataList = new ArrayList<>();
        for (int index = 0; index < mLocations.size(); index++) {
            PetLocation petLocation = new PetLocation();
            // Preferences are read again for every location. Each row gets the key and pet id that
            // are stored at the moment saveResults runs.
            petLocation.setKey_id(getKeyId());
            petLocation.setPet_id(getKeyPetId());
            // Coordinates are stored as strings built by Double concatenation, so 12.5 becomes
            // "12.5".
            petLocation.setPet_latitude("" + mLocations.get(index).getLatitude());
            petLocation.setPet_longitude("" + mLocations.get(index).getLongitude());
            // Every row in a batch gets the time of saving, not the fix time carried by its
            // Location.
            petLocation.setRecorded_timestamp(System.currentTimeMillis());
            dataList.add(petLocation);
        }
        // The insert runs on the AsyncTask's background thread, so saveResults returns before any
        // row is written.
        new SaveLocationTask(dataList).execute();
    }

    /**
     * Returns the location updates stored in SharedPreferences.
     *
     * @param context The {@link Context}.
     */
    public static String getSavedLocationResult(Context context) {
        // Returns an empty string when the key is absent.
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString(KEY_LOCATION_UPDATES_RESULT, "");
    }

    private class SaveLocationTask extends AsyncTask<String, Void, String> {

        List<PetLocation> locationList;

        public SaveLocationTask(List<PetLocation> _locationList) {
            locationList = _locationList;
        }

        @Override
        protected String doInBackground(String... strings) {
            // An empty batch skips the database call entirely.
            if (locationList.size() > 0) {
                AppDatabase.getDatabase(PetCareApplication.getGlobalContext())
                        .petLocationDao()
                        .insertPetLocation(locationList);
            }

            return null;
        }
    }

}
