package com.velnorix.locationUtils;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.Looper;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.velnorix.R;

import java.util.ArrayList;

/**
 * Tracks the device's location during a walk. The walk screen binds to it, handing over the
 * walk's pets and the id of its walk row, and starts and stops the updates.
 * While the screen is bound, each batch of locations is broadcast locally to it; while it is not
 * (the screen is in the background), the service runs in the foreground and the batches go to
 * LocationUpdatesBroadcastReceiver instead, which stores them even if the app's process was
 * restarted meanwhile.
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

    /**
     * Same timing as the walk screen's own request: a fix every 5 s, batches at most 10 s old.
     */
    private static final long UPDATE_INTERVAL = 5000, FASTEST_UPDATE_INTERVAL = 2500;
    private static final long MAX_WAIT_TIME = UPDATE_INTERVAL * 2;

    private final IBinder binder = new LocalBinder();
    private FusedLocationProviderClient fusedLocationClient;
    private LocationRequest locationRequest;
    private PendingIntent receiverIntent;

    private String petId = "";
    private int uniqueId = -1;
    private boolean requestingUpdates = false;
    private boolean screenBound = false;

    private final LocationCallback locationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            Intent intent = new Intent(ACTION_BROADCAST);
            intent.putParcelableArrayListExtra(EXTRA_LOCATION, new ArrayList<>(locationResult.getLocations()));
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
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
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        locationRequest = new LocationRequest();
        locationRequest.setInterval(UPDATE_INTERVAL);
        locationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setMaxWaitTime(MAX_WAIT_TIME);
        Intent intent = new Intent(this, LocationUpdatesBroadcastReceiver.class);
        intent.setAction(LocationUpdatesBroadcastReceiver.ACTION_PROCESS_UPDATES);
        // The location service fills in the results, so the intent must stay mutable.
        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE : PendingIntent.FLAG_UPDATE_CURRENT;
        receiverIntent = PendingIntent.getBroadcast(this, 0, intent, flags);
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
            deliverUpdates();
        }
        return true;
    }

    private void onScreenBound(Intent intent) {
        petId = intent.getStringExtra(EXTRA_PET_ID) != null ? intent.getStringExtra(EXTRA_PET_ID) : "";
        uniqueId = intent.getIntExtra(EXTRA_UNIQUE_ID, -1);
        screenBound = true;
        stopForeground(true);
        if (requestingUpdates) {
            deliverUpdates();
        }
    }

    /**
     * Starts the updates for the bound walk. The service is also started, so it keeps tracking
     * when the screen goes to the background.
     */
    public void requestLocationUpdates() {
        // Every point stored from now on carries this walk's pets and row id.
        LocationResultHelper.setPetId(petId, uniqueId);
        requestingUpdates = true;
        startService(new Intent(getApplicationContext(), LocationService.class));
        deliverUpdates();
    }

    public void removeLocationUpdates() {
        requestingUpdates = false;
        fusedLocationClient.removeLocationUpdates(locationCallback);
        fusedLocationClient.removeLocationUpdates(receiverIntent);
        stopForeground(true);
        stopSelf();
    }

    /**
     * (Re)requests the updates to whichever receiver fits: the bound screen or the manifest
     * receiver.
     */
    @SuppressLint("MissingPermission")
    private void deliverUpdates() {
        if (screenBound) {
            fusedLocationClient.removeLocationUpdates(receiverIntent);
            fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper());
        } else {
            fusedLocationClient.removeLocationUpdates(locationCallback);
            fusedLocationClient.requestLocationUpdates(locationRequest, receiverIntent);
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
