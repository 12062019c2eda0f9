/*
 * Starts the app on these machines, which have no Android device: the API server and chat stand-ins on 127.0.0.1, then
 * SplashActivity under Robolectric (the Android host here), answering its permission request as a user who
 * allows location would, and logs in as the seeded owner. Prints each screen the app reaches with the texts it shows.
 */
package com.velnorix.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.velnorix.Features.login.LoginActivity;
import com.velnorix.Features.splash.SplashActivity;
import com.velnorix.R;
import com.velnorix.stubs.api.ApiServer;
import com.velnorix.stubs.api.ChatServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** {@code mvn -B -q test-compile exec:exec@start} (README). */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    public static void main(String[] args) throws Exception {
        ApiServer server = new ApiServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        server.start();
        System.setProperty("api.base.url", server.baseUrl());
        System.out.println("API stand-in at " + server.baseUrl());
        ChatServer chat = new ChatServer(server, 0);
        chat.start();
        System.setProperty("chat.socket.url", chat.url());
        System.out.println("Chat stand-in at " + chat.url());
        Result result = JUnitCore.runClasses(StartApp.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        chat.stop();
        server.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        // a phone with Bluetooth LE, so that SplashActivity's FitBleKit.initSDK binds the library
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        // every phone has an ANDROID_ID, from which DeviceIdUtils builds the device_id header
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "5f2c9a1e7b3d4c60");
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        show(splash);
        Intent next = null;
        // the splash timer runs on real time
        for (long end = System.currentTimeMillis() + 10000; next == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(splash).getNextStartedActivity();
            ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
            if (next != null && request != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
                System.out.println("Permission request: allowing location");
                shadowOf((Application) RuntimeEnvironment.getApplication())
                        .grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
                int[] results = new int[request.requestedPermissions.length];
                for (int i = 0; i < results.length; i++) {
                    results[i] = Manifest.permission.ACCESS_FINE_LOCATION.equals(request.requestedPermissions[i])
                            ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
                }
                splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
                next = null;
            }
        }
        if (next == null) {
            throw new AssertionError("SplashActivity opened no screen");
        }
        Activity reached = open(next);
        if (reached instanceof LoginActivity) {
            System.out.println("Logging in as owner@example.com");
            ((TextView) reached.findViewById(R.id.email_EDT)).setText("owner@example.com");
            ((TextView) reached.findViewById(R.id.password_EDT)).setText("walkies123");
            reached.findViewById(R.id.tv_signin_button).performClick();
            next = null;
            for (long end = System.currentTimeMillis() + 10000; next == null && System.currentTimeMillis() < end; ) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
                next = shadowOf(reached).getNextStartedActivity();
            }
            if (next == null) {
                throw new AssertionError("Log in opened no screen");
            }
            open(next);
        }
    }

    /** Opens the screen that intent starts, lets its API calls answer, and prints it. */
    private static Activity open(Intent intent) throws Exception {
        Activity reached = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        for (long end = System.currentTimeMillis() + 2000; System.currentTimeMillis() < end; ) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        show(reached);
        return reached;
    }

    /** Prints the screen's name and the texts and hints its visible views show. */
    private static void show(Activity activity) {
        System.out.println("Screen: " + activity.getClass().getName());
        print(activity.getWindow().getDecorView(), "  ");
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String shown = text.getText().length() > 0 || !(view instanceof EditText) ? text.getText().toString()
                    : "[" + text.getHint() + "]";
            if (!shown.isEmpty()) {
                System.out.println(indent + shown);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
