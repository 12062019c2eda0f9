/*
 * Receives decoded jump-rope data through one shared manager built on a jump-type dispatcher and
 * hands each record to the registered listener; raw device bytes, connection changes and
 * channel-open events are ignored.
 */
package com.belnolix.devicelib.jump.api;

import com.belnolix.devicelib.base.api.Manager;
import com.belnolix.devicelib.base.dispatcher.Dispatcher;
import com.belnolix.devicelib.base.dispatcher.DispatcherFactory;
import com.belnolix.devicelib.base.entity.DeviceType;
import com.belnolix.devicelib.jump.api.entity.JumpData;
import com.belnolix.devicelib.jump.api.interfaces.JumpDataListener;

import java.util.UUID;

/**
 * 管理跳绳的传输事件，接收数据
 */
public class JumpManager extends Manager {
    private JumpDataListener jumpDataListener;

    private static JumpManager jumpManager;

    private JumpManager(Dispatcher dispatcher) {
        super(dispatcher);
    }

    /**
     * 获取跳绳管理器实例
     */
    public static JumpManager getInstance() {
        // Created lazily on the first call; later calls return the same instance and dispatcher.
        if (jumpManager == null) {
            Dispatcher jumpDispatcher = DispatcherFactory.newInstance(DeviceType.Jump);
            jumpManager = new JumpManager(jumpDispatcher);
        }
        return jumpManager;
    }

    @Override
    public void onDeviceData(byte[] bytes, UUID characterUUid, String serviceUUid) {
    }

    @Override
    public void onAnalyzedData(String deviceAddress, int cmdId, int key, Object data) {
        // Only cmdId 3002 is handled; all other analysed data is dropped here.
        switch (cmdId) {
            case 3002: //跳绳数据
                dispenseJumpData(key, data);
                break;
        }
    }

    private void dispenseJumpData(int key, Object data) {
        switch (key) {
            case 1:
                // With no listener set, the record is discarded. The cast expects the analyser to
                // deliver a JumpData for key 1.
                if (jumpDataListener != null) {
                    JumpData jumpData = (JumpData) data;
                    jumpDataListener.onJumpData(jumpData.getSportData(), jumpData.getPrimitivData());
                }
                break;
        }
    }

    @Override
    public boolean isChannelOpened() {
        // Only this one named channel is checked for the open state.
        return isOpenChannel("ID_JUMP_FC00_FC25");
    }

    @Override
    public void onConnectStateChange(String devAddr, int deviceState) {

    }

    @Override
    public void onOpenSuccessChannel(String channel) {

    }

    public void setJumpDataListener(JumpDataListener jumpDataListener) {
        this.jumpDataListener = jumpDataListener;
    }
}
