/*
 * Builds a Dispatcher for device types that have no manager, connects it to a simulated peripheral
 * and checks what its protocol callback reports. Each test creates a BlePeripheral with the shared
 * MAC and then calls connect. That helper wires the inherited state callback and a data callback
 * that records every analyzed result as cmdId/key/object. Messages are then injected through the
 * peripheral, and the main loop is idled so the decoded results land in analyzed before the
 * assertions.
 */
package com.belnolix.devicelib.base.dispatcher;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belnolix.devicelib.BleJobTest;
import com.belnolix.devicelib.base.entity.BaseDevice;
import com.belnolix.devicelib.base.entity.DeviceType;
import com.belnolix.devicelib.base.protocol.interfaces.ProtocolDataCallback;
import com.belnolix.devicelib.stubs.ble.BlePeripheral;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Device types without a manager, driven through the dispatcher that DispatcherFactory builds: the
 * boxing sensor's real-time punch, the old scale's stable weight, the hub's Wi-Fi list, and the
 * kettlebell and bike computer connecting.
 */
public class DispatcherFactoryTest extends BleJobTest {

    /**
     * JUnit makes a new instance for each test, so this list starts empty in every test.
     */
    private final List<String> analyzed = new ArrayList<>();

    /**
     * Sets the protocol type and both callbacks before connectDevice. It then requires exactly the
     * states 2, 3, 4, 5 after five seconds of idling, so the returned dispatcher is already
     * connected for the caller to drive.
     */
    private Dispatcher connect(DeviceType type, int protocolType) {
        Dispatcher dispatcher = DispatcherFactory.newInstance(type);
        dispatcher.setProtocolType(protocolType);
        dispatcher.setStateChangeCallback(stateCallback);
        dispatcher.setProtocolDataCallback(new ProtocolDataCallback() {
            @Override
            public void onDeviceData(byte[] data, UUID characteristicUUID, String mac) {
            }

            @Override
            public void onAnalyzedData(String mac, int cmdId, int key, Object object) {
                analyzed.add(cmdId + "/" + key + "/" + object);
            }

            @Override
            public void pushAPPDataToAnalyzer(int cmdId, int key, Object value) {
            }
        });
        // Cleared here rather than once per test, so the second connect in
        // kettleBellAndBikeComputerConnect sees only its own states and not those of the first
        // device's disconnect.
        states.clear();
        assertTrue(dispatcher.connectDevice(new BaseDevice(type, type.name(), MAC)));
        idle(5000);
        assertEquals(List.of(2, 3, 4, 5), states);
        return dispatcher;
    }

    @Test
    public void boxingRealTimePunchIsDecoded() {
        BlePeripheral sensor = new BlePeripheral(DeviceType.Boxing, "BX-1", MAC, -60);
        connect(DeviceType.Boxing, 1);
        // cmd 1 key 3: punch 5, hook, out 150 ms, in 200 ms, power 5.00, speed 8.000, distance 0.500
        assertTrue(sensor.sendMessage(0x01, 0x10, 0x03, 0x00, 15, 0x00, 0x05, 0x01, 0x00, 0x96, 0x00, 0xC8,
                0x01, 0xF4, 0x00, 0x1F, 0x40, 0x00, 0x01, 0xF4));
        // The 15 value bytes split as 2+1+2+2+2+3+3: 0x0005 punches, type 0x01, 0x0096 = 150,
        // 0x00C8 = 200, 0x01F4 = 500 shown as power 5.0, 0x001F40 = 8000 as speed 8.0, and
        // 0x0001F4 = 500 as distance 0.5.
        idle(0);
        assertEquals(List.of("1/3/RealTimeFistInfo{fistNum=5, fistType=HOOK, fistOutTime=150, fistInTime=200, "
                + "fistPower=5.0, fistSpeed=8.0, fistDistance=0.5, utc=0}"), analyzed);
    }

    @Test
    public void oldScaleStableWeightIsDecodedAndAcknowledged() {
        BlePeripheral scale = new BlePeripheral(DeviceType.Scale, "SC-9", MAC, -62);
        connect(DeviceType.Scale, 2);
        assertTrue(scale.notify("0000fc22-0000-1000-8000-00805f9b34fb", BlePeripheral.oldFrame(2, 0x11, 0x1A, 0x2C)));
        idle(0);
        // 0x1A2C is 6700, which matches the asserted 67.0. The frame arrives on FC22, and the
        // library's reply must be the first thing written on FC23.
        assertEquals(List.of("1002/2/67.0"), analyzed);
        assertArrayEquals(BlePeripheral.oldFrame(6, 0x11, 0x02, 0x11),
                scale.written("0000fc23-0000-1000-8000-00805f9b34fb").get(0));
    }

    @Test
    public void hubWifiListInTwoPacketsIsJoined() {
        BlePeripheral hub = new BlePeripheral(DeviceType.HubConfig, "HUB-G2", MAC, -50);
        Dispatcher dispatcher = connect(DeviceType.HubConfig, 1);
        // An app command with cmd 7 and key 9 reaches the hub as a message whose byte 0 is the
        // cmdId and byte 2 the key, the same layout the replies below use.
        dispatcher.pushAPPDataToAnalyzer(7, 9, null);
        idle(0);
        assertEquals(7, hub.messages().get(0)[0]);
        assertEquals(9, hub.messages().get(0)[2]);

        // The BSSID is split across the two packets (last = 1, index 0 then 1). A single
        // ScannedWifiInfo with mac 11:22:33:44:55:66 therefore shows the texts are joined before
        // parsing. The AT echo, OK and column-header lines produce no entry.
        assertTrue(hub.sendMessage(wifiListPacket(1, 0, "AT+WSCAN\r\nOK\r\nCh,BSSID,SSID,Security,Signal\r\n6,11:22:33:")));
        assertTrue(hub.sendMessage(wifiListPacket(1, 1, "44:55:66,Kennel,WPA2PSK/AES,80\r\n")));
        idle(0);
        assertEquals(List.of("8/9/[ScannedWifiInfo{channel=6, mac=11:22:33:44:55:66, ssid=Kennel, "
                + "authMode=WPA2PSK, encryptionAlgorithm=AES, rssi=80}]"), analyzed);
    }

    @Test
    public void kettleBellAndBikeComputerConnect() {
        // Both peripherals share one MAC. The first device is disconnected without reconnect and
        // idled for a second before the second device is set up and connected.
        new BlePeripheral(DeviceType.KettleBell, "KB-100", MAC, -60);
        connect(DeviceType.KettleBell, 1).disconnect(false);
        idle(1000);
        new BlePeripheral(DeviceType.BikeComputer, "BC-5", MAC, -60);
        connect(DeviceType.BikeComputer, 1);
    }

    /** cmd 8 key 9: total packets less one, this packet's index, Wi-Fi module G2, then the list's text. */
    private static int[] wifiListPacket(int last, int index, String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        // Eight header ints, then one int per text byte. The length field counts last, index and
        // module plus the text, hence bytes.length + 3. The second packet's 32-byte text gives
        // length 35 and a 40-int message.
        int[] message = new int[8 + bytes.length];
        int[] head = {0x08, 0x10, 0x09, 0x00, bytes.length + 3, last, index, 0};
        System.arraycopy(head, 0, message, 0, head.length);
        for (int i = 0; i < bytes.length; i++) {
            message[8 + i] = bytes[i];
        }
        return message;
    }
}
