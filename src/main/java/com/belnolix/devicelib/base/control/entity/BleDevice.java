/*
 * Holds the connection state of one BLE device, keyed by macAddress, and runs every GATT operation
 * through a single BluetoothGatt. connect obtains that gatt from BluetoothLeService and marks the
 * device connecting. notifyByUUID, readOrWriteData, disconnect, closeDevice and refreshDeviceCache
 * all first pass checkDeviceEnableOperation, so nothing is sent while macAddress or bluetoothGatt
 * is null. scanReconnect uses the direct and auto counters to choose between connecting at once
 * and a scan filtered on the address. setDeviceStatus resets those counters once a connection is
 * reached, and resetDeviceStatus tears the link down and clears the gatt and the channel open
 * flags.
 */
package com.belnolix.devicelib.base.control.entity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.text.TextUtils;

import com.belnolix.devicelib.FitBleKit;
import com.belnolix.devicelib.base.control.interfaces.BleScanCallBack;
import com.belnolix.devicelib.base.control.interfaces.DevOperation;
import com.belnolix.devicelib.base.control.manage.BleScanner;
import com.belnolix.devicelib.base.control.manage.BluetoothLeService;
import com.belnolix.devicelib.base.entity.BaseDevice;
import com.belnolix.devicelib.base.entity.DeviceType;
import com.belnolix.devicelib.utils.BleConstanst;
import com.belnolix.devicelib.utils.BluetoothUtils;
import com.belnolix.devicelib.utils.HexUtil;
import com.belnolix.devicelib.utils.LogUtils;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.UUID;

/**
 * @Title:BleDevice
 * @Package com.belnolix.devicelib.base.control.entity
 * @Description:蓝牙设备：创建每个具体的蓝牙设备对应都必须继承这个对象
 */
public abstract class BleDevice extends BaseDevice implements DevOperation {
    private static final String TAG = BleDevice.class.getSimpleName();

    /**
     * 蓝牙设备状态 断开 扫描 连接 服务成功（包括通道打开）
     */
    public static final int STATE_DISCONNECTED = 0x00;
    /**
     * These values are compared by size, not only for equality: isConnected and setDeviceStatus
     * treat anything at or above STATE_CONNECTED as connected, so a new state must keep this
     * order.
     */
    public static final int STATE_SCANING = 0x01;
    public static final int STATE_CONNECTING = 0x02;
    public static final int STATE_CONNECTED = 0x03;
    public static final int STATE_SERVICES_DISCOVERED = 0x04;
    public static final int STATE_SERVICES_OPENCHANNELSUCCESS = 0x05;

    /**
     * 蓝牙设备连接方式
     */
    public static final int CONNECT_MODE_NO_AUTOCONNECT = 0x01; //蓝牙连接方式 不采用系统底层自带的重连
    public static final int CONNECT_MODE_AUTOCONNECT = 0x02; //蓝牙连接方式 启用安卓系统底层自带的重连机制
    public static final int MAX_DISCOVERY_NUM = 3; //失败情况下重复查找服务的最大次数
    /**
     * Once the device reaches STATE_CONNECTED, setDeviceStatus sets directConnectCount to this
     * value, so later reconnect cycles skip the plain direct attempts.
     */
    public static final int DIRECT_CONNECT_MAX = 2;//立即连接最大次数
    /**
     * Limits autoConnectCount in scanReconnect; isEnableCallbackStatus compares the same counter
     * against the literal 3.
     */
    public static final int AUTO_CONNECT_MAX = 3; //自动连接次数

    protected Map<String, DeviceUUID> uuidMap; //设备对应的UUID 设备类注册实例化


    private int deviceStatus = STATE_DISCONNECTED; //设备连接状态
    private int connectMode = CONNECT_MODE_AUTOCONNECT; //默认的连接方式是 底层自带的自动连接模式
    private int connectNoResultTimes = 0; //调用连接方法，底层没有返回或返回错误时，记录错误次数
    /**
     * While this is null, checkDeviceEnableOperation fails, so every GATT operation returns false
     * or 4 without doing anything.
     */
    private BluetoothGatt bluetoothGatt;//连接成功后的会话连接对象
    private int discoverServiceNum = 0; //服务未返回情况下 重复连接的次数
    private boolean isNowCallbackStatus = false; //当前回调状态，是否成功连接或是中度异常断开
    private int directConnectCount; //directConnect有底层返回，只尝试2次，失败就重新扫描连接AUTO_CONNECT
    private int autoConnectCount; //autoConnect成功就一直不换连接，失败就重新扫描连接AUTO_CONNECT
    /**
     * When true, scanReconnect always connects directly and never scans, whatever the counters
     * hold.
     */
    private boolean isConnectedSystem;
    private BluetoothLeService bluetoothLeService; //对底层蓝牙对象的包装类
    private BluetoothAdapter bluetoothAdapter;
    private BleScanner bleScanner; //对扫描过程的封装

    /**
     * This constructor leaves bluetoothLeService and bluetoothAdapter null; the getters create
     * them on first use, the service from FitBleKit.getContext().
     */
    public BleDevice() {
    }

    public BleDevice(Context context, DeviceType deviceType, String name, String mac) {
        super(deviceType, name, mac);
        bluetoothLeService = BluetoothLeService.getInstance(context);
        bluetoothAdapter = BluetoothUtils.getBluetoothAdapter();
    }

    /*
     * 根据标识获取设备对应的UUID
     */
    public DeviceUUID getUUIDByID(String uuidID) {
        // Never returns null: a missing map or a missing key both throw RuntimeException, so
        // callers must pass only identifiers that getUUIDMap defines.
        Map<String, DeviceUUID> map = getUUIDMap();
        if (map == null) {
            throw new RuntimeException("UUID为初始化");
        }
        DeviceUUID deviceUUID = map.get(uuidID);
        if (deviceUUID != null) {
            return deviceUUID;
        } else {
            throw new RuntimeException(uuidID + " 标识的UUID不存在");
        }
    }

    /**
     * @param address
     * @param gattCallback
     * @return
     * @Description: 连接设备
     */
    @Override
    public boolean connect(String address, BluetoothGattCallback gattCallback) {
        // A device still in STATE_CONNECTING does not count as connected here, so a second call
        // during connecting goes on and requests a new gatt.
        if (isConnected(address)) {
            LogUtils.w(TAG, BleConstanst.BLE_FLOW_KEY_CONNECT, address + "  设备已连接，无需再次连接");
            return true;
        }
        // The old link is torn down before macAddress is overwritten, because resetDeviceStatus
        // works on the current macAddress and bluetoothGatt.
        if (null != this.macAddress && !address.equals(this.macAddress)) {
            resetDeviceStatus();
            LogUtils.e(TAG, BleConstanst.BLE_FLOW_KEY_CONNECT, "要连接的设备与前一设备不同，断开前一个设备的连接");
            LogUtils.e(TAG, BleConstanst.BLE_FLOW_KEY_CONNECT, "oldDevice==" + this.macAddress + "   newDevice==" + address);
        }
        this.macAddress = address;
        // getRemoteDevice throws IllegalArgumentException for a malformed address; connect does
        // not catch it.
        BluetoothDevice bleDevice = getBluetoothAdapter().getRemoteDevice(address);
        bluetoothGatt = getBluetoothLeService().connect(bleDevice, gattCallback); //可能存在连接失败的情况
        // The status changes only when a gatt is returned; on null the status stays as it was and
        // bluetoothGatt is left null.
        boolean result = bluetoothGatt != null;
        if (result) {
            setDeviceStatus(STATE_CONNECTING); //连接设置成功，状态更新
        }
        return result;
    }


    /*
     * 设置通道的开关状态
     * 返回值：4 无法操作，3 服务/特征/描述符不可用，2 正在打开，1 打开失败
     */
    @Override
    public int notifyByUUID(DeviceUUID deviceUUID, boolean enabled) {
        // Return codes: 4 means the request could not be made (no UUID, no MAC or no gatt), 3
        // means the service, characteristic or descriptor is missing or cannot notify, 2 means
        // both requests were accepted, and 1 means one of them was refused.
        if (null == deviceUUID) {
            return 4;
        }
        LogUtils.i(TAG, BleConstanst.BLE_FLOW_KEY_CONNECT, "打开通道 uuid==" + deviceUUID.toString());
        if (!checkDeviceEnableOperation()) { //判断服务操作是否可用
            return 4;
        }

        /** 获取服务和每个特征对象的通知*/
        if (deviceUUID.getServiceUUID() != null && deviceUUID.getCharacterUUID() != null) {
            BluetoothGattService gattService = bluetoothGatt.getService(deviceUUID.getServiceUUID());
            if (gattService != null) {
                BluetoothGattCharacteristic bluetoothGattCharacteristic = gattService.getCharacteristic(deviceUUID.getCharacterUUID());
                if (bluetoothGattCharacteristic != null) {
                    int mask = bluetoothGattCharacteristic.getProperties(); //表征服务能力
                    // Only PROPERTY_NOTIFY is checked, so a characteristic that supports
                    // indications alone returns 3.
                    if ((mask & BluetoothGattCharacteristic.PROPERTY_NOTIFY) == 0) { //判断是否有指定的操作能力
                        LogUtils.w(TAG, BleConstanst.BLE_FLOW_KEY_CONNECT, "Check characteristic property-----false");
                        return 3;
                    }
                    BluetoothGattDescriptor descriptor = bluetoothGattCharacteristic.getDescriptor(deviceUUID.getDescriptorUUID());
                    if (descriptor != null) {
                        // Both calls always run; a result of 2 means the requests were queued, and
                        // the descriptor write completes later through the GATT callback.
                        boolean result = bluetoothGatt.setCharacteristicNotification(bluetoothGattCharacteristic, enabled);  //系统层去监听对应的特征
                        descriptor.setValue(enabled ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
                        boolean result2 = bluetoothGatt.writeDescriptor(descriptor);  //给服务器写监听
                        if (result && result2) {
                            return 2;
                        }
                        return 1;
                    } else {
                        LogUtils.e(TAG, BleConstanst.BLE_FLOW_KEY_CONNECT, "UUID 对应的服务未找到，无法打开通道");
                        return 3;
                    }
                } else {
                    LogUtils.e(TAG, BleConstanst.BLE_FLOW_KEY_CONNECT, "UUID 对应的服务未找到，无法打开通道");
                    return 3;
                }
            } else {
                LogUtils.e(TAG, BleConstanst.BLE_FLOW_KEY_CONNECT, "UUID 对应的服务未找到，无法打开通道");
                return 3;
            }
        } else {
            LogUtils.e(TAG, BleConstanst.BLE_FLOW_KEY_CONNECT, "UUID为空  ");
            return 4;
        }
    }


    /**
     * 蓝牙BLE断开连接，并停止扫描重连
     *
     * @return
     */
    @Override
    public boolean disconnect() {
        LogUtils.i(TAG, BleConstanst.BLE_FLOW_KEY_CONNECT, macAddress + " 断开连接");

        // Any reconnect scan is stopped first, so a scan result cannot reconnect the device after
        // it is disconnected; this happens even when the check below fails.
        stopScanReconnect();
        if (!checkDeviceEnableOperation()) {
            return false;
        }
        bluetoothGatt.disconnect();
        return true;
    }

    /**
     * 断开连接后，关闭当前设备
     *
     * @return
     */
    @Override
    public boolean closeDevice() {
        LogUtils.i(TAG, BleConstanst.BLE_FLOW_KEY_CONNECT, macAddress + "   关闭连接");
        if (!checkDeviceEnableOperation()) {
            return false;
        }
        // The bluetoothGatt field is not cleared here; resetDeviceStatus sets it to null after
        // closing.
        bluetoothGatt.close();
        return true;
    }

    /**
     * 通过反射调用隐藏的refresh方法，清空设备缓存
     */
    @Override
    public boolean refreshDeviceCache() {
        LogUtils.i(TAG, BleConstanst.BLE_FLOW_KEY_CONNECT, macAddress + "   清空连接缓存");
        if (!checkDeviceEnableOperation()) {
            return false;
        }
        try {
            BluetoothGatt localBluetoothGatt = bluetoothGatt;
            // getMethod throws NoSuchMethodException rather than returning null when refresh is
            // absent; the catch below turns that, and any invoke failure, into false.
            Method localMethod = BluetoothGatt.class.getMethod("refresh");
            if (localMethod != null) {
                boolean result = ((Boolean) (localMethod.invoke(localBluetoothGatt)));
                return result;
            }
        } catch (Exception localException) {
            LogUtils.e(TAG, BleConstanst.BLE_FLOW_KEY_CONNECT, macAddress + "   清空连接缓存异常");
        }
        return false;
    }

    /**
     * 重连：直连次数未达上限或设备已和系统连接时直接连接，否则扫描到设备后再连接
     */
    public void scanReconnect(final BluetoothGattCallback gattCallback) {
        if (TextUtils.isEmpty(macAddress)) {
            LogUtils.e(TAG, BleConstanst.BLE_FLOW_KEY_CONNECT, " 设备mac地址为空，无法进行扫描重连操作");
            return;
        }
        //系统已存在设备和底层自带自动连接设备，按照非重连的直连模式处理
        if (directConnectCount < DIRECT_CONNECT_MAX || isConnectedSystem || autoConnectCount++ < AUTO_CONNECT_MAX) {
            if (directConnectCount < DIRECT_CONNECT_MAX) {
                directConnectCount++;
            }
            LogUtils.i(TAG, BleConstanst.BLE_FLOW_KEY_CONNECT, " 设备已和系统连接上或重连次数未达指定值，不扫描，直接连接");
            this.connect(macAddress, gattCallback);
            return;
        }
        LogUtils.i(TAG, BleConstanst.BLE_FLOW_KEY_CONNECT, " 设备未和系统连接或重连次数已达指定值，扫描连接");
        // One scanner is created lazily and reused for every later reconnect scan.
        if (null == bleScanner) {
            bleScanner = new BleScanner(true);
        }
        bleScanner.setAddressFilter(macAddress); //扫描设备过滤
        // On a match the scan stops and connect uses the stored macAddress, not the found device's
        // address, relying on the address filter; unFindDevice does nothing, so a failed scan does
        // not retry by itself.
        bleScanner.startScan(new BleScanCallBack() {
            @Override
            public void findDevice(BluetoothBean bro) {
                stopScanReconnect();//扫描到合适的设备就立即结束
                if (bro.getBleDevice() != null) {
                    LogUtils.i(TAG, BleConstanst.BLE_FLOW_KEY_CONNECT, " 扫描发现设备 " + bro.getBleDevice().getAddress());
                }
                // Rechecks macAddress when the asynchronous result arrives, before it is used in
                // connect.
                if (macAddress == null) {
                    LogUtils.e(TAG, BleConstanst.BLE_FLOW_KEY_CONNECT, " 设备为初始化 ");
                    return;
                }
                connect(macAddress, gattCallback);
            }

            @Override
            public void unFindDevice() {
            }
        });
    }

    /**
     * 停止扫描操作
     */
    public void stopScanReconnect() {
        // Does nothing if no reconnect scan was ever started.
        if (null != bleScanner) {
            bleScanner.stopScan();
        }
    }

    /*
     * 检测操作私有api 是否可用
     */
    private boolean checkDeviceEnableOperation() {
        // This gate is shared by notify, read, write, disconnect, close and refresh.
        if (macAddress == null) {
            LogUtils.e(TAG, BleConstanst.BLE_FLOW_KEY_CONNECT, "  macAddress为空   不可操作");
            return false;
        }
        if (bluetoothGatt == null) {
            LogUtils.e(TAG, BleConstanst.BLE_FLOW_KEY_CONNECT, macAddress + "  bluetoothGatt == null  不可操作");
            return false;
        }
        return true;
    }

    /*
    * 判断设备是否已连接
    */
    private boolean isConnected(String address) {
        // True only for the same address with a status of STATE_CONNECTED or higher; a null
        // macAddress means no device has been bound yet.
        if (null == macAddress || !address.equals(macAddress) || deviceStatus < BleDevice.STATE_CONNECTED) {
            return false;
        }
        return true;
    }

    /*
    * 重置设备状态 并 断开重连和清理数据
    */
    public void resetDeviceStatus() {
        //蓝牙状态初始化 断开与关闭连接，并清理数据
        disconnect();
        // Each call returns false without acting when there is no gatt, so reset also works on a
        // device that never connected; disconnect also stops any reconnect scan.
        closeDevice();
        refreshDeviceCache();
        deviceStatus = STATE_DISCONNECTED;
        // Clearing the gatt makes every later operation fail the check until connect runs again.
        bluetoothGatt = null;
        //通道初始化，设备通道开启状态清空,以isOpen为依据
        Map<String, DeviceUUID> fitUUIDMap = this.getUUIDMap();
        if (null != fitUUIDMap) {
            // Every channel is marked closed, so after a reconnect notifyByUUID must open them
            // again.
            for (DeviceUUID uuid : fitUUIDMap.values()) {
                uuid.setOpen(false);
            }
        }
    }

    /**
     * 当前回调状态可用，或自动连接次数已达上限时返回true
     */
    public synchronized boolean isEnableCallbackStatus() {
        // Also true once autoConnectCount reaches 3, which scanReconnect reaches only after its
        // direct attempts run out.
        if (isNowCallbackStatus) {
            return true;
        }
        if(autoConnectCount >= 3){
            return true;
        }
        return false;
    }

    /**
     * 获取设备支持的公用UUID集合
     *
     * @return
     */
    public abstract Map<String, DeviceUUID> getUUIDMap();

    /**
     * Lazy creation covers instances made with the no-argument constructor.
     */
    public BluetoothLeService getBluetoothLeService() {
        if (bluetoothLeService == null) {
            bluetoothLeService = BluetoothLeService.getInstance(FitBleKit.getContext());
        }
        return bluetoothLeService;
    }

    public BluetoothAdapter getBluetoothAdapter() {
        if (bluetoothAdapter == null) {
            bluetoothAdapter = BluetoothUtils.getBluetoothAdapter();
        }
        return bluetoothAdapter;
    }

    @Override
    public boolean readData(UUID serviceId, UUID characterId) {
        return readOrWriteData(true, null, serviceId, characterId);
    }

    @Override
    public boolean writeData(byte[] data, UUID serviceId, UUID characterId) {
        return readOrWriteData(false, data, serviceId, characterId);
    }

    /**
     * data is ignored for reads and may be null. For writes the value is stored on the
     * characteristic before writeCharacteristic, and the returned boolean only means the request
     * was accepted.
     */
    public boolean readOrWriteData(boolean isRead, byte[] data, UUID serviceId, UUID characterId) {
        String operat = isRead ? "读" : "写";
        LogUtils.i(TAG, BleConstanst.BLE_FLOW_KEY_READWRITE, macAddress + " " + operat + "数据 data:" + (null != data ? HexUtil.encodeHexStr(data) : data));
        if (!checkDeviceEnableOperation()) { // BluetoothGatt 是由连接状态反应的
            return false;
        }
        BluetoothGattService bluetoothGattService = bluetoothGatt.getService(serviceId);
        if (bluetoothGattService == null) {
            LogUtils.e(TAG, BleConstanst.BLE_FLOW_KEY_READWRITE, "获取" + serviceId + "对应的Server失败 ");
            return false;
        }
        BluetoothGattCharacteristic commandChara = bluetoothGattService.getCharacteristic(characterId);
        if (commandChara == null) {
            LogUtils.e(TAG, BleConstanst.BLE_FLOW_KEY_READWRITE, "获取" + characterId + "对应的characteristic失败 ");
            return false;
        }
        if (isRead) {
            return bluetoothGatt.readCharacteristic(commandChara);
        } else {
            commandChara.setValue(data);
            return bluetoothGatt.writeCharacteristic(commandChara);
        }
    }

    public boolean isConnecting() {
        return STATE_CONNECTING == deviceStatus;
    }

    // Setters and getters
    public int getDeviceStatus() {
        return deviceStatus;
    }

    public void setDeviceStatus(int deviceStatus) {
        this.deviceStatus = deviceStatus;
        // Reaching STATE_CONNECTED or higher spends the two direct attempts and resets the auto
        // counter, so the next reconnect cycle gets three direct auto tries before it scans; lower
        // states leave both counters unchanged.
        if (deviceStatus >= STATE_CONNECTED) {
            directConnectCount = DIRECT_CONNECT_MAX;
            autoConnectCount = 0;
        }
    }

    /**
     * Within this class, connectNoResultTimes and discoverServiceNum change only through their
     * setters.
     */
    public int getConnectNoResultTimes() {
        return connectNoResultTimes;
    }

    public void setConnectNoResultTimes(int connectNoResultTimes) {
        this.connectNoResultTimes = connectNoResultTimes;
    }

    public int getDiscoverServiceNum() {
        return discoverServiceNum;
    }

    public void setDiscoverServiceNum(int discoverServiceNum) {
        this.discoverServiceNum = discoverServiceNum;
    }

    public boolean isNowCallbackStatus() {
        return isNowCallbackStatus;
    }

    public void setNowCallbackStatus(boolean nowCallbackStatus) {
        isNowCallbackStatus = nowCallbackStatus;
    }

    public int getAutoConnectCount() {
        return autoConnectCount;
    }

    public void setAutoConnectCount(int autoConnectCount) {
        this.autoConnectCount = autoConnectCount;
    }

    public int getDirectConnectCount() {
        return directConnectCount;
    }

    public void setDirectConnectCount(int directConnectCount) {
        this.directConnectCount = directConnectCount;
    }

    public int getConnectMode() {
        return connectMode;
    }

    public void setConnectMode(int connectMode) {
        this.connectMode = connectMode;
    }

    public BluetoothGatt getBluetoothGatt() {
        return bluetoothGatt;
    }

    /**
     * Setting the gatt here does not change deviceStatus, unlike connect.
     */
    public void setBluetoothGatt(BluetoothGatt bluetoothGatt) {
        this.bluetoothGatt = bluetoothGatt;
    }

    public boolean isConnectedSystem() {
        return isConnectedSystem;
    }

    public void setConnectedSystem(boolean connectedSystem) {
        isConnectedSystem = connectedSystem;
    }
}
