/*
 * Drives BleScanner against stub peripherals on the main looper, whose time moves only through
 * idle. Every test builds its own scanners and peripherals, and the callback below gathers what
 * they report. Scans that find nothing report unFindDevice after 15 seconds. Bluetooth state comes
 * from BleJobTest's switchBluetooth, whose broadcast reaches the scanner only once its receiver is
 * registered.
 */
package com.belnolix.devicelib.base.control.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belnolix.devicelib.BleJobTest;
import com.belnolix.devicelib.base.control.entity.BluetoothBean;
import com.belnolix.devicelib.base.control.interfaces.BleScanCallBack;
import com.belnolix.devicelib.base.control.interfaces.CheckSystemBleCallback;
import com.belnolix.devicelib.base.entity.DeviceType;
import com.belnolix.devicelib.stubs.ble.BlePeripheral;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Scanning as the app does it: the device found with its name, address and RSSI, name and address
 * filters, stopping, a scan that finds nothing, and Bluetooth switched off.
 */
public class BleScannerTest extends BleJobTest {

    /**
     * A second address, so the filter test can tell two advertising devices apart.
     */
    private static final String OTHER_MAC = "C0:FF:EE:00:00:02";

    private final List<BluetoothBean> found = new ArrayList<>();
    private int notFound;
    /**
     * Collects each found device in order and counts unFindDevice calls, so a test can check
     * results and timeouts.
     */
    private final BleScanCallBack callBack = new BleScanCallBack() {
        @Override
        public void findDevice(BluetoothBean bluetoothBean) {
            found.add(bluetoothBean);
        }

        @Override
        public void unFindDevice() {
            notFound++;
        }
    };

    @Test
    public void scanFindsTheDeviceUntilStopped() {
        // The peripheral is not kept: the scan is expected to find it from its construction alone.
        new BlePeripheral(DeviceType.Tracker, "PT-100", MAC, -58);
        BleScanner scanner = new BleScanner();
        scanner.startScan(callBack);
        idle(1000);

        BluetoothBean bean = found.get(0);
        assertEquals(MAC, bean.getBleDevice().getAddress());
        assertEquals("PT-100", bean.getBleDevice().getName());
        assertEquals(-58, bean.getRssi());
        scanner.stopScan();
        int seen = found.size();
        // Twenty more seconds, past the 15-second timeout, must add neither results nor an
        // unFindDevice call once the scan is stopped.
        idle(20000);
        assertEquals(seen, found.size());
        assertEquals(0, notFound);
    }

    @Test
    public void nameAndAddressFiltersReportOnlyTheirDevice() {
        new BlePeripheral(DeviceType.Tracker, "PT-100", MAC, -58);
        new BlePeripheral(DeviceType.ArmBand, "AB-7", OTHER_MAC, -70);
        BleScanner byName = new BleScanner();
        // Only a name starting "AB" for the arm band passes, so of PT-100 and AB-7 only AB-7 at
        // OTHER_MAC may be reported.
        byName.addNameFilter(DeviceType.ArmBand, new String[]{"AB"});
        byName.startScan(callBack);
        List<BluetoothBean> byAddressFound = new ArrayList<>();
        BleScanner byAddress = new BleScanner();
        // The address is given in lower case, and MAC must still match.
        byAddress.setAddressFilter(MAC.toLowerCase());
        byAddress.startScan(new BleScanCallBack() {
            @Override
            public void findDevice(BluetoothBean bluetoothBean) {
                byAddressFound.add(bluetoothBean);
            }

            @Override
            public void unFindDevice() {
            }
        });
        idle(1000);

        // Both scanners run at the same time, yet each reports only its own filtered device.
        assertEquals(Set.of(OTHER_MAC), addresses(found));
        assertEquals(Set.of(MAC), addresses(byAddressFound));
    }

    @Test
    public void scanThatFindsNothingReportsUnFindDevice() {
        new BleScanner().startScan(callBack);
        idle(14000);
        // At 14 seconds the scan is still running, so nothing has been reported yet; one more
        // second reaches 15 seconds and gives exactly one unFindDevice.
        assertEquals(0, notFound);
        idle(1000);
        assertEquals(1, notFound);
        assertTrue(found.isEmpty());
    }

    @Test
    public void bluetoothSwitchedOffIsReported() {
        new BlePeripheral(DeviceType.Tracker, "PT-100", MAC, -58);
        List<String> system = new ArrayList<>();
        BleScanner scanner = new BleScanner();
        scanner.registerCheckSystemBleCallback(new CheckSystemBleCallback() {
            @Override
            public void onBleSwitchedBySystem(boolean on) {
                system.add("switched " + on);
            }

            @Override
            public void onRequestSwitchOnBle(String mac) {
                system.add("switch on " + mac);
            }
        });
        // Without this receiver the switchBluetooth broadcasts would not reach the callback above.
        scanner.registerDeviceStatusReceiver(context);

        switchBluetooth(false);
        scanner.startScan(callBack);
        idle(1000);
        // A scan started while Bluetooth is off asks for it to be switched on with a null mac, and
        // finds nothing.
        assertEquals(List.of("switched false", "switch on null"), system);
        assertTrue(found.isEmpty());
        switchBluetooth(true);
        assertEquals("switched true", system.get(2));
    }

    private static Set<String> addresses(List<BluetoothBean> beans) {
        // A set counts a device reported several times only once, and the asserts compare it with
        // Set.of by contents alone.
        Set<String> addresses = new TreeSet<>();
        for (BluetoothBean bean : beans) {
            addresses.add(bean.getBleDevice().getAddress());
        }
        return addresses;
    }
}
