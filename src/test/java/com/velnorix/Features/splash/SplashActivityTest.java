/*
 * Checks where the splash screen leads after its timer. Without a session it requests four
 * permissions through the system screen, then opens login whether the answers grant or deny. With
 * a stored session and location granted, it opens home. A splash destroyed before its timer fires
 * must request nothing. Every test sleeps in real time, since the timer does not run on
 * Robolectric's looper.
 */
package com.velnorix.Features.splash;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;

import com.velnorix.AppTest;
import com.velnorix.Features.fragment_holder.FragmentHolderActivity;
import com.velnorix.Features.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

/** The splash screen routes after its delay and permission check. */
public class SplashActivityTest extends AppTest {

    /** The splash timer is a java.util.Timer: real time passes. */
    private static void waitForTimer() throws InterruptedException {
        // The sleep has to outlast the splash delay, or the permission request and the next screen
        // won't have happened yet.
        Thread.sleep(3500);
    }

    @Test
    public void withoutSessionAsksForPermissionsThenOpensLogin() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitForTimer();
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        // assertArrayEquals compares position by position, and the results array below relies on
        // this same order.
        assertArrayEquals(new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE}, request.requestedPermissions);
        // the system's permission screen, not the next screen
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(splash).getNextStartedActivity().getAction());

        // Granting fine location in the shadow application matches the second result,
        // PERMISSION_GRANTED, so the activity's own permission check agrees with the results it
        // receives.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED,
                        PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        awaitStarted(splash, LoginActivity.class);
    }

    @Test
    public void deniedPermissionsStillOpenLoginAndAClosedSplashOpensNothing() throws Exception {
        // This splash is taken through its whole lifecycle to destruction before its timer can
        // fire.
        ActivityController<SplashActivity> closed = Robolectric.buildActivity(SplashActivity.class).setup();
        closed.pause().stop().destroy();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitForTimer();
        // the closed one did not go on to ask
        assertNull(shadowOf(closed.get()).getLastRequestedPermission());

        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        // Clears the permission screen's Intent so awaitStarted sees only what the result handler
        // starts.
        shadowOf(splash).clearNextStartedActivities();
        // Sized from the request, so the results match however many permissions were asked for.
        int[] denied = new int[request.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        awaitStarted(splash, LoginActivity.class);
    }

    @Test
    public void withStoredSessionOpensHome() throws Exception {
        preferences().setIsLoggedIn(true);
        // Location is granted up front, and together with the login flag the splash goes straight
        // to home.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitForTimer();
        awaitStarted(splash, FragmentHolderActivity.class);
    }
}
