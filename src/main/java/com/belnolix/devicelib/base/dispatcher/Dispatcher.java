/*
 * Connects one BleController with one CommonProtocol and sits between them and the app. The
 * constructor registers this object as every callback on both sides and then calls initProtocol.
 * Incoming characteristic data enters through onDataToApp: four standard characteristics are
 * decoded here and sent straight to onAnalyzedData, and everything else goes to
 * protocol.onDeviceData. Protocol output returns via onDataToDevice and is written through the
 * controller. App-facing listeners are held in single fields, each null-checked before forwarding,
 * and most operation methods delegate directly to the controller.
 */
package com.belnolix.devicelib.base.dispatcher;

import com.belnolix.devicelib.base.control.entity.DeviceUUID;
import com.belnolix.devicelib.base.control.interfaces.CheckSystemBleCallback;
import com.belnolix.devicelib.base.control.interfaces.ControllerOperation;
import com.belnolix.devicelib.base.control.interfaces.DataChangeCallBack;
import com.belnolix.devicelib.base.control.interfaces.DeviceStateChangeCallback;
import com.belnolix.devicelib.base.control.manage.BleController;
import com.belnolix.devicelib.base.entity.BaseDevice;
import com.belnolix.devicelib.base.entity.BaseUserInfo;
import com.belnolix.devicelib.base.protocol.CommonProtocol;
import com.belnolix.devicelib.base.protocol.interfaces.GetDeviceVersionCallback;
import com.belnolix.devicelib.base.protocol.interfaces.ProtocolDataCallback;
import com.belnolix.devicelib.base.protocol.interfaces.ProtocolOperation;
import com.belnolix.devicelib.utils.BleConstanst;
import com.belnolix.devicelib.utils.HexUtil;
import com.belnolix.devicelib.utils.LogUtils;

import java.util.UUID;

public class Dispatcher implements CheckSystemBleCallback, DataChangeCallBack, ControllerOperation, DeviceStateChangeCallback, GetDeviceVersionCallback, ProtocolDataCallback, ProtocolOperation {
    private static final String TAG = Dispatcher.class.getSimpleName();
    private BleController controller;
    private CommonProtocol protocol;
    /**
     * One listener per kind: each setter replaces the previous one, and a null listener silently
     * drops the events.
     */
    private ProtocolDataCallback protocolDataCallback;
    private CheckSystemBleCallback checkSystemBleCallback;
    private DeviceStateChangeCallback stateChangeCallback;
    private GetDeviceVersionCallback getDeviceVersionCallback;

    /**
     * Callbacks are registered before initProtocol is called, so the protocol already holds this
     * dispatcher as its controller operation and data sink while it initialises.
     */
    public Dispatcher(BleController controller, CommonProtocol protocol) {
        this.controller = controller;
        this.protocol = protocol;

        controller.setCheckSystemBleCallback(this);
        controller.setDataChangeCallBack(this);
        controller.setStateChangeCallback(this);

        protocol.setDataChangeCallBack(this);
        protocol.setProtocolDataCallback(this);
        protocol.setControllerOperation(this);
        protocol.setGetDeviceVersionCallback(this);
        protocol.initProtocol();
    }

    @Override
    public void setCheckSystemBleCallback(CheckSystemBleCallback systemBleCallback) {
        checkSystemBleCallback=systemBleCallback;
    }

    public void setProtocolDataCallback(ProtocolDataCallback dataCallback) {
        protocolDataCallback = dataCallback;
    }

    @Override
    public void onBleSwitchedBySystem(boolean isOpen) {
        if(checkSystemBleCallback!=null)
            checkSystemBleCallback.onBleSwitchedBySystem(isOpen);
    }

    @Override
    public void onRequestSwitchOnBle(String error) {
        if(checkSystemBleCallback!=null)
            checkSystemBleCallback.onRequestSwitchOnBle(error);
    }

    @Override
    public void onDataToApp(byte[] value,UUID charUUID, String deviceAddress) {
        // Both must end up non-null for the direct path; otherwise the raw bytes go to the
        // protocol.
        Object data = null;
        Integer devType = null;
        if (charUUID != null) {
            // 标准设备信息与电量特征值直接返回给上层，其余交给协议解析
            switch (charUUID.toString()) {
                case "00002a27-0000-1000-8000-00805f9b34fb":
                    devType = 2;
                case "00002a26-0000-1000-8000-00805f9b34fb":
                    devType = devType == null ? 3 : devType.intValue();
                case "00002a28-0000-1000-8000-00805f9b34fb":
                    devType = devType == null ? 4 : devType.intValue();
                    data = new String(value);
                    break;
                case "00002a19-0000-1000-8000-00805f9b34fb":
                    // Battery level: a null value becomes Integer 0, otherwise the bytes are
                    // converted by HexUtil.byteArrayToInt.
                    devType = 1;
                    data = value == null ? 0 : HexUtil.byteArrayToInt(value);
                    break;
            }
        }

        // orderMode -1 marks values decoded here; a null charUUID or any other UUID always goes to
        // the protocol instead.
        if (data != null && devType != null) {
            onAnalyzedData(deviceAddress, -1, devType, data);
        } else {
            protocol.onDeviceData(value, charUUID, deviceAddress);
        }
    }

    @Override
    public void onDeviceData(byte[] value, UUID charUUID, String deviceAddress) {
        //已在onDataToApp处处理
    }

    @Override
    public int getProtocolType() {
        return protocol.getProtocolType();
    }

    @Override
    public void setProtocolType(int type) {
        protocol.setProtocolType(type);
    }

    @Override
    public boolean onDataToDevice(byte[] value, String deviceAddress) {
        // Protocol-to-device path: bytes are written by device address; note the controller takes
        // the address first and the bytes second.
        return controller.writeData(deviceAddress,value);
    }

    @Override
    public boolean connectDevice(BaseDevice baseDevice) {
        return controller.connectDevice(baseDevice);
    }

    @Override
    public boolean connectDevice(BaseDevice baseDevice, BaseUserInfo userInfo) {
        return controller.connectDevice(baseDevice, userInfo);
    }

    @Override
    public BaseDevice getBaseDevice() {
        return controller.getBaseDevice();
    }

    @Override
    public boolean readData(DeviceUUID uuid) {
        return controller.readData(uuid);
    }

    @Override
    public int notifyByUUID(DeviceUUID uuid, boolean enable) {
        // Logs only for a non-null UUID; a null UUID is still passed on to the controller.
        if(uuid!=null)
            LogUtils.i(TAG, BleConstanst.SDK_DISPATCHER,"调动层 打开通道=="+uuid.toString());
        return controller.notifyByUUID(uuid,enable);
    }

    @Override
    public boolean writeData(DeviceUUID uuid, byte[] value) {
        return controller.writeData(uuid,value);
    }

    @Override
    public boolean readData(String deviceAddress) {
        return controller.readData(deviceAddress);
    }

    @Override
    public boolean writeData(String deviceAddress, byte[] value) {
        return controller.writeData(deviceAddress,value);
    }

    @Override
    public void updateDeviceState(int deviceState) {
        controller.updateDeviceState(deviceState);
    }

    @Override
    public void setStateChangeCallback(DeviceStateChangeCallback stateChangeCallback) {
        this.stateChangeCallback=stateChangeCallback;
    }

    public void setGetDeviceVersionCallback(GetDeviceVersionCallback getDeviceVersionCallback) {
        this.getDeviceVersionCallback = getDeviceVersionCallback;
    }

    @Override
    public boolean disconnect(boolean isForce) {
        return controller.disconnect(isForce);
    }

    @Override
    public boolean closeDevice() {
        return controller.closeDevice();
    }

    @Override
    public boolean refreshDeviceCache() {
        return controller.refreshDeviceCache();
    }

    @Override
    public String getDeviceAddress() {
        return controller.getDeviceAddress();
    }

    @Override
    public int getConnectState() {
        return controller.getConnectState();
    }

    @Override
    public boolean isDisconnectAfterOpenChannelFailed() {
        return controller.isDisconnectAfterOpenChannelFailed();
    }

    @Override
    public void setDisconnectAfterOpenChannelFailed(boolean disconnectAfterOpenChannelFailed) {
        controller.setDisconnectAfterOpenChannelFailed(disconnectAfterOpenChannelFailed);
    }

    @Override
    public boolean isOpenChannel(String macAddress) {
        return controller.isOpenChannel(macAddress);
    }

    @Override
    public void onStateChange(String deviceAddress, int deviceState) {
        // A state value of 0 resets the protocol before the app hears about it, so the app sees
        // the state only after the protocol has been re-initialised.
        if (deviceState == 0 && protocol != null) {
            protocol.initProtocol();
        }

        if (stateChangeCallback != null) {
            stateChangeCallback.onStateChange(deviceAddress, deviceState);
        }
    }

    @Override
    public void onEnableWriteToDevice(String deviceAddress, boolean isEnable) {
        if (stateChangeCallback != null) {
            stateChangeCallback.onEnableWriteToDevice(deviceAddress, isEnable);
        }
    }

    @Override
    public void onGetDeviceVersion(String valueHex, int type) {
        if (getDeviceVersionCallback != null) {
            getDeviceVersionCallback.onGetDeviceVersion(valueHex, type);
        }
    }

    @Override
    public void onAnalyzedData(String deviceAddress, int orderMode, int dataType, Object data) {
        // Reached both from the protocol and from onDataToApp's direct path, so the app listener
        // receives both kinds of data through this one method.
        if (protocolDataCallback != null) {
            protocolDataCallback.onAnalyzedData(deviceAddress, orderMode, dataType, data);
        }
    }

    @Override
    public void pushAPPDataToAnalyzer(int functionType, int controlType, Object data) {
        // App-to-device direction: the protocol turns app commands into bytes and sends them back
        // through onDataToDevice.
        protocol.pushAPPDataToAnalyzer(functionType, controlType, data);
    }
}
