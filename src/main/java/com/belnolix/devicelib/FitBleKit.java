/*
 * Keeps one SDK entry point that stores an application Context in a static field and starts the
 * Bluetooth LE service, but only on hardware that reports BLE support. initSDK must run before
 * getContext, which throws while no context is stored. resetSDK stops the service and clears both
 * the context and the bound flag, so initSDK can succeed again.
 */
package com.belnolix.devicelib;

import android.content.Context;
import android.content.pm.PackageManager;

import com.belnolix.devicelib.base.control.manage.BluetoothLeService;
import com.belnolix.devicelib.utils.BleConstanst;
import com.belnolix.devicelib.utils.LogUtils;

/**
 *
 * 调用Sdk流程 参考
 *
 * 1、使用前，调用getInstance获取实例
 *
 * 2、再调用initSDK方法进行服务绑定
 *
 *
 * 注意事项
 *
 * 1、调用resetSDK方法进行重置后，若后续需再次使用service，则继续调用initSDK方法进行服务绑定
 *
 *
 **/

public class FitBleKit {

    private static final Object TAG = FitBleKit.class.getSimpleName();

    private static final boolean USE_NOTIFICATION = false; /**是否使用通知栏*/

    /**
     * True between a successful initSDK and the next resetSDK. Each of those methods returns false
     * rather than acting twice.
     */
    private boolean isInitServer = false;
    private static Context context;

    private static FitBleKit instance;

    public static FitBleKit getInstance() {
        synchronized (FitBleKit.class) {
            if (instance == null) {
                instance = new FitBleKit();
            }
            return instance;
        }
    }

    /**
     * Delegates to the four-argument form with ip, port and flag all set to null.
     */
    public boolean initSDK(Context appContext) {
        return initSDK(appContext, null, null, null);
    }

    public boolean initSDK(Context appContext, String ip, String port, Integer flag) throws NullPointerException {

        if(isInitServer) {
            LogUtils.e(TAG, BleConstanst.BLE_FLOW_KEY_TIMER, "服务已绑定，无需再次绑定");
            return false;
        }

        if (appContext == null) {
            throw new NullPointerException("appContext can not be null.");
        } else {
            context = appContext;

            // This check runs after the context is stored, so getContext still returns that
            // context when it throws, while isInitServer stays false.
            if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
                throw new RuntimeException("Ble is not supported on your system, so you can't use this SDK.");
            }

            isInitServer = true;
        }

        // Obtaining the service instance with the stored context is the binding step. The returned
        // object is not kept here.
        BluetoothLeService.getInstance(context);
        return isInitServer;
    }

    /**
     * Static, so it works without getInstance. ArmBandManager.setUTC calls it to reach shared
     * preferences.
     */
    public static Context getContext() {
        if (context != null) {
            return context;
        } else {
            throw new RuntimeException("SDK未初始化，app启动时请调用  FitBleKit.getInstance().initSDK( appContext) 进行初始化");
        }
    }

    public boolean resetSDK() {

        if(!isInitServer) {
            LogUtils.e(TAG, BleConstanst.BLE_FLOW_KEY_TIMER, "服务未初始化，无需复位");
            return false ;
        }

        if( context != null && BluetoothLeService.getInstance(context) != null ){
            BluetoothLeService.getInstance(context).stopSelf();
        }
        // Clearing the context makes getContext throw until initSDK runs again.
        context = null;
        isInitServer = false;
        return true;
    }
}
