/*
 * Feeds Firebase messages straight into the app's messaging service and reads back what
 * Robolectric's NotificationManager recorded. A message carrying title and body data must produce
 * a notification that opens the home screen. A message with no data must produce none.
 */
package com.velnorix.Features.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.google.firebase.messaging.RemoteMessage;
import com.velnorix.AppTest;
import com.velnorix.Features.fragment_holder.FragmentHolderActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** A push message as Firebase hands it to the app's messaging service. */
public class MyFirebaseMessagingServiceTest extends AppTest {

    /** The service the manifest registers for Firebase's messaging event. */
    private static MyFirebaseMessagingService messagingService() {
        Context app = RuntimeEnvironment.getApplication();
        // The query is limited to the app's own package, so the first match shows that the
        // manifest routes Firebase's messaging event to MyFirebaseMessagingService. After that
        // check the test drives the service directly.
        List<ResolveInfo> services = app.getPackageManager().queryIntentServices(
                new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName()), 0);
        assertEquals(MyFirebaseMessagingService.class.getName(), services.get(0).serviceInfo.name);
        // create() runs the service's onCreate, so it is set up before a message is handed to it.
        return Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
    }

    private static List<Notification> notifications() {
        Context app = RuntimeEnvironment.getApplication();
        // The shadow keeps every notification posted through this manager, so a test can inspect
        // all that were shown.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void dataMessageShowsANotificationThatOpensHome() {
        // The builder needs a destination address. Only the two data pairs are what the service
        // turns into the notification.
        messagingService().onMessageReceived(new RemoteMessage.Builder("app@fcm")
                .addData("title", "Walk time").addData("body", "Buddy has not been out today").build());

        Notification notification = notifications().get(0);
        assertEquals("Walk time", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Buddy has not been out today", notification.extras.getString(Notification.EXTRA_TEXT));
        // The saved Intent behind the notification's tap action names the activity that the tap
        // opens.
        assertEquals(FragmentHolderActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void emptyDataShowsNone() {
        messagingService().onMessageReceived(new RemoteMessage.Builder("app@fcm").build());
        // A message with no data pairs gives the service nothing to show, so the list stays empty.
        assertTrue(notifications().isEmpty());
    }
}
