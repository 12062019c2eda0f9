package com.belnolix.devicelib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.belnolix.devicelib.armband.api.ArmBandManager;
import com.belnolix.devicelib.base.api.Manager;
import com.belnolix.devicelib.base.control.interfaces.DeviceStateChangeCallback;
import com.belnolix.devicelib.base.entity.BaseDevice;
import com.belnolix.devicelib.base.entity.BaseUserInfo;
import com.belnolix.devicelib.base.entity.DeviceType;
import com.belnolix.devicelib.cadence.api.CadenceManager;
import com.belnolix.devicelib.heartrate.api.HeartRateMonitorManager;
import com.belnolix.devicelib.jump.api.JumpManager;
import com.belnolix.devicelib.tracker.api.TrackerManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * Set-up shared by the device library's job tests: a phone with Bluetooth LE switched on, the SDK
 * initialised as the app does it, no manager left from an earlier test (they are static singletons),
 * and UTC as the local time zone. Time moves only when a test idles the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BleJobTest {

    protected static final String MAC = "C0:FF:EE:00:00:01";

    protected final Context context = RuntimeEnvironment.getApplication();
    /** The states reported to {@link #stateCallback}, in order. */
    protected final List<Integer> states = new ArrayList<>();
    protected final DeviceStateChangeCallback stateCallback = new DeviceStateChangeCallback() {
        @Override
        public void onStateChange(String mac, int state) {
            states.add(state);
        }

        @Override
        public void onEnableWriteToDevice(String mac, boolean enable) {
        }
    };
    private TimeZone timeZone;

    @Before
    public void setUpPhone() {
        timeZone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        ReflectionHelpers.setStaticField(TrackerManager.class, "trackerManager", null);
        ReflectionHelpers.setStaticField(ArmBandManager.class, "armBandManager", null);
        ReflectionHelpers.setStaticField(HeartRateMonitorManager.class, "hrMonitorManager", null);
        ReflectionHelpers.setStaticField(CadenceManager.class, "cadenceManager", null);
        ReflectionHelpers.setStaticField(JumpManager.class, "jumpManager", null);
        assertTrue(FitBleKit.getInstance().initSDK(context));
    }

    @After
    public void tearDownPhone() {
        FitBleKit.getInstance().resetSDK();
        TimeZone.setDefault(timeZone);
    }

    /** Connects the manager to the device as the app does and waits until its channels are open. */
    protected void connect(Manager manager, DeviceType type, BaseUserInfo user) {
        manager.registerStateChangeCallback(stateCallback);
        assertTrue(manager.connectDevice(new BaseDevice(type, "device", MAC), user));
        idle(5000);
        assertEquals(List.of(2, 3, 4, 5), states);
    }

    /** The system switching Bluetooth on or off, with the broadcast it sends. */
    protected void switchBluetooth(boolean on) {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(on);
        context.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, on ? BluetoothAdapter.STATE_ON : BluetoothAdapter.STATE_OFF));
        idle(0);
    }

    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
