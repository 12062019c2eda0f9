/*
 * Connects the jump manager to a simulated rope and checks that one FC25 notification reaches the
 * listener as a count, together with the bytes it was notified with.
 */
package com.belnolix.devicelib.jump.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belnolix.devicelib.BleJobTest;
import com.belnolix.devicelib.base.entity.DeviceType;
import com.belnolix.devicelib.jump.api.interfaces.JumpDataListener;
import com.belnolix.devicelib.stubs.ble.BlePeripheral;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/**
 * The jump rope: the count it notifies on FC25 reaches the listener with the bytes it came in.
 */
public class JumpManagerTest extends BleJobTest {

    @Test
    public void jumpCountReachesTheListener() {
        BlePeripheral rope = new BlePeripheral(DeviceType.Jump, "JR-3", MAC, -70);
        List<Object> received = new ArrayList<>();
        JumpManager manager = JumpManager.getInstance();
        manager.setJumpDataListener(new JumpDataListener() {
            @Override
            public void onJumpData(int jumpCount, byte[] primitivData) {
                received.add(jumpCount);
                received.add(primitivData);
            }
        });
        connect(manager, DeviceType.Jump, null);
        assertTrue(manager.isChannelOpened());

        // The first two bytes, 0x012C, are the 300 asserted as the count. The listener also
        // receives the notified bytes unchanged.
        byte[] count = {0x01, 0x2C, 0x00, 0x05};
        assertTrue(rope.notify("0000fc25-0000-1000-8000-00805f9b34fb", count));
        idle(0);
        assertEquals(300, received.get(0));
        assertArrayEquals(count, (byte[]) received.get(1));
    }
}
