/*
 * Decodes packets from the older scale protocol and encodes app commands for it. Each incoming
 * packet is dispatched on its command byte by handleScaleData, which acknowledges the scale and
 * then either reports the decoded data directly or passes multi-packet data to an OldScaleAnalyzer
 * that buffers it. handleScaleRespose then checks the same packet for a response code. App
 * settings arrive through pushAPPDataToAnalyzer, are encoded by ScaleProtocolDecode and are sent
 * with onDataToDevice. initProtocol must run before the first packet, because command bytes 3, 5
 * and 7 use the analyzer it creates.
 */
package com.belnolix.devicelib.scale.protocol;

import android.util.Log;

import com.belnolix.devicelib.base.control.interfaces.DataChangeCallBack;
import com.belnolix.devicelib.base.protocol.CommonProtocol;
import com.belnolix.devicelib.base.protocol.interfaces.ProtocolDataCallback;
import com.belnolix.devicelib.scale.api.entity.EditUserEntity;
import com.belnolix.devicelib.scale.protocol.entity.BUserInfo;
import com.belnolix.devicelib.scale.protocol.protocol.OldScaleAnalyzer;
import com.belnolix.devicelib.scale.protocol.protocol.ScaleProtocolDecode;
import com.belnolix.devicelib.utils.BleConstanst;
import com.belnolix.devicelib.utils.HexUtil;
import com.belnolix.devicelib.utils.LogUtils;
import com.belnolix.devicelib.utils.Utils;

import java.util.List;
import java.util.UUID;

public class OldScaleProtocol extends CommonProtocol {

    private static final String TAG=OldScaleProtocol.class.getSimpleName();

    /**
     * Stays null until initProtocol. It is given this object as its callback, so its reassembled
     * results come back through this object's onAnalyzedData.
     */
    private OldScaleAnalyzer scaleAnalyzer=null;

    public OldScaleProtocol(ProtocolDataCallback callback, DataChangeCallBack dataChangeCallBack) {
        super(callback, dataChangeCallBack);
    }

    @Override
    public void initProtocol() {
        scaleAnalyzer=new OldScaleAnalyzer(this);
    }

    @Override
    public void onDataToApp(byte[] data, UUID characteristicUUID, String address) {
        // Byte 2 holds the command code, so a packet shorter than three bytes throws here before
        // anything is logged.
        int dataCMD= HexUtil.byteArrayToInt(data[2]);

        String dataHex= HexUtil.encodeHexStr(data);

        LogUtils.i(TAG, BleConstanst.SDK_PROTOCOL,"旧秤上传数据=="+dataHex);

        // Every packet goes through both steps. Data dispatch comes first, so any acknowledgement
        // for a data packet is sent before a response code from the same packet is reported.
        handleScaleData(address,data,dataHex,dataCMD);

        handleScaleRespose(address,dataHex);
    }

    private void handleScaleData(String address, byte[] receiveBytes,String dataHex,int dataCMD){
        switch (dataCMD){
            case 2:
                LogUtils.i(TAG, BleConstanst.SDK_PROTOCOL,"旧秤上传稳定体重=="+dataHex);
                // Single-packet uploads (2, 4 and 6) are acknowledged at once with a frame built
                // from the received hex. They are then decoded and reported as type 1002, with the
                // command byte as cmd.
                dataChangeCallBack.onDataToDevice(ScaleProtocolDecode.protocol_1_6_getActionData(
                        dataHex),"ID_FC00_FC23");

                onAnalyzedData(address,1002,2
                        ,ScaleProtocolDecode.protocol_2_2_getStableWeightData(dataHex));
                break;
            case 3:
                LogUtils.i(TAG, BleConstanst.SDK_PROTOCOL,"旧秤脂肪数据数据=="+dataHex);
                // Multi-packet uploads (3, 5 and 7) take a last-packet flag from byte 3. Only the
                // final packet is acknowledged, but every packet is handed to the analyzer to be
                // buffered.
                boolean isLastFatData=Utils.High4BitEqualLow4Bit(receiveBytes[3]);

                if(isLastFatData){
                    dataChangeCallBack.onDataToDevice(ScaleProtocolDecode.protocol_1_6_getActionData(
                            dataHex),"ID_FC00_FC23");
                }

                scaleAnalyzer.handleFatData(address,isLastFatData,dataHex);
                break;
            case 4:
                LogUtils.i(TAG, BleConstanst.SDK_PROTOCOL,"旧秤上传设备信息=="+dataHex);
                dataChangeCallBack.onDataToDevice(ScaleProtocolDecode.protocol_1_6_getActionData(
                        dataHex),"ID_FC00_FC23");

                onAnalyzedData(address,1002,4
                ,ScaleProtocolDecode.protocol_2_4_getDeviceInfo(dataHex));

                break;
            case 5:
                LogUtils.i(TAG, BleConstanst.SDK_PROTOCOL,"旧秤上传用户信息=="+dataHex);
                boolean isLastUserData=Utils.High4BitEqualLow4Bit(receiveBytes[3]);
                if(isLastUserData){
                    dataChangeCallBack.onDataToDevice(ScaleProtocolDecode.protocol_1_6_getActionData(
                            dataHex),"ID_FC00_FC23");
                }

                scaleAnalyzer.handleUserData(address,isLastUserData,dataHex);
                break;
            case 6:
                LogUtils.i(TAG, BleConstanst.SDK_PROTOCOL,"旧秤上传设备时间=="+dataHex);
                dataChangeCallBack.onDataToDevice(ScaleProtocolDecode.protocol_1_6_getActionData(
                        dataHex),"ID_FC00_FC23");

                onAnalyzedData(address,1002,6
                        ,ScaleProtocolDecode.protocol_2_6_getDeviceTime(dataHex));

                break;
            case 7:
                LogUtils.i(TAG, BleConstanst.SDK_PROTOCOL,"旧秤上传历史数据=="+dataHex);
                boolean isLastHistoryData=Utils.High4BitEqualLow4Bit(receiveBytes[3]);
                if(isLastHistoryData){
                    dataChangeCallBack.onDataToDevice(ScaleProtocolDecode.protocol_1_6_getActionData(
                            dataHex),"ID_FC00_FC23");
                }

                scaleAnalyzer.handleHistoryData(address,isLastHistoryData,dataHex);
                break;
            // Other command bytes are not decoded here, but onDataToApp still runs the response
            // check on them.
            default:
                break;
        }
    }



    private void handleScaleRespose(String address, String receiveBytesHex) {
        // The decoder returns -1 when the packet carries no response code. Any other value is
        // reported as type 1003, with the code as both cmd and payload.
        int resposeCode = ScaleProtocolDecode.protocol_2_2_9_getDeviceResponse(receiveBytesHex);
        if (resposeCode != -1) {
            LogUtils.i(TAG, BleConstanst.SDK_PROTOCOL,"秤应答码" + " resposeCode== " + resposeCode);
            onAnalyzedData(address, 1003,
                    resposeCode, resposeCode);
        }
    }


    @Override
    public void pushAPPDataToAnalyzer(int type, int cmd, Object data) {
        // Only type 1001 is handled; other types are ignored.
        if(type==1001){
            sendSettingInfo(cmd,data);
        }
    }

    @SuppressWarnings(value = "unchecked")
    private void sendSettingInfo(int scaleCommond, Object paramsObject) {
        switch (scaleCommond){
            case 1:
                // Each case casts the payload to the type its encoder needs: Long for time,
                // List<BUserInfo> for user sync, Integer for unit and EditUserEntity for user
                // edit. A payload of any other type throws ClassCastException.
                byte[]timeSenData = ScaleProtocolDecode.protocol_1_1_setTime((Long) paramsObject);
                LogUtils.i(TAG, BleConstanst.SDK_PROTOCOL, "旧称下发同步时间数据");
                onDataToDevice(timeSenData,"ID_FC00_FC23");
                break;
            case 2:
                List<BUserInfo>userInfos=(List<BUserInfo>)paramsObject;
                // User sync can produce several frames, which are logged and sent one by one in
                // list order.
                List<byte[]>synUserData=ScaleProtocolDecode.protocol_1_2_synUserInfo(userInfos);
                for(byte[]data:synUserData){
                    Log.e(TAG, HexUtil.encodeHexStr(data));
                    LogUtils.i(TAG, BleConstanst.SDK_PROTOCOL, "旧称下发同步用户信息数据");
                    onDataToDevice(data,"ID_FC00_FC23");
                }
                break;
            case 3:
                LogUtils.i(TAG, BleConstanst.SDK_PROTOCOL, "旧称下发设置单位数据");
                int unitInt=(Integer)paramsObject;
                byte[]deviceParmData = ScaleProtocolDecode.protocol_1_3_setDeviceParam(unitInt);
                onDataToDevice(deviceParmData,"ID_FC00_FC23");
                break;
            case 5:
                LogUtils.i(TAG, BleConstanst.SDK_PROTOCOL, "旧称下发设置用户信息数据");
                EditUserEntity entity=(EditUserEntity)paramsObject;
                byte[]editUserData=ScaleProtocolDecode.protocol_1_5_ediitUserNumberData(
                        entity.getUserInfo(),entity.getEditState());
                onDataToDevice(editUserData,"ID_FC00_FC23");

                break;
            // Command 4 and any other unlisted value send nothing.
            default:
                break;
        }
    }

}
