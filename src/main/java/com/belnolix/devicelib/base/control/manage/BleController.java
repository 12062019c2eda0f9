/*
 * Drives one BLE device at a time through connecting, service discovery, opening notification
 * channels and reading or writing data, acting as the GATT callback for the device it builds in
 * connectDevice. The device field holds a status that the callbacks advance: connected sets 3, a
 * successful discovery sets 4, and a delayed runnable sets 5 once the channel pass has finished.
 * Timers retry discovery, and a disconnect may start a scan reconnect depending on the connect
 * mode that disconnect recorded. A broadcast receiver follows adapter power and ACL links, and
 * every state change and incoming value reaches the listeners through controllerHandler.
 */
package com.belnolix.devicelib.base.control.manage;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.belnolix.devicelib.base.control.entity.BleDevice;
import com.belnolix.devicelib.base.control.entity.DeviceUUID;
import com.belnolix.devicelib.base.control.interfaces.CheckSystemBleCallback;
import com.belnolix.devicelib.base.control.interfaces.ControllerOperation;
import com.belnolix.devicelib.base.control.interfaces.DataChangeCallBack;
import com.belnolix.devicelib.base.control.interfaces.DeviceStateChangeCallback;
import com.belnolix.devicelib.base.entity.BaseDevice;
import com.belnolix.devicelib.base.entity.BaseUserInfo;
import com.belnolix.devicelib.utils.BleConstanst;
import com.belnolix.devicelib.utils.LogUtils;
import com.belnolix.devicelib.utils.timerEvent.BleTimerUtil;
import com.belnolix.devicelib.utils.timerEvent.TimerEventCallback;
import com.belnolix.devicelib.utils.timerEvent.TimerEventType;

import java.util.Map;

/**
 * The constructor registers a broadcast receiver on the given context, so
 * unRegisterDeviceStatusReceiver must be called to release it; subclasses supply the two hooks
 * that run around channel opening.
 */
public abstract class BleController extends BluetoothGattCallback implements ControllerOperation {
    private static final String TAG = BleController.class.getSimpleName();
    private BleDevice device;
    private BaseUserInfo userInfo;
    private CheckSystemBleCallback checkSystemBleCallback;
    private Context context;
    private boolean userDisconnect;
    /**
     * Bound to the looper of the thread that constructs the controller, so state, data and
     * write-ready callbacks all run on that thread.
     */
    protected Handler controllerHandler = new Handler(Looper.myLooper());
    /**
     * When false, a channel that fails to open is only marked closed and the loop goes on to the
     * next entry.
     */
    private boolean disconnectAfterOpenChannelFailed = true;//notify开启不成功，是否进行断连 默认进行断连操作
    /**
     * Posted 2 s after STATE_CONNECTED; it reads the gatt from the device when it runs, so it uses
     * the latest one stored by onConnectionStateChange.
     */
    private Runnable discoveryServiceRunnable;
    private Runnable openChannelSuccessRunnable;//notify开启成功后的回调

    /**
     * Called from the post-discovery timer just before handleDiscoveryService opens channels, with
     * the gatt that reported discovery.
     */
    public abstract void prepareNotifyChannel(BluetoothGatt gatt, BleDevice device);

    /**
     * Called from openChannelSuccessRunnable, before status 5 is reported and
     * onEnableWriteToDevice fires.
     */
    public abstract void afterNotifySuccess(BleDevice device);

    public BleController(Context context) {
        this.context = context;
        registerDeviceStatusReceiver();
        discoveryServiceRunnable = new Runnable() {
            @Override
            public void run() {
                if (device == null || device.getBluetoothGatt() == null) return;
                BluetoothGatt gatt = device.getBluetoothGatt();
                BluetoothDevice bluetoothDevice = gatt.getDevice();
                discoveryGattService(bluetoothDevice.getAddress(), gatt);
            }
        };
        openChannelSuccessRunnable = new Runnable() {
            @Override
            public void run() {
                // Checking without a request means a switched-off adapter just ends the run
                // silently.
                if (!checkSystemBle(false)) {
                    return;
                }
                //校验开关状态和是否连接上设备
                if (userDisconnect || device == null) return;
                // Only a device still at status 4 or above moves to 5; a disconnect during the 1 s
                // delay sets 0 and so drops this step.
                if (device.getDeviceStatus() >= 4) {
                    afterNotifySuccess(device);
                    updateDeviceState(5);
                    if (stateChangeCallback != null) {
                        stateChangeCallback.onEnableWriteToDevice(device.getMacAddress(), true);
                    }
                }
            }
        };
    }

    /**
     * Receives every status passed to updateDeviceState, plus the write-ready signal from
     * openChannelSuccessRunnable.
     */
    private DeviceStateChangeCallback stateChangeCallback;
    private DataChangeCallBack dataChangeCallBack;

    @Override
    public void setCheckSystemBleCallback(CheckSystemBleCallback callback) {
        checkSystemBleCallback = callback;
    }

    @Override
    public void setStateChangeCallback(DeviceStateChangeCallback callback) {
        stateChangeCallback = callback;
    }

    public void setDataChangeCallBack(DataChangeCallBack callBack) {
        dataChangeCallBack = callBack;
    }


    @Override
    public boolean connectDevice(BaseDevice baseDevice) {
        // Passing null keeps any user info stored by an earlier call, because it is only
        // overwritten when non-null.
        return connectDevice(baseDevice, null);
    }

    @Override
    public boolean connectDevice(BaseDevice baseDevice, BaseUserInfo userInfo) {
        // With the request flag set, a switched-off adapter fires onRequestSwitchOnBle with the
        // mac of the previous device, if there is one, before returning false.
        if (!checkSystemBle(false, true)) {
            return false;
        }
        if (userInfo != null) {
            this.userInfo = userInfo;
        }
        // Each call builds a fresh device and clears userDisconnect, so the callbacks and
        // reconnect logic stop ignoring the link.
        device = BleDeviceFactory.newInstance(baseDevice);
        userDisconnect = false;
        // BleDevice.connect marks the device STATE_CONNECTING; the callbacks hear of it here.
        boolean connecting = device.connect(baseDevice.getMacAddress(), this);
        // The connecting state is only reported when the connect attempt actually started.
        if (connecting) {
            updateDeviceState(BleDevice.STATE_CONNECTING);
        }
        return connecting;
    }

    @Override
    public BaseDevice getBaseDevice() {
        return device;
    }

    @Override
    public boolean readData(String uuid_key) {
        // The shared gate: adapter on (asking for it to be switched on if off), no user disconnect
        // and a device present; the key is then resolved through the device's UUID map.
        if (!(checkSystemBle(false, true) && !userDisconnect && checkEnableController())) {
            return false;
        }
        DeviceUUID deviceUUID = device.getUUIDByID(uuid_key);
        return device.readData(deviceUUID.getServiceUUID(), deviceUUID.getCharacterUUID());
    }

    @Override
    public boolean readData(DeviceUUID deviceUUID) {
        if (deviceUUID == null || !(checkSystemBle(false, true) && !userDisconnect && checkEnableController())) {
            return false;
        }
        return device.readData(deviceUUID.getServiceUUID(), deviceUUID.getCharacterUUID());
    }

    @Override
    public boolean writeData(String uuid_key, byte[] data) {
        if (!(checkSystemBle(false, true) && !userDisconnect && checkEnableController())) {
            return false;
        }
        DeviceUUID deviceUUID = device.getUUIDByID(uuid_key);
        return device.writeData(data, deviceUUID.getServiceUUID(), deviceUUID.getCharacterUUID());
    }

    @Override
    public int notifyByUUID(DeviceUUID deviceUUID, boolean enable) {
        // Returns 4 when the gate fails, and unlike the read and write paths it does not ask for
        // the adapter to be switched on.
        if (!(checkSystemBle(false) && !userDisconnect && checkEnableController())) {
            return 4;
        }
        return device.notifyByUUID(deviceUUID, enable);
    }

    @Override
    public boolean writeData(DeviceUUID deviceUUID, byte[] data) {
        if (deviceUUID == null || !(checkSystemBle(false, true) && !userDisconnect && checkEnableController())) {
            return false;
        }
        return device.writeData(data, deviceUUID.getServiceUUID(), deviceUUID.getCharacterUUID());
    }


    /**
     * @param systemChange 是否为系统状态改变的刷新，不是则对外通知去开系统开关
     */
    private boolean checkSystemBle(boolean systemChange) {
        // Never fires a callback, since the request flag is false.
        return checkSystemBle(systemChange, false);
    }

    /**
     * @param systemChange 是否为系统状态改变的刷新，不是则对外通知去开系统开关
     * @param needRequest  是否需要回调通知
     */
    private boolean checkSystemBle(boolean systemChange, boolean needRequest) {
        // Example: adapter off, systemChange false, needRequest true and a device set gives
        // onRequestSwitchOnBle(mac) and returns false; with systemChange true the listener instead
        // hears onBleSwitchedBySystem with the new state.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        boolean bluetoothIsOn = adapter != null && adapter.isEnabled();
        if (systemChange) {
            if (needRequest && checkSystemBleCallback != null) {
                checkSystemBleCallback.onBleSwitchedBySystem(bluetoothIsOn);
            }
            return bluetoothIsOn;
        }
        if (needRequest && checkSystemBleCallback != null && !bluetoothIsOn && device != null) {
            checkSystemBleCallback.onRequestSwitchOnBle(device.getMacAddress());
        }
        return bluetoothIsOn;
    }


    /**
     * Stops the timer removeConnectResultTimer stops, the discovery retry timer and the
     * post-discovery timer for the current mac, resets the status, and cancels both pending
     * runnables so neither fires after a disconnect.
     */
    private void clearTimerTask() {
        LogUtils.i(TAG, BleConstanst.BLE_FLOW_KEY_CONNECT, "clearTimerTask macAddress:" + (device != null ? device.getMacAddress() : null));
        if (device != null) {
            BleTimerUtil.stopTimerMsg(new TimerEventType(29, 8, device.getMacAddress()));
            BleTimerUtil.stopTimerMsg(new TimerEventType(25, 4, device.getMacAddress()));
            BleTimerUtil.stopTimerMsg(new TimerEventType(28, 4, device.getMacAddress()));
            device.resetDeviceStatus();
        }
        controllerHandler.removeCallbacks(openChannelSuccessRunnable);
        controllerHandler.removeCallbacks(discoveryServiceRunnable);
    }


    private boolean checkEnableController() {
        // Almost every public path goes through this null check, which logs and returns false when
        // no device has been built yet.
        if (device == null) {
            LogUtils.e(TAG, BleConstanst.BLE_FLOW_KEY_CONNECT, "  设备不存在");
            return false;
        }
        return true;
    }

    @Override
    public int getConnectState() {
        if (!checkEnableController()) {
            // Reports 0 when no device exists.
            return 0;
        }
        return device.getDeviceStatus();
    }

    @Override
    public boolean isDisconnectAfterOpenChannelFailed() {
        return disconnectAfterOpenChannelFailed;
    }

    @Override
    public void setDisconnectAfterOpenChannelFailed(boolean disconnectAfterOpenChannelFailed) {
        this.disconnectAfterOpenChannelFailed = disconnectAfterOpenChannelFailed;
    }

    @Override
    public boolean isOpenChannel(String uuid_key) {
        if (!checkEnableController()) {
            return false;
        }
        // The open flag is the one set during handleDiscoveryService or reOpenNotify; an unknown
        // key gives false.
        DeviceUUID deviceUUID = (DeviceUUID) device.getUUIDMap().get(uuid_key);
        return deviceUUID != null && deviceUUID.isOpen();
    }

    /**
     * Runs on both connected and disconnected callbacks, since either one answers the connect
     * attempt.
     */
    private void removeConnectResultTimer() {
        if (!checkEnableController()) {
            return;
        }
        LogUtils.i(TAG, BleConstanst.BLE_FLOW_KEY_CONNECT, "mac==" + device.getMacAddress() + "  连接有回调，移除检测");
        BleTimerUtil.stopTimerMsg(new TimerEventType(29, 8, device.getMacAddress()));
    }

    /**
     * Each call checks the user flag, a status below 3 (link gone) and a status of 4 (already
     * discovered) before calling discoverServices and arming a 5 s timer that calls this method
     * again with the same gatt. Example: with no onServicesDiscovered, calls 1 to 3 each raise the
     * count, and on the next call the count is 3, so discoveryServiceFailReconnect runs.
     */
    private void discoveryGattService(String mac, BluetoothGatt gatt) {
        LogUtils.i(TAG, BleConstanst.BLE_FLOW_KEY_CONNECT, mac + "  尝试去发现服务");
        if (!checkEnableController()) return;
        if (userDisconnect) {
            LogUtils.e(TAG, BleConstanst.BLE_FLOW_KEY_CONNECT, "mac==" + mac + "  用户已断开连接，无需搜索服务");
            return;
        }
        if (device.getDeviceStatus() < 3) {
            LogUtils.e(TAG, BleConstanst.BLE_FLOW_KEY_CONNECT, "mac==" + mac + "  设备已断开连接，无法搜索服务,移除发现服务检索");
            return;
        }
        // The retry timer is the only thing left to stop once discovery has succeeded.
        if (device.getDeviceStatus() == 4) {
            LogUtils.e(TAG, BleConstanst.BLE_FLOW_KEY_CONNECT, "mac==" + mac + "  设备已发现服务");
            BleTimerUtil.stopTimerMsg(new TimerEventType(25, 4, mac));
            return;
        }
        if (device.getDiscoverServiceNum() >= 3) {
            LogUtils.e(TAG, BleConstanst.BLE_FLOW_KEY_CONNECT, device.getMacAddress() + "----" + device.getDiscoverServiceNum() + "次尝试发现服务未成功，断开连接");
            discoveryServiceFailReconnect();
        }
        boolean success = gatt.discoverServices();
        LogUtils.i(TAG, BleConstanst.BLE_FLOW_KEY_CONNECT, "mac==" + mac + "   搜索服务:  success==" + success);

        // 超时未发现服务时，再次尝试发现服务
        BleTimerUtil.startTimerMsg(new TimerEventType(25, 4, mac)
                , 5000, true, new TimerEventCallback() {
            @Override
            public void onTimeCallback() {
                LogUtils.w(TAG, BleConstanst.BLE_FLOW_KEY_CONNECT, "mac==" + device.getMacAddress()
                        + "  发现服务未成功，尝试再次发现服务");
                discoveryGattService(device.getMacAddress(), gatt);
            }
        });
        // The count rises after every attempt and is set back to 0 only by the post-discovery step
        // in onServicesDiscovered.
        device.setDiscoverServiceNum(device.getDiscoverServiceNum() + 1);
    }

    private void discoveryServiceFailReconnect() {
        if (!checkEnableController()) {
            return;
        }
        // Only a device at status 3 or above, meaning connected or further, is reset.
        if (device.getDeviceStatus() >= 3) {
            device.resetDeviceStatus();
        }
    }


    /**
     * Stops the discovery and post-discovery timers and resets the status, then reports 0 through
     * updateDeviceState only when the device's callback flag is on, otherwise setting 0 silently.
     * Connect mode 1, which disconnect(false) sets, ends here; mode 2, from disconnect(true),
     * starts a scan reconnect while the adapter is on and the user has not disconnected.
     */
    private void handleDeviceDisconnect(BluetoothGatt gatt, int status, String macAddress) {
        LogUtils.e(TAG, BleConstanst.BLE_FLOW_KEY_CONNECT, "设备断开连接，做后续操作  底层状态码==" + status);
        if (!checkEnableController()) return;
        BleTimerUtil.stopTimerMsg(new TimerEventType(25, 4, macAddress));
        BleTimerUtil.stopTimerMsg(new TimerEventType(28, 4, device.getMacAddress()));
        device.resetDeviceStatus();
        if (device.isEnableCallbackStatus()) {
            LogUtils.i(TAG, BleConstanst.BLE_FLOW_KEY_CONNECT, "callback有效，断开的状态反馈到API");
            updateDeviceState(0);
        } else {
            device.setDeviceStatus(0);
            LogUtils.e(TAG, BleConstanst.BLE_FLOW_KEY_CONNECT, "callback无效，sdk内部处理");
        }
        switch (device.getConnectMode()) {
            case 1:
                LogUtils.e(TAG, BleConstanst.BLE_FLOW_KEY_CONNECT, macAddress + "手动断开或SDK不重新连个");
                break;
            case 2:
                if (checkSystemBle(false) && !userDisconnect) {
                    LogUtils.i(TAG, BleConstanst.BLE_FLOW_KEY_CONNECT, "handleDeviceDisconnect "
                            + macAddress + " 进行扫描重连操作");
                    device.scanReconnect(this);
                }
                break;
        }
    }

    /**
     * Opens notification for each map entry flagged isConnectOpen, pausing 80 ms between entries
     * and returning as soon as the user disconnects. When an open fails and
     * disconnectAfterOpenChannelFailed is on, a connected device is reset and any other is scanned
     * for reconnect, and the success runnable is never posted.
     */
    private void handleDiscoveryService(String macAddress) {
        LogUtils.i(TAG, BleConstanst.BLE_FLOW_KEY_CONNECT, macAddress + " 处理发现服务后的，后续操作 ");
        if (!(checkSystemBle(false) && checkEnableController())) return;
        Map<String, DeviceUUID> uuidConfigMap = device.getUUIDMap();
        if (uuidConfigMap == null || uuidConfigMap.size() == 0) {
            LogUtils.e(TAG, BleConstanst.BLE_FLOW_KEY_CONNECT, macAddress + "  未设置UUID，不可打开通道");
            return;
        }
        DeviceUUID deviceUUID;
        boolean isOpen;
        for (DeviceUUID entry : uuidConfigMap.values()) {
            deviceUUID = entry;
            if (userDisconnect) {
                LogUtils.e(TAG, BleConstanst.BLE_FLOW_KEY_CONNECT, macAddress + "  用户断开蓝牙，不打开通道");
                return;
            }
            if (!deviceUUID.isConnectOpen()) {
                continue;
            }
            // The first notify result goes to reOpenNotify, which retries on its own before the
            // open flag is stored.
            isOpen = reOpenNotify(deviceUUID, device.notifyByUUID(deviceUUID, true));
            deviceUUID.setOpen(isOpen);
            if (!isOpen && disconnectAfterOpenChannelFailed) {
                if (device.getDeviceStatus() >= 3) {
                    device.resetDeviceStatus();
                } else {
                    device.scanReconnect(this);
                }
                return;
            }
            SystemClock.sleep(80);
        }
        //发现服务后，打开通道成功给个回调
        controllerHandler.removeCallbacks(openChannelSuccessRunnable);
        controllerHandler.postDelayed(openChannelSuccessRunnable, 1000L);
    }

    @Override
    public boolean disconnect(boolean isReconnect) {
        // Timers and runnables are cleared even when no device exists.
        clearTimerTask();
        if (checkEnableController()) {
            LogUtils.i(TAG, BleConstanst.BLE_FLOW_KEY_CONNECT, device.getMacAddress() + "  手动断开连接");
            // A reconnecting disconnect leaves the flag clear, so handleDeviceDisconnect scans again.
            userDisconnect = !isReconnect;
            // handleDeviceDisconnect reads this mode when the disconnect callback arrives to
            // decide whether to scan again.
            device.setConnectMode(isReconnect ? 2 : 1);
            return device.disconnect();
        }
        return false;
    }

    @Override
    public boolean closeDevice() {
        if (checkEnableController()) {
            return device.closeDevice();
        }
        return false;
    }

    @Override
    public String getDeviceAddress() {
        if (checkEnableController()) {
            return device.getMacAddress();
        }
        return null;
    }

    @Override
    public boolean refreshDeviceCache() {
        if (checkEnableController()) {
            return device.refreshDeviceCache();
        }
        return false;
    }

    /**
     * Turns a notify result code into open or closed. Code 1 raises the entry's openCount and
     * retries after 80 ms while the count is at most 3; codes 2 and 4 mark the entry open; any
     * other code, or a status below 4, fails. Example: an entry starting at count 0 that keeps
     * getting 1 retries at counts 1, 2 and 3, and the fourth call returns false.
     */
    private boolean reOpenNotify(DeviceUUID deviceUUID, int resultCode) {
        if (device.getDeviceStatus() < 4) {
            LogUtils.e(TAG, BleConstanst.BLE_FLOW_KEY_CONNECT, "未发现服务");
            return false;
        }
        switch (resultCode) {
            case 1:
                deviceUUID.setOpenCount(deviceUUID.getOpenCount() + 1);
                // 打开通道发送失败，尝试3次打开通道
                if (deviceUUID.getOpenCount() <= 3) {
                    SystemClock.sleep(80);
                    return reOpenNotify(deviceUUID, device.notifyByUUID(deviceUUID, true));
                }
                return false;
            case 2:
            case 4:
                deviceUUID.setOpen(true);
                return true;
        }
        return false;
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, final int newState) {
        LogUtils.i(TAG, BleConstanst.BLE_FLOW_KEY_CONNECT, " onConnectionStateChange   Thread==" + Thread.currentThread().getName() + " newState:" + newState);
        if (device != null) {
            device.setBluetoothGatt(gatt);
        }
        String macAddress = gatt.getDevice().getAddress();
        if (!checkEnableController()) {
            LogUtils.e(TAG, BleConstanst.BLE_FLOW_KEY_CONNECT, macAddress + " 当前设备不可操作，不响应状态变化");
            return;
        }
        switch (newState) {
            // Status 0 is set before the disconnect handling runs, which reports it.
            case BluetoothGatt.STATE_DISCONNECTED:
                removeConnectResultTimer();
                device.setDeviceStatus(0);
                handleDeviceDisconnect(gatt, status, gatt.getDevice().getAddress());
                break;
            // Reports 3 and schedules discovery 2 s later; removing first leaves only one pending
            // run if connected is reported twice.
            case BluetoothGatt.STATE_CONNECTED:
                removeConnectResultTimer();
                updateDeviceState(3);
                controllerHandler.removeCallbacks(discoveryServiceRunnable);
                controllerHandler.postDelayed(discoveryServiceRunnable, 2000L);
                break;
            case BluetoothGatt.STATE_CONNECTING:
                // The connecting callback is reported as status 2.
                updateDeviceState(2);
                break;
            default:
                break;
        }
    }

    @Override
    public void onServicesDiscovered(final BluetoothGatt gatt, int status) {
        final String macAddress = gatt.getDevice().getAddress();
        LogUtils.i(TAG, BleConstanst.BLE_FLOW_KEY_CONNECT, macAddress + "   发现服务回调");
        if (!checkEnableController()) {
            return;
        }
        if (status != BluetoothGatt.GATT_SUCCESS) {
            LogUtils.e(TAG, BleConstanst.BLE_FLOW_KEY_CONNECT, "发现服务失败--- status==" + status);
            return;
        }
        BleTimerUtil.stopTimerMsg(new TimerEventType(25, 4, device.getMacAddress()));
        updateDeviceState(4);
        LogUtils.i(TAG, BleConstanst.BLE_FLOW_KEY_CONNECT, " 成功发现服务，处理后续操作，将成功状态发出");
        BleTimerUtil.startTimerMsg(new TimerEventType(28, 4, macAddress), 1000, false, new TimerEventCallback() {
            @Override
            public void onTimeCallback() {
                if (checkSystemBle(false) && !userDisconnect && device.getDeviceStatus() == 4) {
                    device.setNowCallbackStatus(true);
                    //发现一次服务，不做尝试发现的操作
                    device.setDiscoverServiceNum(0);
                    device.setBluetoothGatt(gatt);
                    prepareNotifyChannel(gatt, device);
                    handleDiscoveryService(macAddress);
                }
            }
        });
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        // Successful reads go through the notification path, so read and notified values reach
        // dataChangeCallBack the same way.
        if (status == BluetoothGatt.GATT_SUCCESS) {
            onCharacteristicChanged(gatt, characteristic);
        }
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        gatt.getDevice().getAddress();
    }

    @Override
    public void onCharacteristicChanged(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic) {
        final String macAddress = gatt.getDevice().getAddress();
        // Data from any gatt whose address differs from the current device, compared ignoring
        // case, is dropped.
        if (!checkEnableController()
                || !macAddress.equalsIgnoreCase(device.getMacAddress())) {
            return;
        }
        /*
            通过controllerHandler回调
         */
        final byte[] value = characteristic.getValue();
        if (dataChangeCallBack != null) {
            controllerHandler.post(new Runnable() {
                @Override
                public void run() {
                    dataChangeCallBack.onDataToApp(value, characteristic.getUuid(), macAddress);
                }
            });
        }

    }

    private void registerDeviceStatusReceiver() {
        // Uses the context given to the constructor; the same context must later unregister it.
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        context.registerReceiver(deviceStatusReceiver, filter);
    }

    public void unRegisterDeviceStatusReceiver() {
        if (deviceStatusReceiver != null) {
            context.unregisterReceiver(deviceStatusReceiver);
            // Setting null makes a second call a no-op instead of unregistering twice.
            deviceStatusReceiver = null;
        }
    }

    private BroadcastReceiver deviceStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            boolean isAdapterAction = BluetoothAdapter.ACTION_STATE_CHANGED.equals(action);
            BluetoothDevice bluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            LogUtils.i(TAG, BleConstanst.BLE_FLOW_KEY_CONNECT, "onReceive action:" + action + " bluetoothDevice:" + bluetoothDevice);
            String action_mac = (bluetoothDevice != null) ? bluetoothDevice.getAddress() : null;
            // Adapter power changes are handled whatever the device, but ACL events only when the
            // broadcast device's address matches the current device.
            boolean isTargetDev = (device != null) && !TextUtils.isEmpty(action_mac) && action_mac.equalsIgnoreCase(device.getMacAddress());
            if (isAdapterAction || isTargetDev) {
                switch (action) {
                    case BluetoothDevice.ACTION_ACL_CONNECTED:
                        LogUtils.e(TAG, BleConstanst.BLE_FLOW_KEY_CONNECT, "onReceive " + action_mac + "  配对设备已和系统连接上");
                        device.setConnectedSystem(true);
                        break;
                    case BluetoothDevice.ACTION_ACL_DISCONNECTED:
                        LogUtils.e(TAG, BleConstanst.BLE_FLOW_KEY_CONNECT, "onReceive " + action_mac + "  配对设备已和系统断开");
                        device.setConnectedSystem(false);
                        break;
                    case BluetoothAdapter.ACTION_STATE_CHANGED:
                        // A missing extra gives 0, which matches neither case below, so nothing
                        // happens.
                        int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                        switch (state) {
                            case BluetoothAdapter.STATE_ON:
                                LogUtils.e(TAG, BleConstanst.BLE_FLOW_KEY_CONNECT, "onReceive  手机蓝牙开启 isTargetDev:" + isTargetDev);
                                checkSystemBle(true, true);
                                if (device == null) {
                                    break;
                                }
                                device.getConnectMode();
                                break;
                            case BluetoothAdapter.STATE_OFF:
                                LogUtils.e(TAG, BleConstanst.BLE_FLOW_KEY_CONNECT, "onReceive  手机蓝牙关闭 isTargetDev:" + isTargetDev);
                                checkSystemBle(true, true);
                                if (device == null) {
                                    break;
                                }
                                // With the adapter off the link is torn down fully: timers, scan
                                // reconnect, connection and gatt, then status 0 is reported.
                                clearTimerTask();
                                device.stopScanReconnect();
                                device.disconnect();
                                device.closeDevice();
                                device.resetDeviceStatus();
                                updateDeviceState(0);
                                break;
                        }
                        break;
                }
            }
        }
    };

    @Override
    public void updateDeviceState(final int newStatus) {
        if (!checkEnableController()) {
            return;
        }
        LogUtils.i(TAG, BleConstanst.BLE_FLOW_KEY_CONNECT, device.getMacAddress() + " 更新设备的状态 newStatus==" + newStatus);
        // The status is set at once, so getConnectState sees it right away, while the listener
        // call is posted and reads the mac of whichever device is current when it runs.
        device.setDeviceStatus(newStatus);
        //设备设置状态统一回调处理
        controllerHandler.post(new Runnable() {
            @Override
            public void run() {
                if (stateChangeCallback != null) {
                    stateChangeCallback.onStateChange(device.getMacAddress(), newStatus);
                }
            }
        });
    }

}
