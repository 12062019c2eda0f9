/*
 * Stand-in for a BLE device of the device library (tracker, arm band, heart-rate belt, cadence sensor, jump rope,
 * boxing sensor, scale, hub, kettlebell, bike computer), which these machines lack. It plays the peripheral under
 * Robolectric's Bluetooth shadows; it decodes nothing: the bytes it sends are the device's side of the protocol,
 * given by its caller.
 */
package com.belnolix.devicelib.stubs.ble;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Handler;
import android.os.Looper;

import com.belnolix.devicelib.base.control.entity.DeviceUUID;
import com.belnolix.devicelib.base.control.manage.BleDeviceFactory;
import com.belnolix.devicelib.base.entity.BaseDevice;
import com.belnolix.devicelib.base.entity.DeviceType;

import org.robolectric.shadows.ShadowBluetoothGatt;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * One BLE peripheral of a device type. While it exists it advertises its name to every LE scan the adapter runs,
 * with its MAC and RSSI; it accepts each GATT connection to its MAC and offers the services and characteristics
 * that the library's BleDevice for its type names (each readable, writable and notifying, with its CCCD); it keeps
 * what the library writes, answers reads with the value it holds, and notifies only on characteristics whose CCCD
 * the library has switched on. As a real Bluetooth stack does, it delivers each callback on the main looper, after
 * the call that caused it.
 * <p>
 * New-protocol devices frame each app-layer message as the library's transport layer reads it (header 0xFF, flag,
 * length, a two-byte message sequence in the first fragment, 16 data bytes a fragment, checksum) and notify it on
 * FD19; every message the library writes to FD1A is acknowledged there with its sequence. Old-protocol frames
 * (0xA5, length, command, packet, data, sum) are built by {@link #oldFrame}.
 */
public class BlePeripheral {

    public static final String BATTERY_LEVEL = "00002a19-0000-1000-8000-00805f9b34fb";
    private static final String NEW_PROTOCOL_NOTIFY = "0000fd19-0000-1000-8000-00805f9b34fb";
    private static final String NEW_PROTOCOL_WRITE = "0000fd1a-0000-1000-8000-00805f9b34fb";

    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final int ADVERTISING_INTERVAL_MS = 500;
    private static final int FRAGMENT_DATA_LEN = 16;

    private final String name;
    private final String mac;
    private final int rssi;
    private final BluetoothDevice device;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<UUID, BluetoothGattCharacteristic> characteristics = new HashMap<>();
    private final List<BluetoothGattService> services = new ArrayList<>();
    private final Set<UUID> notifying = new HashSet<>();
    private final List<Map.Entry<UUID, byte[]>> writes = new ArrayList<>();
    private final List<byte[]> messages = new ArrayList<>();
    private final ByteArrayOutputStream rxMessage = new ByteArrayOutputStream();
    private boolean answersDiscovery = true;
    private int connectionCount;
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;
    private int txSeq = 1;

    private final Runnable advertising = new Runnable() {
        @Override
        public void run() {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            for (BluetoothAdapter.LeScanCallback scan : new ArrayList<>(shadowOf(adapter).getLeScanCallbacks())) {
                scan.onLeScan(device, rssi, scanRecord());
            }
            handler.postDelayed(this, ADVERTISING_INTERVAL_MS);
        }
    };

    public BlePeripheral(DeviceType type, String name, String mac, int rssi) {
        this.name = name;
        this.mac = mac;
        this.rssi = rssi;
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
        shadowOf(device).setName(name);
        Map<UUID, BluetoothGattService> byUuid = new HashMap<>();
        for (DeviceUUID id : BleDeviceFactory.newInstance(new BaseDevice(type, name, mac)).getUUIDMap().values()) {
            BluetoothGattService service = byUuid.get(id.getServiceUUID());
            if (service == null) {
                service = new BluetoothGattService(id.getServiceUUID(), BluetoothGattService.SERVICE_TYPE_PRIMARY);
                byUuid.put(id.getServiceUUID(), service);
                services.add(service);
            }
            BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(id.getCharacterUUID(),
                    BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE
                            | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                    BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
            characteristic.addDescriptor(new BluetoothGattDescriptor(CCCD,
                    BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
            service.addCharacteristic(characteristic);
            characteristics.put(id.getCharacterUUID(), characteristic);
        }
        shadowOf(device).setGattConnectionInterceptor(this::accept);
        handler.post(advertising);
    }

    /** A device whose GATT server never answers service discovery: its channels never open. */
    public BlePeripheral withoutDiscovery() {
        answersDiscovery = false;
        return this;
    }

    /** The value a read of the characteristic returns, e.g. the battery level on 2A19. */
    public void setValue(String characteristic, byte... value) {
        characteristic(characteristic).setValue(value);
    }

    /**
     * Notifies the bytes on the characteristic, as the device sends them.
     *
     * @return false, and nothing is sent, while the library has not switched the characteristic's notifications on
     */
    public boolean notify(String characteristic, byte... value) {
        final BluetoothGattCharacteristic target = characteristic(characteristic);
        if (gatt == null || !notifying.contains(target.getUuid())) {
            return false;
        }
        final BluetoothGatt link = gatt;
        final BluetoothGattCallback to = app;
        final byte[] bytes = value.clone();
        handler.post(() -> {
            target.setValue(bytes);
            to.onCharacteristicChanged(link, target, bytes);
        });
        return true;
    }

    /** Sends one app-layer message (cmdId, version, keys) on FD19, framed by the transport layer. */
    public boolean sendMessage(int... appLayer) {
        byte[] message = new byte[appLayer.length + 2];
        message[0] = (byte) (txSeq >> 8);
        message[1] = (byte) txSeq;
        txSeq++;
        for (int i = 0; i < appLayer.length; i++) {
            message[i + 2] = (byte) appLayer[i];
        }
        int fragments = (message.length + FRAGMENT_DATA_LEN - 1) / FRAGMENT_DATA_LEN;
        for (int i = 0; i < fragments; i++) {
            int flag = fragments == 1 ? 0x00 : 0x80 | (i == fragments - 1 ? 0x40 : 0) | i;
            byte[] data = Arrays.copyOfRange(message, i * FRAGMENT_DATA_LEN,
                    Math.min(message.length, (i + 1) * FRAGMENT_DATA_LEN));
            if (!notify(NEW_PROTOCOL_NOTIFY, transportFrame(flag, data))) {
                return false;
            }
        }
        return true;
    }

    /** An old-protocol frame: 0xA5, length, command, packet (high nibble total, low nibble index), data, sum. */
    public static byte[] oldFrame(int cmd, int packet, int... data) {
        byte[] frame = new byte[data.length + 5];
        frame[0] = (byte) 0xA5;
        frame[1] = (byte) frame.length;
        frame[2] = (byte) cmd;
        frame[3] = (byte) packet;
        for (int i = 0; i < data.length; i++) {
            frame[i + 4] = (byte) data[i];
        }
        frame[frame.length - 1] = (byte) sum(frame, frame.length - 1);
        return frame;
    }

    /** The bytes the library wrote to the characteristic, oldest first. */
    public List<byte[]> written(String characteristic) {
        List<byte[]> values = new ArrayList<>();
        for (Map.Entry<UUID, byte[]> write : writes) {
            if (write.getKey().equals(UUID.fromString(characteristic))) {
                values.add(write.getValue());
            }
        }
        return values;
    }

    /** The app-layer messages (cmdId, version, keys) the library wrote to FD1A, reassembled, oldest first. */
    public List<byte[]> messages() {
        return messages;
    }

    public boolean isNotifying(String characteristic) {
        return notifying.contains(UUID.fromString(characteristic));
    }

    /** How many GATT connections the library has opened to this device. */
    public int getConnectionCount() {
        return connectionCount;
    }

    /** Whether the latest connection is up (connected and not closed). */
    public boolean isConnected() {
        return gatt != null && shadowOf(gatt).isConnected() && !shadowOf(gatt).isClosed();
    }

    private void accept(BluetoothGatt newGatt) {
        connectionCount++;
        gatt = newGatt;
        notifying.clear();
        rxMessage.reset();
        ShadowBluetoothGatt shadow = shadowOf(newGatt);
        app = shadow.getGattCallback();
        shadow.setGattCallback(new Stack(app));
        for (BluetoothGattService service : services) {
            if (answersDiscovery) {
                shadow.addDiscoverableService(service);
            }
            for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                shadow.allowCharacteristicNotification(characteristic);
            }
        }
        handler.post(() -> shadow.notifyConnection(mac));
    }

    /** Collects the transport frames written to FD1A into messages, and acknowledges each complete one. */
    private void receive(byte[] frame) {
        int flag = frame[1] & 0xFF;
        if ((flag & 0x20) != 0) {
            return; // the library's own ACK of a device message
        }
        boolean first = (flag & 0x80) == 0 || (flag & 0x0F) == 0;
        boolean last = (flag & 0x80) == 0 || (flag & 0x40) != 0;
        if (first) {
            rxMessage.reset();
        }
        rxMessage.write(frame, 3, (frame[2] & 0xFF) - 4);
        if (last) {
            byte[] message = rxMessage.toByteArray();
            messages.add(Arrays.copyOfRange(message, 2, message.length));
            notify(NEW_PROTOCOL_NOTIFY, transportFrame(0x20, Arrays.copyOf(message, 2)));
        }
    }

    private static byte[] transportFrame(int flag, byte[] data) {
        byte[] frame = new byte[data.length + 4];
        frame[0] = (byte) 0xFF;
        frame[1] = (byte) flag;
        frame[2] = (byte) frame.length;
        System.arraycopy(data, 0, frame, 3, data.length);
        frame[frame.length - 1] = (byte) sum(frame, frame.length - 1);
        return frame;
    }

    private byte[] scanRecord() {
        byte[] nameBytes = name.getBytes(StandardCharsets.UTF_8);
        byte[] record = new byte[5 + nameBytes.length];
        record[0] = 2;
        record[1] = 0x01; // flags
        record[2] = 0x06; // LE general discoverable, no BR/EDR
        record[3] = (byte) (nameBytes.length + 1);
        record[4] = 0x09; // complete local name
        System.arraycopy(nameBytes, 0, record, 5, nameBytes.length);
        return record;
    }

    private BluetoothGattCharacteristic characteristic(String uuid) {
        BluetoothGattCharacteristic characteristic = characteristics.get(UUID.fromString(uuid));
        if (characteristic == null) {
            throw new IllegalArgumentException(name + " offers no characteristic " + uuid);
        }
        return characteristic;
    }

    private static int sum(byte[] bytes, int end) {
        int sum = 0;
        for (int i = 0; i < end; i++) {
            sum += bytes[i] & 0xFF;
        }
        return sum & 0xFF;
    }

    /**
     * The Bluetooth stack between the library and this device: the shadow GATT calls it at once, and it records
     * what reaches the device, then hands each callback to the library on the main looper.
     */
    private class Stack extends BluetoothGattCallback {
        private final BluetoothGattCallback to;

        Stack(BluetoothGattCallback to) {
            this.to = to;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                notifying.clear();
            }
            handler.post(() -> to.onConnectionStateChange(g, status, newState));
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            handler.post(() -> to.onServicesDiscovered(g, status));
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            UUID characteristic = descriptor.getCharacteristic().getUuid();
            if (Arrays.equals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, descriptor.getValue())) {
                notifying.add(characteristic);
            } else {
                notifying.remove(characteristic);
            }
            handler.post(() -> to.onDescriptorWrite(g, descriptor, status));
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            byte[] value = characteristic.getValue().clone();
            writes.add(new AbstractMap.SimpleImmutableEntry<>(characteristic.getUuid(), value));
            if (characteristic.getUuid().equals(UUID.fromString(NEW_PROTOCOL_WRITE))) {
                receive(value);
            }
            handler.post(() -> to.onCharacteristicWrite(g, characteristic, status));
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            byte[] value = characteristic.getValue();
            handler.post(() -> to.onCharacteristicRead(g, characteristic, value, status));
        }
    }
}
