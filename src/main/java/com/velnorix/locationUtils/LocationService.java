package com.velnorix.locationUtils;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.Looper;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.location.LocationResult;
import com.velnorix.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Tracks the device's location during a walk, from Android's own GPS provider (LocationManager).
 * The walk screen binds to it, handing over the walk's pets and the id of its walk row, and starts
 * and stops the updates.
 * While the screen is bound, each batch of locations is broadcast locally to it; while it is not
 * (the screen is in the background), the service runs in the foreground and the batches go to
 * LocationUpdatesBroadcastReceiver instead, as a LocationResult, which it stores.
 */
public class LocationService extends Service {

    /**
     * Extras of the bind Intent: the walk's pet ids and the _id of its tbl_pet_location_polyline
     * row, which the stored points are keyed with.
     */
    public static final String EXTRA_PET_ID = "pet_id";
    public static final String EXTRA_UNIQUE_ID = "unique_id";

    private static final String ACTION_BROADCAST =
            "com.google.android.gms.location.sample.locationupdatesforegroundservice.broadcast";
    private static final String EXTRA_LOCATION =
            "com.google.android.gms.location.sample.locationupdatesforegroundservice.location";

    private static final String CHANNEL_ID = "walk_location";
    private static final int NOTIFICATION_ID = 11001;

    /** The extra LocationResult.extractResult reads. */
    private static final String EXTRA_LOCATION_RESULT = "com.google.android.gms.location.EXTRA_LOCATION_RESULT";

    /**
     * Same timing as the walk screen's own request: a fix every 5 s.
     */
    private static final long UPDATE_INTERVAL = 5000;

    private final IBinder binder = new LocalBinder();
    private LocationManager locationManager;

    private String petId = "";
    private int uniqueId = -1;
    private boolean requestingUpdates = false;
    private boolean screenBound = false;

    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            onLocationChanged(Collections.singletonList(location));
        }

        @Override
        public void onLocationChanged(List<Location> locations) {
            deliver(locations);
        }
    };

    public class LocalBinder extends Binder {
        public LocationService getService() {
            return LocationService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
    }

    @Override
    public IBinder onBind(Intent intent) {
        onScreenBound(intent);
        return binder;
    }

    @Override
    public void onRebind(Intent intent) {
        onScreenBound(intent);
    }

    /**
     * Returns true so that a screen binding again gets onRebind.
     */
    @Override
    public boolean onUnbind(Intent intent) {
        screenBound = false;
        if (requestingUpdates) {
            startInForeground();
        }
        return true;
    }

    private void onScreenBound(Intent intent) {
        petId = intent.getStringExtra(EXTRA_PET_ID) != null ? intent.getStringExtra(EXTRA_PET_ID) : "";
        uniqueId = intent.getIntExtra(EXTRA_UNIQUE_ID, -1);
        screenBound = true;
        stopForeground(true);
    }

    /**
     * Starts the GPS updates for the bound walk. The service is also started, so it keeps
     * tracking when the screen goes to the background.
     */
    @SuppressLint("MissingPermission")
    public void requestLocationUpdates() {
        // Every point stored from now on carries this walk's pets and row id.
        LocationResultHelper.setPetId(petId, uniqueId);
        requestingUpdates = true;
        startService(new Intent(getApplicationContext(), LocationService.class));
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, UPDATE_INTERVAL, 0,
                locationListener, Looper.getMainLooper());
    }

    public void removeLocationUpdates() {
        requestingUpdates = false;
        locationManager.removeUpdates(locationListener);
        stopForeground(true);
        stopSelf();
    }

    /**
     * Hands a batch of fixes to whichever receiver fits: the bound screen, or else the manifest
     * receiver, as the LocationResult it reads.
     */
    private void deliver(List<Location> locations) {
        if (screenBound) {
            Intent intent = new Intent(ACTION_BROADCAST);
            intent.putParcelableArrayListExtra(EXTRA_LOCATION, new ArrayList<>(locations));
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
        } else {
            sendBroadcast(new Intent(this, LocationUpdatesBroadcastReceiver.class)
                    .setAction(LocationUpdatesBroadcastReceiver.ACTION_PROCESS_UPDATES)
                    .putExtra(EXTRA_LOCATION_RESULT, LocationResult.create(locations)));
        }
    }

    private void startInForeground() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, "Walk tracking", NotificationManager.IMPORTANCE_LOW));
        }
        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle("Walk in progress")
                .setContentText("Your walk is being recorded")
                .setOngoing(true)
                .build();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION);
        } else {
            startForeground(NOTIFICATION_ID, notification);
        }
    }
}
