/*
 * Checks the SDK's bind state across reset and re-init, starting from the init done in
 * BleJobTest's set-up, and proves a re-bound SDK still lets a manager connect a device.
 */
package com.belnolix.devicelib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.belnolix.devicelib.base.entity.DeviceType;
import com.belnolix.devicelib.heartrate.api.HeartRateMonitorManager;
import com.belnolix.devicelib.stubs.ble.BlePeripheral;

import org.junit.Test;

/**
 * SDK binding: initSDK binds once, resetSDK unbinds, and initSDK then binds again so that a manager
 * connects.
 */
public class FitBleKitTest extends BleJobTest {

    @Test
    public void resetSdkUnbindsAndInitSdkBindsAgain() {
        FitBleKit kit = FitBleKit.getInstance();
        // The set-up has already bound the SDK, so this second initSDK returns false and the bound
        // context stays the same.
        assertFalse(kit.initSDK(context));
        assertSame(context, FitBleKit.getContext());

        assertTrue(kit.resetSDK());
        assertThrows(RuntimeException.class, FitBleKit::getContext);
        // Once the SDK is unbound, a second reset returns false.
        assertFalse(kit.resetSDK());

        assertTrue(kit.initSDK(context));
        BlePeripheral belt = new BlePeripheral(DeviceType.HRMonitor, "HRM-2", MAC, -55);
        connect(HeartRateMonitorManager.getInstance(), DeviceType.HRMonitor, null);
        // The belt sees exactly one connection, made after the re-bind.
        assertEquals(1, belt.getConnectionCount());
    }
}
