/*
 * Receives Firebase Cloud Messaging events: a new registration token is saved to preferences, and
 * each incoming message with a non-empty data map is shown as a notification. sendNotification
 * reads the body and title entries and builds a high-priority, auto-cancelling notification that
 * opens FragmentHolderActivity. It posts that notification under a random id. On Android 8.0 and
 * later it first registers a notification channel and builds against it; older versions skip the
 * channel.
 */
package com.velnorix.Features.fcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.velnorix.Base.PetCareApplication;
import com.velnorix.Features.fragment_holder.FragmentHolderActivity;
import com.velnorix.R;
import com.velnorix.prefManager.PreferenceManager;

import java.util.Random;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "MyFirebaseMessagingService";

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        PreferenceManager preferenceManager = new PreferenceManager(PetCareApplication.getGlobalContext());
        // The token can change while the app is installed and this callback runs on each change,
        // so preferences always hold the latest one it was given.
        preferenceManager.setPrefKeyFcmId(s);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        // Messages that carry only a notification payload have an empty data map, so they never
        // reach sendNotification here.
        if (remoteMessage.getData() != null && remoteMessage.getData().size() > 0) {
            sendNotification(remoteMessage);
        }
    }

    /**
     * Body and title of the message being shown; as instance fields they are overwritten by each
     * call before the notification is built.
     */
    private String messageDetails = "";
    private String title = "";
    private void sendNotification(RemoteMessage remoteMessage) {
        Intent intent = new Intent(getApplicationContext(), FragmentHolderActivity.class);
        // Request code 0, so every notification uses the same PendingIntent. From Android 12 on it
        // must say whether it is mutable, or getActivity throws.
        PendingIntent pIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_IMMUTABLE);
        // nextInt(8999) yields 0 to 8998, so ids fall between 1000 and 9998; posting under an id
        // that is already shown replaces that notification.
        int notificationId = new Random().nextInt(8999) + 1000;
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        try {
            // A missing key gives null from the map, which leaves the title or text empty in the
            // notification.
            messageDetails = remoteMessage.getData().get("body");
            title = remoteMessage.getData().get("title");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Notification channels exist only from API 26, and on those versions a notification
        // posted without a valid channel is not shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ID = "Petcare_001";
            int importance = NotificationManager.IMPORTANCE_HIGH; //Set the importance level

            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, "PetcareChannel", importance);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(getResources().getColor(R.color.blue_2));
            notificationChannel.enableVibration(true);
            notificationChannel.setShowBadge(false);
            // Creating a channel whose id already exists keeps the importance and light settings
            // it was first given, so changes here do not reach devices that already created it.
            notificationManager.createNotificationChannel(notificationChannel);
            // On API 26 and later the channel's importance governs how the notification is shown;
            // setPriority only matters on older versions.
            Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                    .setContentTitle(title)
                    .setContentText(messageDetails)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(messageDetails))

                    .setContentIntent(pIntent)
                    .setSmallIcon(R.drawable.ic_notification)
                    .setColor(getResources().getColor(R.color.colorPrimary, null))
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setAutoCancel(true)
                    .setChannelId(CHANNEL_ID)
                    .setGroupSummary(true)
                    .setPriority(Notification.PRIORITY_MAX)
                    .build();
            notificationManager.notify(notificationId, notification);
        } else {
            // Builder without a channel id for versions that have no channels; getColor is called
            // without a theme because the themed overload needs API 23.
            Notification notification = new NotificationCompat.Builder(getApplicationContext())
                    .setContentTitle(title)
                    .setContentText(messageDetails)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(messageDetails))
                    .setContentIntent(pIntent)
                    .setSmallIcon(R.drawable.ic_notification)
                    .setColor(getResources().getColor(R.color.colorPrimary))
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setAutoCancel(true)
                    .setGroupSummary(true)
                    .setPriority(Notification.PRIORITY_MAX)
                    .build();
            notificationManager.notify(notificationId, notification);
        }
    }


}
