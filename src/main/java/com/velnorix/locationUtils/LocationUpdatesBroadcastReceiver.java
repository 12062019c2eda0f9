/*
 * Receives batches of location fixes sent with the PROCESS_UPDATES action. It filters them against
 * the last stored point, then passes the kept fixes to observers and to the database. Each
 * broadcast first updates the end time for the current key's rows, then loads the last stored
 * location. A fix is kept when its accuracy is under 70 and it lies between 0.2 and 20 metres from
 * that point. If any step inside the try throws, the whole batch is published and saved
 * unfiltered.
 */
package com.velnorix.locationUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.util.Log;

import com.google.android.gms.location.LocationResult;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.SphericalUtil;
import com.velnorix.Base.PetCareApplication;
import com.velnorix.db.AppDatabase;
import com.velnorix.db.pet_location_info.PetLocation;

import java.util.ArrayList;
import java.util.List;

public class LocationUpdatesBroadcastReceiver extends BroadcastReceiver {
    public static final String ACTION_PROCESS_UPDATES =
            "com.velnorix.action.PROCESS_UPDATES";
    private static final String TAG = LocationUpdatesBroadcastReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_PROCESS_UPDATES.equals(action)) {
                LocationResult result = LocationResult.extractResult(intent);
                if (result != null) {
                    List<Location> locations = result.getLocations();

                    List<Location> finalLocationsData = new ArrayList<>();

                    // This value is in seconds since the epoch, while LocationResultHelper stamps
                    // rows in milliseconds.
                    long time = System.currentTimeMillis() / 1000L;

                    // This runs synchronously on the receiver's thread, before any filtering. It
                    // is keyed by the id that LocationResultHelper stored, which is -1 if none was
                    // set.
                    AppDatabase.getDatabase(PetCareApplication.getGlobalContext())
                            .petLocationDao()
                            .updateEndTime(time, LocationResultHelper.getKeyId());

                    try {
                        final PetLocation petLocation_last = AppDatabase.getDatabase(PetCareApplication.getGlobalContext())
                                .petLocationDao()
                                .getLastPetLocationPolyLineData();
                        // If no last point exists or its coordinates fail to parse, this line
                        // throws and control goes to the catch.
                        LatLng endLatLng = new LatLng(Double.parseDouble(petLocation_last.getPet_latitude()),
                                Double.parseDouble(petLocation_last.getPet_longitude()));

                        if (petLocation_last != null) {
                            for (Location location : locations) {

                                // A fix with no accuracy value, or with an accuracy of 70 metres
                                // or more, is dropped.
                                if (location.hasAccuracy() &&
                                        location.getAccuracy() < 70) {
                                    LatLng eachLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                                    // Computes the great-circle distance in metres from the last
                                    // stored point to this fix.
                                    double distance = SphericalUtil.computeDistanceBetween(endLatLng, eachLatLng);
                                    Log.e(TAG, String.valueOf(distance));
                                    // Keeps only moves strictly between 0.2 and 20 metres. A fix
                                    // 15 m away is kept, while fixes 0.1 m or 25 m away are
                                    // dropped. Each fix is compared with the same stored point,
                                    // not with the previous fix that was kept.
                                    if (distance > 0.2 && distance < 20) {
                                        finalLocationsData.add(location);
                                    }
                                }

                            }

                            // If no fix passes the filter, nothing is published or saved for this
                            // broadcast.
                            if (finalLocationsData.size() > 0) {
                                // Observers receive the filtered list before the asynchronous save
                                // is queued.
                                ObservableLocationObject.getInstance()
                                        .updateValue(finalLocationsData);

                                // Save the location data to the database.
                                new LocationResultHelper(context, finalLocationsData)
                                        .saveResults();

                                Log.i(TAG, LocationResultHelper.getSavedLocationResult(context));
                            }
                        }
                    } catch (Exception e) {
                        // Any exception inside the try ends up here, including one thrown after
                        // filtered data was already published. The catch then publishes and saves
                        // the full unfiltered batch.
                        e.printStackTrace();

                        ObservableLocationObject.getInstance()
                                .updateValue(locations);

                        // Save the location data to the database.
                        new LocationResultHelper(context, locations)
                                .saveResults();

                        Log.i(TAG, LocationResultHelper.getSavedLocationResult(context));
                    }
                }
            }
        }
    }
}
