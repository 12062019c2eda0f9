package com.belnolix.devicelib.base.control.manage;

import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.belnolix.devicelib.utils.BleConstanst;
import com.belnolix.devicelib.utils.LogUtils;
import com.belnolix.devicelib.utils.timerEvent.BleTimerUtil;
import com.belnolix.devicelib.utils.timerEvent.TimerEventCallback;
import com.belnolix.devicelib.utils.timerEvent.TimerEventType;

/**
 * Description: 对底层蓝牙对象的包装，整个SDK共用一个实例。
 * 由 FitBleKit.initSDK 创建并绑定应用的 Context。
 */
public class BluetoothLeService extends Service {
    private static final String TAG = BluetoothLeService.class.getSimpleName();

    /**
     * 连接后等待系统回调的时间，超时按连接断开处理
     */
    private static final int CONNECT_RESULT_TIMEOUT = 10000;

    private static BluetoothLeService instance;

    public static synchronized BluetoothLeService getInstance(Context context) {
        if (instance == null) {
            instance = new BluetoothLeService();
            Context appContext = context.getApplicationContext();
            instance.attachBaseContext(appContext != null ? appContext : context);
        }
        return instance;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * 连接设备。连接请求发出后开启连接结果检测(29,8)：系统在规定时间内没有连接状态回调时，
     * 断开这次连接并按断开回调给 gattCallback，由控制层决定是否重连。
     *
     * @return 连接失败时为null
     */
    public BluetoothGatt connect(BluetoothDevice device, final BluetoothGattCallback gattCallback) {
        if (device == null) {
            LogUtils.e(TAG, BleConstanst.BLE_FLOW_KEY_CONNECT, "设备不存在，无法连接");
            return null;
        }
        LogUtils.i(TAG, BleConstanst.BLE_FLOW_KEY_CONNECT, device.getAddress() + " 发起连接");
        final BluetoothGatt gatt = device.connectGatt(this, false, gattCallback);
        if (gatt != null) {
            BleTimerUtil.startTimerMsg(new TimerEventType(29, 8, device.getAddress()), CONNECT_RESULT_TIMEOUT, false,
                    new TimerEventCallback() {
                        @Override
                        public void onTimeCallback() {
                            LogUtils.e(TAG, BleConstanst.BLE_FLOW_KEY_CONNECT, gatt.getDevice().getAddress() + " 连接无回调，断开连接");
                            gatt.disconnect();
                            gattCallback.onConnectionStateChange(gatt, BluetoothGatt.GATT_FAILURE, BluetoothProfile.STATE_DISCONNECTED);
                        }
                    });
        }
        return gatt;
    }
}
