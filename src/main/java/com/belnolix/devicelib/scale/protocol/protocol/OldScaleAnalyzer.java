/*
 * Reassembles multi-packet uploads from the older scale protocol. Each handler strips a packet's
 * leading and trailing bytes and appends the rest to a buffer kept for that kind of data. On the
 * packet flagged as last, it decodes the joined hex with ScaleProtocolDecode and reports the
 * result through the callback as type 1002 with cmd 3, 5 or 7. The buffers keep their contents
 * between calls, so the packets of one kind must arrive in order and end with a last-flagged
 * packet before a new sequence begins.
 */
package com.belnolix.devicelib.scale.protocol.protocol;

import android.text.TextUtils;
import android.util.Log;

import com.belnolix.devicelib.base.protocol.interfaces.ProtocolDataCallback;
import com.belnolix.devicelib.scale.protocol.entity.BHistoryDataInfo;
import com.belnolix.devicelib.scale.protocol.entity.BUserFatInfo;
import com.belnolix.devicelib.scale.protocol.entity.BUserInfo;
import com.belnolix.devicelib.utils.BleConstanst;
import com.belnolix.devicelib.utils.LogUtils;

import java.util.List;

public class OldScaleAnalyzer {

    private static final String TAG=OldScaleAnalyzer.class.getSimpleName();

    private ProtocolDataCallback protocolDataCallback=null;

    /**
     * There is one buffer per data kind, and each one starts a new sequence empty after its last
     * packet has been handled.
     */
    private StringBuffer fatInfoCollection=new StringBuffer();

    private StringBuffer historyDataCollection=new StringBuffer();

    private StringBuffer mUserInfoCollection=new StringBuffer();

    public OldScaleAnalyzer(ProtocolDataCallback protocolDataCallback){
        this.protocolDataCallback=protocolDataCallback;
    }
    private String subStringToColletion(StringBuffer stringBuffer,String receivedHex){
        // Drops the first 8 hex chars (4 bytes) and the last 2 (1 byte), so the input needs at
        // least 10 chars. For example, a 7-byte packet of 14 hex chars contributes chars 8 to 11,
        // which is two bytes.
        String stringSub= receivedHex.substring(8, receivedHex.length() - 2);
        stringBuffer.append(stringSub);
        return stringSub;
    }

    /**
     * 拼接历史数据包，最后一包全部合并解析，并上报
     */
    public void handleHistoryData(String address, boolean isLastHistoryData,String receiveHex) {

        subStringToColletion(historyDataCollection,receiveHex);

        LogUtils.i(TAG, BleConstanst.SDK_PROTOCOL,"历史数据信息"+receiveHex+"----是否最后一个数据包，并应答设备"+isLastHistoryData);
        if (isLastHistoryData) {
            LogUtils.i(TAG, BleConstanst.SDK_PROTOCOL,"合并好的历史数据信息"+historyDataCollection.toString());
            BHistoryDataInfo bHistoryDataInfo = ScaleProtocolDecode.protocol_2_7_getHistoryData(
                    historyDataCollection.toString());
            // A null decode is not reported, but the buffer is still reset below.
            if (bHistoryDataInfo != null) {
                LogUtils.i(TAG, BleConstanst.SDK_PROTOCOL,"解析好的历史数据信息数据"+bHistoryDataInfo.toString());
                protocolDataCallback.onAnalyzedData(address,1002,
                        7,bHistoryDataInfo);
            }
            /**
             * 清空
             */
            historyDataCollection=new StringBuffer();
        }

    }


    public void handleFatData(String address,boolean isLastFatData, String receiveDataHex) {

        subStringToColletion(fatInfoCollection,receiveDataHex);

        Log.i(TAG, "脂肪信息"+receiveDataHex+"----是否最后一个数据包，并应答设备"+isLastFatData);
        if (isLastFatData) {
            // The fat buffer is reset after the last packet whether or not decoding succeeds, so
            // the next sequence starts empty.
            if(TextUtils.isEmpty(fatInfoCollection.toString())){
                // Reached only when every packet in the sequence carried an empty payload. The
                // buffer is already empty, so nothing is decoded or reported.
                return;
            }

            BUserFatInfo bUserFatInfo = ScaleProtocolDecode.protocol_2_3_getFatInfo(fatInfoCollection.toString());

            // Only a non-null decode is reported, as cmd 3.
            if (bUserFatInfo != null) {
                protocolDataCallback.onAnalyzedData(address,1002,
                        3,bUserFatInfo);
            }else{
                fatInfoCollection=new StringBuffer();
                return;
            }

            fatInfoCollection=new StringBuffer();
        }

    }

    public void handleUserData(String address,  boolean isLastUserData,String receiveBytesHex) {

        subStringToColletion(mUserInfoCollection,receiveBytesHex);

        Log.i(TAG, "用户信息"+receiveBytesHex+"----是否最后一个数据包，并应答设备"+isLastUserData);
        if (isLastUserData) {

            List<BUserInfo> userList = ScaleProtocolDecode.protocol_2_5_getUserInfo(
                    mUserInfoCollection.toString());

            // The user buffer follows the same rule: it is reset even when the list is null or empty.
            if (userList != null && userList.size() > 0) {
                // Only a non-empty list is reported, as cmd 5, with the list itself as the
                // payload.
                protocolDataCallback.onAnalyzedData(address,1002,
                        5,userList);
            }else{
                mUserInfoCollection=new StringBuffer();
                return;
            }

            mUserInfoCollection=new StringBuffer();
        }

    }

}
