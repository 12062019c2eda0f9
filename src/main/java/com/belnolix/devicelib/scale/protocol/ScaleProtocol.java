/*
 * Routes scale traffic either to the newer ProtocolManager or to OldScaleProtocol, choosing on
 * every call through the inherited isNewProtocol(). initProtocol builds both engines with this
 * object as their callbacks, so decoded data and outgoing frames from either one come back through
 * it. Incoming packets and app commands are forwarded to whichever engine is selected. On the new
 * path, app settings are first translated into the new protocol's commands.
 */
package com.belnolix.devicelib.scale.protocol;

import com.belnolix.devicelib.base.protocol.CommonProtocol;
import com.belnolix.devicelib.base.protocol.protocol.ProtocolManager;
import com.belnolix.devicelib.scale.protocol.protocol.ScaleProtocolDecode;
import com.belnolix.devicelib.utils.BleConstanst;
import com.belnolix.devicelib.utils.LogUtils;

import java.util.UUID;

/**
 * 同时兼容旧秤与新协议秤
 *
 * 本协议实现类包括协议的判断
 */

public class ScaleProtocol extends CommonProtocol {

    private static final String TAG= ScaleProtocol.class.getSimpleName();

    private ProtocolManager protocolManager=null;

    private OldScaleProtocol oldProtocol=null;

    @Override
    public void initProtocol() {
        protocolManager=new ProtocolManager(this,this);

        // The inherited controllerOperation is handed to the manager before the manager's own
        // initProtocol runs.
        protocolManager.setControllerOperation(controllerOperation);

        protocolManager.initProtocol();

        LogUtils.i(TAG, BleConstanst.SDK_PROTOCOL,"称创建协议对象");

        // The old engine is also created on every init, so both paths are ready whichever one
        // isNewProtocol() selects.
        oldProtocol=new OldScaleProtocol(this,this);
        oldProtocol.initProtocol();

    }

    /**
     * 数据解析
     *
     */
    @Override
    public void onDataToApp(byte[] receiveBytes, UUID characteristicUUID, String address) {
       if(isNewProtocol()){
           protocolManager.onDataToApp(receiveBytes,characteristicUUID,address);
       }else{
           oldProtocol.onDataToApp(receiveBytes,characteristicUUID,address);
       }
    }


    @Override
    public void pushAPPDataToAnalyzer( int type, int cmd, Object data) {
        if(isNewProtocol()){
            // On the new path only type 1001 is translated. The old path receives every type and
            // filters for 1001 itself.
            if(type==1001){
                groupNewProtocolCommond(cmd,data);
            }
        }else{
            oldProtocol.pushAPPDataToAnalyzer(type,cmd,data);
        }
    }

    /**
     * 拼装协议指令格式为新协议格式
     */
    private void groupNewProtocolCommond(int cmd, Object data){
        // Maps old command numbers to new (type, cmd) pairs. Command 1 passes its payload
        // unchanged as (1, 8), while 3, 40 and 41 all become (5, 1) with bytes built by
        // ScaleProtocolDecode. Any other number, including user sync 2 and user edit 5, is not
        // forwarded.
        switch (cmd){
            case 1:
                protocolManager.pushAPPDataToAnalyzer(1,
                        8, data);
                break;
            case 3:
                int unitInt=(Integer)data;
                protocolManager.pushAPPDataToAnalyzer(5,
                        1
                        , ScaleProtocolDecode.setDeviceUnit(unitInt));
                break;
            case 40:
                int type=(Integer)data;
                protocolManager.pushAPPDataToAnalyzer(5,
                        1
                        , ScaleProtocolDecode.setWeightMode(type));

                break;
            case 41:
                protocolManager.pushAPPDataToAnalyzer(5,
                        1
                        , ScaleProtocolDecode.historyBytes());
                break;
            default:
                break;
        }

    }
}
