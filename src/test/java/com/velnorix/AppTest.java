package com.velnorix;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;
import android.widget.Toast;


import com.canhub.cropper.CropImageActivity;
import com.velnorix.Base.PetCareApplication;
import com.velnorix.Features.fragment_holder.FragmentHolderActivity;
import com.velnorix.Features.login.LoginActivity;
import com.velnorix.db.AppDatabase;
import com.velnorix.prefManager.PreferenceManager;
import com.velnorix.stubs.api.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/**
 * The app under Robolectric against the API stand-in, started afresh for each test on a free port and set as
 * the app's base URL before the app's first call (PetCareApplication builds its API client on first use).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static final String OWNER = "owner@example.com";
    protected static final String OWNER_PASSWORD = "walkies123";
    protected static final String NEW_OWNER = "newowner@example.com";
    protected static final String NEW_OWNER_PASSWORD = "temp4567";

    protected ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = new ApiServer(0);
        server.start();
        System.setProperty("api.base.url", server.baseUrl());
        // every phone has an ANDROID_ID, from which DeviceIdUtils builds the device_id header, as at the start
        Settings.Secure.putString(PetCareApplication.getGlobalContext().getContentResolver(),
                Settings.Secure.ANDROID_ID, "5f2c9a1e7b3d4c60");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The Room database outlives a test (one per process), so each test leaves it empty, as a new install. */
    @After
    public void clearDatabase() {
        AppDatabase.getDatabase(PetCareApplication.getGlobalContext()).clearAllTables();
    }

    protected PreferenceManager preferences() {
        return new PreferenceManager(PetCareApplication.getGlobalContext());
    }

    /** Logs in on a new LoginActivity as the user does. */
    protected static LoginActivity logIn(String email, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.email_EDT, email);
        type(login, R.id.password_EDT, password);
        login.findViewById(R.id.tv_signin_button).performClick();
        return login;
    }

    /** Logs in as the seeded owner and waits until the app opens its home screen. */
    protected static void logInAsOwner() {
        awaitStarted(logIn(OWNER, OWNER_PASSWORD), FragmentHolderActivity.class);
    }

    /** Logs in as the seeded owner and opens the home screen with the Intent log in built. */
    protected static FragmentHolderActivity openHomeAsOwner() {
        return Robolectric.buildActivity(FragmentHolderActivity.class,
                awaitStarted(logIn(OWNER, OWNER_PASSWORD), FragmentHolderActivity.class)).setup().get();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Runs the main looper until condition holds: API replies arrive from OkHttp's threads. */
    protected static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.yield();
        } while (System.currentTimeMillis() < end);
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Waits for the toast with text, e.g. a server's message, also when Toaster shows it in its own view. */
    protected static void awaitToast(String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()) || text.equals(toasterText()));
    }

    private static String toasterText() {
        Toast toast = ShadowToast.getLatestToast();
        TextView view = toast == null || toast.getView() == null ? null : toast.getView().findViewById(R.id.tv_toast);
        return view == null ? null : view.getText().toString();
    }

    /** Waits for activity to start another one, and gives its Intent. */
    protected static Intent awaitStarted(Activity activity, Class<? extends Activity> next) {
        Intent[] started = new Intent[1];
        await(() -> {
            if (started[0] == null) {
                started[0] = shadowOf(activity).getNextStartedActivity();
            }
            return started[0] != null;
        });
        assertTrue(started[0].getComponent().getClassName(), started[0].getComponent().getClassName().equals(next.getName()));
        return started[0];
    }

    /**
     * Answers the image cropper that activity (or its fragment) just started: the user picks a small PNG in the
     * picker, and the cropper's result goes back to activity. Gives the PNG's bytes.
     */
    protected static byte[] pickImage(Activity activity) throws IOException {
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        File picked = File.createTempFile("picked", ".png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(cropper).receiveResult(shadowOf(cropper).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picked)));
        shadowOf(activity).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        shadowOf(activity).clearNextStartedActivities(); // the cropper's and its picker's, answered here
        return Files.readAllBytes(picked.toPath());
    }
}
