/*
 * Wraps the adapter's legacy LE scan callback. startScan checks system Bluetooth, stores the
 * callback, optionally sends bonded devices through the same filter, arms a 15 s no-result timer
 * and starts the scan. Each result passes one of three filters: exact address match when address
 * filtering is on, no filtering when no name map exists, or a name-prefix match against
 * per-DeviceType arrays. Matches are posted to a main-looper handler, which sets isFound and hands
 * a BluetoothBean to the callback. A broadcast receiver for adapter state changes notifies every
 * registered CheckSystemBleCallback and resumes scanning on STATE_ON while a callback is still
 * held.
 */
package com.belnolix.devicelib.base.control.manage;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.belnolix.devicelib.base.control.entity.BluetoothBean;
import com.belnolix.devicelib.base.control.interfaces.BleScanCallBack;
import com.belnolix.devicelib.base.control.interfaces.CheckSystemBleCallback;
import com.belnolix.devicelib.base.entity.DeviceType;
import com.belnolix.devicelib.utils.BleConstanst;
import com.belnolix.devicelib.utils.BluetoothUtils;
import com.belnolix.devicelib.utils.LogUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Description: 扫描类
 */
public class BleScanner implements BluetoothAdapter.LeScanCallback {
    private static final String TAG = BleScanner.class.getSimpleName();
    private BluetoothAdapter bluetoothAdapter;
    private BleScanCallBack scanCallBack;
    /**
     * Milliseconds before unFindRunnable fires: 15000 ms gives a 15 s window after each startScan.
     */
    private static final int SCAN_DURATION = 15000;
    private static final int SCAN_RE_SACN_TIME=2000;
    /**
     * Bound to the main looper, so found-device deliveries and the no-result timer both run on the
     * main thread and share isFound without further locking.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private boolean isFound;//本次扫描是否已发现设备
    /** 扫描SCAN_DURATION内未发现设备时通知unFindDevice，扫描继续，由调用者停止 */
    private Runnable unFindRunnable = new Runnable() {
        @Override
        public void run() {
            // A null callback means stopScan has run since the timer was armed, so a stopped scan
            // never reports "not found".
            if(scanCallBack!=null && !isFound)
                scanCallBack.unFindDevice();
        }
    };

    /**
     * True selects name/type filtering; setAddressFilter switches it to false so only the address
     * filter applies.
     */
    private boolean isMarryName=true;
    private String marryAddress;
    private boolean returnBondedDevices;//是否将当前系统配对的设备返回APP
    /**
     * Stays null until addNameFilter is called; while null every scanned device is passed through
     * without a DeviceType.
     */
    private HashMap<DeviceType,String[]> devieTypeMap=null;

    /**
     * A HashSet, so registering the same callback twice keeps one entry and it is notified once
     * per check.
     */
    protected Set<CheckSystemBleCallback> checkSystemBleCallbackSet=new HashSet<>();

    /**
     * Returns true only when the callback was newly added; null or an already registered callback
     * gives false.
     */
    public boolean registerCheckSystemBleCallback(CheckSystemBleCallback checkSystemBleCallback){
        if(checkSystemBleCallback!=null){
            return checkSystemBleCallbackSet.add(checkSystemBleCallback);
        }
        return false;
    }
    /**
     * Returns true only when the callback was present and removed.
     */
    public boolean unregisterCheckSystemBleCallback(CheckSystemBleCallback checkSystemBleCallback){
        if(checkSystemBleCallback!=null){
            return checkSystemBleCallbackSet.remove(checkSystemBleCallback);
        }
        return false;
    }

    /**
     * Set by register and cleared by unregister, so unregister is a no-op unless a matching
     * register happened first.
     */
    private boolean isReceiverRegistered;

    public void registerDeviceStatusReceiver(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        context.registerReceiver(deviceStatusReceiver, filter);
        isReceiverRegistered = true;
    }

    public void unregisterDeviceStatusReceiver(Context context) {
        if (context != null && isReceiverRegistered) {
            context.unregisterReceiver(deviceStatusReceiver);
            // Flag cleared after unregistering so a second unregister call does nothing.
            isReceiverRegistered = false;
        }
    }
    private BroadcastReceiver deviceStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            String action = intent.getAction();
            switch (action) {
                // 监听手机蓝牙状态
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    // A missing extra yields 0, which is neither STATE_ON nor STATE_OFF, so it
                    // falls to the default branch and does nothing.
                    int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                    switch (blueState) {
                        case BluetoothAdapter.STATE_ON:
                            LogUtils.e(TAG,BleConstanst.BLE_FLOW_KEY_SCAN,"  手机蓝牙开启");
                            // Notifies each registered callback with the enabled flag read from
                            // the adapter at this moment, not from blueState.
                            checkSystemBle(true);
                            //系统重新开启蓝牙后，继续扫描
                            if(scanCallBack!=null)
                                startScan(scanCallBack);
                            break;
                        case BluetoothAdapter.STATE_OFF:
                            LogUtils.e(TAG,BleConstanst.BLE_FLOW_KEY_SCAN,"  手机蓝牙关闭");
                            // Same notify path as STATE_ON; the value reported comes from querying
                            // the adapter, which is expected to read as disabled here.
                            checkSystemBle(true);
                            break;
                        default:
                            break;
                    }
                    break;
            }
        }
    };

    public BleScanner() {}

    public BleScanner(boolean returnBondedDevices) {
        this.returnBondedDevices = returnBondedDevices;
    }

    /**
     * Address mode overrides any name map until setMarryName(true) is called; setMarryAddress
     * alone changes the address without switching modes.
     */
    public void setAddressFilter(String marryAddress){
        this.marryAddress=marryAddress;
        this.isMarryName=false;
    }

    /**
     * put replaces any earlier array for the same type; the result is always true.
     */
    public boolean addNameFilter(DeviceType deviceType,String[] markName){
        if(devieTypeMap==null){
            devieTypeMap=new HashMap<>();
        }
        devieTypeMap.put(deviceType, markName);
        return true;
    }
    /**
     * Also called by startScan for bonded devices with rssi 0 and a null scanRecord, so those pass
     * the same filters as live results.
     */
    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {

        // In address mode non-matching devices are dropped, and the early return keeps the name
        // map from being consulted.
        if(!isMarryName){//按地址过滤
            if (checkScanDeviceByMac(device.getAddress())){
                final BluetoothBean bluetoothBean=new BluetoothBean(device,rssi,scanRecord);
                findedDevice(bluetoothBean);
            }
            return;
        }

        if (devieTypeMap==null){
            final BluetoothBean bluetoothBean=new BluetoothBean(device,rssi,scanRecord);
            findedDevice(bluetoothBean);
            return;
        }

        // Example: map {Scale: ["XY"]} and name "XY-100" yields Scale; a device with a null or
        // empty name yields null and is dropped.
        DeviceType deviceType = getDeviceType(device.getAddress(), device.getName());
        if (deviceType == null){//返回null代表过滤掉了
            return;
        }

        final BluetoothBean bluetoothBean=new BluetoothBean(device,rssi,scanRecord,deviceType);
        findedDevice(bluetoothBean);
    }

    /**
     * The bean is handed over on the main thread whatever thread the scan result arrived on;
     * scanCallBack is re-read when the post runs, so results posted just before stopScan are
     * discarded.
     */
    private void findedDevice(final BluetoothBean bluetoothBean){
        handler.post(new Runnable() {
            @Override
            public void run() {
                if(scanCallBack!=null) {
                    // Set only when a result is actually delivered, which is what suppresses the
                    // pending unFindRunnable.
                    isFound = true;
                    scanCallBack.findDevice(bluetoothBean);
                }
            }
        });
    }

    /**系统蓝牙操作**/
    private boolean checkSystemBle(boolean isNotify) {
        // With isNotify true, each callback gets onBleSwitchedBySystem(enabled); with false,
        // callbacks are told only when Bluetooth is off, via onRequestSwitchOnBle(null). Either
        // way the enabled flag is returned.
        boolean enabled;
        // A device without Bluetooth gives a null default adapter, which is treated the same as a
        // disabled one.
        BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
        if(defaultAdapter==null || !defaultAdapter.isEnabled()){
            enabled= false;
        }else{
            enabled = true;
        }

        //通知上层系统蓝牙状态
        for (CheckSystemBleCallback checkSystemBleCallback:checkSystemBleCallbackSet){
            if(checkSystemBleCallback!=null){
                if(isNotify){
                    checkSystemBleCallback.onBleSwitchedBySystem(enabled);
                }else{
                    if(!enabled){
                        //通知上层系统蓝牙已关闭，要求操作打开蓝牙
                        checkSystemBleCallback.onRequestSwitchOnBle(null);
                    }
                }

            }
        }

        return enabled;
    }

    private boolean checkScanDeviceByMac(String macAddress) {
        // Case-insensitive compare, so "aa:bb:cc:dd:ee:ff" matches "AA:BB:CC:DD:EE:FF"; an empty
        // filter address rejects every device, so address mode with no address finds nothing.
        if (TextUtils.isEmpty (marryAddress) || TextUtils.isEmpty (macAddress) || !marryAddress.equalsIgnoreCase (macAddress)) {

            return false;
        } else {
            LogUtils.i(TAG, BleConstanst.BLE_FLOW_KEY_CONNECT,"扫描到过滤的设备 marryAddress==" + marryAddress);
            return true;
        }
    }

    public void startScan(BleScanCallBack callBack){
        // The system check comes first: when Bluetooth is off the callbacks are asked to switch it
        // on and no callback is stored.
        if(!checkSystemBle(false)){
            return;
        }
        if(callBack==null){
            return;
        }

        scanCallBack=callBack;
        // The adapter is fetched once and kept; stopScan treats a null adapter as "never started".
        if(bluetoothAdapter==null)
            bluetoothAdapter = BluetoothUtils.getBluetoothAdapter();
        //将当前系统配对的设备返回APP
        if (returnBondedDevices){
            Set<BluetoothDevice> bondedDevices = bluetoothAdapter.getBondedDevices();
            if (bondedDevices != null && bondedDevices.size() > 0) {
                for (BluetoothDevice device : bondedDevices) {
                    BluetoothBean bluetoothBean = new BluetoothBean();
                    bluetoothBean.setBleDevice(device);

                    onLeScan(device, 0, null);
                }
            }
        }
        isFound = false;
        // Removing first keeps a single pending timer, so calling startScan again restarts the 15
        // s window instead of stacking notices.
        handler.removeCallbacks(unFindRunnable);
        handler.postDelayed(unFindRunnable, SCAN_DURATION);
        bluetoothAdapter.startLeScan(this);
    }

    public void stopScan(){
        // When Bluetooth is off this returns before the callback is cleared, so a scan stopped in
        // that state is resumed by the STATE_ON broadcast.
        if(!checkSystemBle(false)){
            return;
        }
        if(bluetoothAdapter==null){
            LogUtils.i(TAG,BleConstanst.BLE_FLOW_KEY_CONNECT,"扫描未开启，无需停止扫描");
            return;
        }

        // Clearing the callback makes pending deliveries and the pending unFindRunnable do
        // nothing; the timer itself is left queued.
        scanCallBack=null;
        bluetoothAdapter.stopLeScan(this);
    }

    private DeviceType getDeviceType(String address,String name){
        // An empty address or name returns null, which onLeScan treats as filtered out.
        if (TextUtils.isEmpty (address) || TextUtils.isEmpty (name)) {
            return null;
        }

        Set<DeviceType> deviceTypes = devieTypeMap.keySet();
        DeviceType deviceType=null;
        // The break only leaves the inner loop, so if a name matches prefixes under several types
        // the type seen last wins, and HashMap iteration order decides which that is.
        for (DeviceType type:deviceTypes){
            String[] names = devieTypeMap.get(type);
            if(names==null)
                continue;
            for (int i=0;i<names.length;i++){
                // Empty prefixes are skipped, since startsWith("") would match every name.
                if(TextUtils.isEmpty(names[i]))
                    continue;

                if(name.startsWith(names[i])){
                    deviceType=type;
                    break;
                }
            }
        }
        return deviceType;
    }

    public boolean isReturnBondedDevices() {
        return returnBondedDevices;
    }

    public void setReturnBondedDevices(boolean returnBondedDevices) {
        this.returnBondedDevices = returnBondedDevices;
    }

    public String getMarryAddress() {
        return marryAddress;
    }

    public void setMarryAddress(String marryAddress) {
        this.marryAddress = marryAddress;
    }

    public boolean isMarryName() {
        return isMarryName;
    }

    public void setMarryName(boolean marryName) {
        isMarryName = marryName;
    }
}
