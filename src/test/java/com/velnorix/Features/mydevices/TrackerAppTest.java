package com.velnorix.Features.mydevices;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.belnolix.devicelib.FitBleKit;
import com.belnolix.devicelib.tracker.api.TrackerManager;
import com.velnorix.AppTest;
import com.velnorix.Features.fragment_holder.FragmentHolderActivity;
import com.velnorix.R;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/**
 * App tests on a phone with Bluetooth LE and location on and allowed, the device library started as
 * SplashActivity starts it, and no tracker manager (a static singleton) left from an earlier test. Time moves for
 * the BLE device stand-in only when a test idles the main looper.
 */
public abstract class TrackerAppTest extends AppTest {

    /** Buddy's tracker in api-seed.json. */
    protected static final String BUDDY_MAC = "C4:7C:8D:6A:21:01";

    @Before
    public void setUpPhone() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ReflectionHelpers.setStaticField(TrackerManager.class, "trackerManager", null);
        assertTrue(FitBleKit.getInstance().initSDK(app));
    }

    @After
    public void tearDownPhone() {
        FitBleKit.getInstance().resetSDK();
    }

    /** Logs in as the seeded owner and gives the home screen the app opens. */
    protected static FragmentHolderActivity home() {
        return Robolectric.buildActivity(FragmentHolderActivity.class,
                awaitStarted(logIn(OWNER, OWNER_PASSWORD), FragmentHolderActivity.class)).setup().get();
    }

    /** Waits for the app's own toast (Toaster, a custom view) with text. */
    protected static void awaitToaster(String text) {
        await(() -> {
            Toast toast = ShadowToast.getLatestToast();
            return toast != null && toast.getView() != null
                    && text.equals(((TextView) toast.getView().findViewById(R.id.tv_toast)).getText().toString());
        });
    }

    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
