/*
 * Bridges a bluetooth device and the app by routing data through an encoder, an application-layer
 * grouper and a transport layer. Outgoing requests pass from pushAPPDataToAnalyzer through a
 * BleEncodeData encoder chosen by exchange type, then into AppLayerGroupData, and are handed to
 * TransLayerDataProcess one container at a time. Incoming raw packets are fitted into 20-byte
 * frames for the transport layer, pulled back into the app layer and parsed, with results going to
 * onAnalyzedData. Transport events come back through callbacks and become Message codes, so every
 * handoff runs on the main-thread handler. initProtocol must run before any data moves, because it
 * builds the three processing objects.
 */
package com.belnolix.devicelib.base.protocol.protocol;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.belnolix.devicelib.base.control.interfaces.DataChangeCallBack;
import com.belnolix.devicelib.base.protocol.CommonProtocol;
import com.belnolix.devicelib.base.protocol.applayer.AppLayerGroupData;
import com.belnolix.devicelib.base.protocol.entity.EncodeDataType;
import com.belnolix.devicelib.base.protocol.entity.SendDataContainer;
import com.belnolix.devicelib.base.protocol.interfaces.ProtocolDataCallback;
import com.belnolix.devicelib.base.protocol.transportlayer.TransLayerDataProcess;
import com.belnolix.devicelib.utils.BleConstanst;
import com.belnolix.devicelib.utils.HexUtil;
import com.belnolix.devicelib.utils.LogUtils;
import com.belnolix.devicelib.utils.timerEvent.BleTimerUtil;
import com.belnolix.devicelib.utils.timerEvent.TimerEventCallback;
import com.belnolix.devicelib.utils.timerEvent.TimerEventType;

import java.util.List;
import java.util.UUID;

/**
 * Moves data between the bluetooth device, the transport layer and the application layer.
 */

public class ProtocolManager extends CommonProtocol {

    private static final String TAG = "ProtocolManager";

    /**
     * Send the uncompleted data to the transport layer again
     */
    public final int BLEPM_SEND_TRANS_LAYER_DAT_PKT_AGAIN_EVT = 0x0008;
    /**
     * Transfer the new data to the transport layer and prepare to send
     */
    public final int BLEPM_SEND_TRANS_LAYER_DAT_PKT_EVT = 0X0009;
    /**
     * Transfer the data to the transport layer
     */
    public final int BLEPM_PUSH_DAT_TO_TRANS_LAYER = 0X000A;
    /**
     * Take data from the transport layer
     */
    public final int BLEPM_PULL_DATA_FROM_TRANS_LAYER = 0X000B;


    /**
     * The four processing fields below stay null until init(true) runs; send, receive and
     * disconnect paths dereference them without checks.
     */
    private BleEncodeData bleEncodeData = null;
    private AppLayerGroupData appLayerGroupData = null;
    private TransLayerDataProcess transLayerDataProcess = null;
    /**
     * Holds the app-layer container currently offered to the transport layer; null means the
     * transport layer is free to take the next one from appLayerGroupData.
     */
    private SendDataContainer sendDataContainer = null;

    /**
     * Only stored and returned through its accessors; nothing in this class calls it.
     */
    private AppLayerGroupData.ParseRecieveDataCallback scaleParsedDataCallback;

    public Handler appLayerHander;

    /**
     * The transport layer sends the interface to the application layer
     */
    private TransLayerDataProcess.AppLayerCallback appLayerCallback;

    /**
     * The receive and the interface to the parse
     */
    private AppLayerGroupData.ParseRecieveDataCallback parseRecieveDataCallback;
    public ProtocolManager(ProtocolDataCallback protocolDataCallback,
                           DataChangeCallBack controllerOperation){
        super(protocolDataCallback,controllerOperation);

        // Bound to the main looper, so every transport handoff and every read or write of
        // sendDataContainer runs one at a time on the main thread.
        appLayerHander = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Dispatches on arg1, which each sender below sets to one of the BLEPM_ constants;
                // unknown codes fall through to default and are dropped.
                switch (msg.arg1) {

                    case BLEPM_SEND_TRANS_LAYER_DAT_PKT_AGAIN_EVT://"响应消息，传输层重发消息";
                        LogUtils.e(TAG,BleConstanst.BLE_COMMUNICATION_DATA, "响应消息，传输层重发消息");
                        // true asks the transport layer to resend the unacknowledged data after
                        // the ack timer started in transLayerTxEventHandle fires.
                        transLayerDataProcess.transLayerSendData(true);
                        break;
                    case BLEPM_SEND_TRANS_LAYER_DAT_PKT_EVT://"响应消息，传输层发送新消息";
                        LogUtils.i(TAG,BleConstanst.BLE_COMMUNICATION_DATA, "响应消息，传输层发送新消息");
                        transLayerDataProcess.transLayerSendData(false);
                        break;
                    case BLEPM_PUSH_DAT_TO_TRANS_LAYER:
                        LogUtils.i(TAG,BleConstanst.BLE_COMMUNICATION_DATA, "响应发送数据到传输层消息");
                        // A container left over from an earlier push is retried before a new one
                        // is taken, so the send order is kept.
                        if (sendDataContainer == null) {
                            LogUtils.i(TAG,BleConstanst.BLE_COMMUNICATION_DATA, "传输容器为空---将应用层数据包的第一包传入传输层");
                            sendDataContainer = appLayerGroupData.getAppLayerData();
                        }

                        // The container is cleared only when the transport layer accepts it; if it
                        // refuses, the same container is offered on the next push event.
                        if (sendDataContainer != null && transLayerDataProcess.transLayerReceiveAppLayerData(sendDataContainer)) {
                            LogUtils.e(TAG,BleConstanst.BLE_COMMUNICATION_DATA, "传输容器清空------");
                            sendDataContainer = null;
                        }
                        break;
                    case BLEPM_PULL_DATA_FROM_TRANS_LAYER: {
                        Object obj = msg.obj;
                        // The payload is the device MAC address string; a non-String obj ends
                        // handling without pulling.
                        if (!(obj instanceof String)) {
                            return;
                        }
                        String packet = (String) obj;
                        appLayerPullDatFromTransLayer(packet);
                    }
                        break;

                    default:
                        break;
                }
            }

        };


        /**
         * 数据传输到应用层
         * 传送到应用层的消息处理。
         */
        appLayerCallback = new TransLayerDataProcess.AppLayerCallback() {

            @Override
            public void appLayerTxEventHandle(int intEvent, boolean bIsLastFragment) {
                // Forwards transport send events into the handler message loop via
                // transLayerTxEventHandle.
                transLayerTxEventHandle(intEvent, bIsLastFragment);
            }

            @Override
            public void appLayerRxDatHandle(String blePkt, int transLayerType) {
                // Forwards transport receive events; only the completed-receive type leads to a
                // pull.
                transLayerRxEventHandle(blePkt, transLayerType);
            }
        };

        // Both known and unknown parsed data reach onAnalyzedData the same way, while a finished
        // parse triggers another pull for the same address.
        parseRecieveDataCallback=new AppLayerGroupData.ParseRecieveDataCallback() {
            @Override
            public void onParseRecieveDataComplete(String address) {
                onParseRecieveDataCompleteHandle(address);
            }

            @Override
            public void onParseRecieveData(String address, int exchangeType, int exchangeCMD, Object pullData) {
                onAnalyzedData(address, exchangeType, exchangeCMD, pullData);
            }

            @Override
            public void onParseReceiveUnknownData(String address, int exchangeType, int exchangeCMD, Object pullData) {
                onAnalyzedData(address, exchangeType, exchangeCMD, pullData);
            }
        };
    }



    @Override
    public void onDataToApp(byte[] bleData,UUID characteristicuuid,String macAddress){
        // The characteristic UUID is ignored; only the address and bytes move on.
        receiveDeviceDataToTransLayer(macAddress, bleData);
    }

    @Override
    public void pushAPPDataToAnalyzer(int exchangeType, int exchangeCMD, Object object) {
        // Runs the superclass handling first, then encodes and queues the same request for
        // sending.
        super.pushAPPDataToAnalyzer(exchangeType,exchangeCMD,object);
        pushDataToAppLayer(exchangeType,exchangeCMD,object);
    }

    @Override
    public void initProtocol() {
        // Always a full reset: stops the protocol timer and replaces the encoder, the grouper, the
        // transport layer and any pending container.
        init(true);
    }

    @Override
    public void clearHistoryCache(int packetType, int packetFunction, Object subObject) {
        if (appLayerGroupData != null) {
            appLayerGroupData.onClearHistoryData(packetType, packetFunction, subObject);
        }
    }

    /**
     * Need to first initialize the protocol layer
     * 需要先初始化协议层
     *
     * @param bInit Whether to initialize 是否初始化
     */
    private void init(boolean bInit) {
        // The timer is stopped even when bInit is false, so init(false) only cancels it.
        BleTimerUtil.stopProtocolTimer(30);

        if (!bInit) return;

        LogUtils.i(TAG,BleConstanst.BLE_COMMUNICATION_DATA, "协议初始化");
        // Drops any half-sent container so the new transport layer starts free.
        sendDataContainer = null;

        //消息数据打包到应用层功能初始化
        bleEncodeData = new BleEncodeData();

        //应用层分组数据处理功能初始化
        appLayerGroupData = new AppLayerGroupData();

        //初始化传输层数据处理
        transLayerDataProcess = new TransLayerDataProcess(this,controllerOperation);
        // Both callbacks were built in the constructor, so they are non-null here and the new
        // objects report straight back into this manager.
        transLayerDataProcess.setAppLayerCallback(appLayerCallback);

        appLayerGroupData.setParseRecieveDataCallback(parseRecieveDataCallback);
    }

    private void splitListEncodeDataToAppLayer(List<EncodeDataType> encodeDataTypes) {
        LogUtils.i(TAG,BleConstanst.BLE_COMMUNICATION_DATA, "数据打包到应用层，要打包数据==" + encodeDataTypes.toString());

        // Each encoded item is queued in the app layer in list order; an empty list queues nothing
        // but still may post a push.
        for (int i = 0; i < encodeDataTypes.size(); i++) {
            appLayerGroupData.appLayerEncodeDat(encodeDataTypes.get(i).getBytes(), encodeDataTypes.get(i).getDataLegth());
        }

        // A push is posted only when no container is pending; otherwise the pending send will post
        // the next push itself when the transport layer reports success.
        if (sendDataContainer == null) {
            LogUtils.i(TAG,BleConstanst.BLE_COMMUNICATION_DATA, "发送容器为空，可将数据发送到传输层");
            Message msg = appLayerHander.obtainMessage();
            msg.arg1 = BLEPM_PUSH_DAT_TO_TRANS_LAYER;
            appLayerHander.sendMessage(msg);
        } else {
            LogUtils.e(TAG,BleConstanst.BLE_COMMUNICATION_DATA, "发送容器不为空，无法将数据发送到传输层");
        }
    }

    private void pushDataToAppLayer(int exchangeType, int exchangeCMD, Object object) {
        List<EncodeDataType> encodeDataTypes = null;

        // Picks the encoder by exchange type 1 to 7; types 3 and 4 ignore the payload object.
        switch (exchangeType) {
            case 1://"公共类型控制类型"

                encodeDataTypes = bleEncodeData.encodePublicCtrlData(exchangeCMD, object);
                break;

            case 2://"公共类型Android或者手机信息"
                 encodeDataTypes = bleEncodeData.encodePublicAndroidInfoData(exchangeCMD, object);
                 break;

            case 3://"公共类型读数据类型"
                encodeDataTypes = bleEncodeData.encodePublicGetData(exchangeCMD);
                break;

            case 4://"公共获取NRT数据"
                encodeDataTypes = bleEncodeData.encodePublicGetNrtData(exchangeCMD);
                break;

            case 5://"公共类型秤的控制"
                encodeDataTypes = bleEncodeData.encodePublicScaleCommandData(exchangeCMD, object);
                break;

            case 6://公共类型访问小心、字库、错误列表 等文件
                encodeDataTypes = bleEncodeData.encodePublicAccessFileData(exchangeCMD, object);
                break;

            case 7://机型信息类型
                encodeDataTypes = bleEncodeData.encodePublicAccessHubData(exchangeCMD, object);
                break;

            // An unlisted type leaves encodeDataTypes null, so nothing is queued or sent.
            default:

                break;
        }

        if (encodeDataTypes != null) {
            List<EncodeDataType> finalDataTypeList = encodeDataTypes;
            // Posting moves the app-layer queueing onto the main thread, where the push message is
            // handled too.
            appLayerHander.post(new Runnable() {
                @Override
                public void run() {
                    splitListEncodeDataToAppLayer(finalDataTypeList);
                }
            });
        }
    }

    /**
     * 接收硬件层发过来的数据，主要是转成20个字节的数据到传输层
     */
    private void receiveDeviceDataToTransLayer(String macAddress, byte[] bleData) {

        // Fixed 20-byte frame, zero-filled, that the transport layer receives whatever the packet
        // length.
        Byte[] byAryRecData = new Byte[]{0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
                0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};

        if (bleData == null) {
            return;
        }

        // Longer packets are cut at 20 bytes and shorter ones are zero-padded; a 12-byte packet
        // leaves indexes 12 to 19 as 0x00.
        int copyLength = Math.min(bleData.length, byAryRecData.length);
        for (int i = 0; i < copyLength; i++) {
            byAryRecData[i] = bleData[i];
        }
        LogUtils.decodeTransLayerHeader(bleData,true);

        if(bleData!=null){
            Log.i(TAG, "蓝牙" + macAddress + " 接收到数据:" + HexUtil.encodeHexStr(bleData));
        }
        // Gives the padded frame to the transport layer, which later reports a finished receive
        // through appLayerRxDatHandle.
        transLayerDataProcess.transLayerRecieveBlePkt(macAddress, byAryRecData);
    }

    /**
     * 传输层数据打包到应用层
     * 应用层从传输层获取数据。
     */
    private void appLayerPullDatFromTransLayer(String strDevMacAddr) {
        // Copies reassembled transport data into the app layer's receive container; parsing runs
        // only when the pull reports success.
        if (transLayerDataProcess.transLayerPullDat(strDevMacAddr, appLayerGroupData.getReceiveDataContainer()) == true) {

            // A finished parse calls onParseRecieveDataComplete, which posts another pull, so
            // pulling repeats until transLayerPullDat returns false.
            appLayerGroupData.parseReceiveData(strDevMacAddr);
        }
    }


    /**
     * 传输层数据传送到应用层处理事件
     */
    private void transLayerTxEventHandle(final int intEvent, final boolean bIsLastFragment) {
        // One message is obtained up front; the overflow, timer-start and default cases never send
        // it.
        Message msg = appLayerHander.obtainMessage();
        switch (intEvent) {

            // Events 0 and 3 both ask the transport layer to send its next fragment with
            // transLayerSendData(false).
            case 0://TRANS_TX_RECEIVE_APP_LAYER_DAT_SUCCESS
                LogUtils.i(TAG,BleConstanst.BLE_COMMUNICATION_DATA, "传输层发送数据类型完成，发送下一条数据----TRANS_TX_RECEIVE_APP_LAYER_DAT_SUCCESS");
                msg.arg1 = BLEPM_SEND_TRANS_LAYER_DAT_PKT_EVT;
                appLayerHander.sendMessage(msg);
                break;

            // Events 5 and 6 mean the current container is fully sent, so a push fetches the next
            // app-layer container.
            case 5://TRANS_TX_SEND_DAT_SUCCESS_NO_NEED_ACK
                LogUtils.i(TAG,BleConstanst.BLE_COMMUNICATION_DATA, "传输层发送数据成功，发送消息将应用层数据发送到传输层----TRANS_TX_SEND_DAT_SUCCESS_NO_NEED_ACK");
                msg.arg1 = BLEPM_PUSH_DAT_TO_TRANS_LAYER;
                appLayerHander.sendMessage(msg);
                break;

            case 6://TRANS_TX_SEND_DAT_SUCCESS_REPLY_ACK_OK
                LogUtils.w(TAG,BleConstanst.BLE_COMMUNICATION_DATA, "传输层发送大包数据成功，收到ACK，发送消息可将应用层数据发送到传输层----TRANS_TX_SEND_DAT_SUCCESS_REPLY_ACK_OK");
                LogUtils.w(TAG,BleConstanst.BLE_COMMUNICATION_DATA, "停止大包数据发送是否成功定时任务");
                // An ack arrived, so the resend timer started for event 1 under the same key is
                // cancelled before it fires.
                BleTimerUtil.stopTimerMsg(new TimerEventType(31, 1, getMacAddress()));
                msg.arg1 = BLEPM_PUSH_DAT_TO_TRANS_LAYER;
                appLayerHander.sendMessage(msg);
                break;

            case 3://TRANS_TX_SEND_DAT_NOT_COMPLETE
                LogUtils.e(TAG,BleConstanst.BLE_COMMUNICATION_DATA, "传输层发送数据类型未完成，发送下一包数据----TRANS_TX_SEND_DAT_NOT_COMPLETE");
                msg.arg1 = BLEPM_SEND_TRANS_LAYER_DAT_PKT_EVT;
                appLayerHander.sendMessage(msg);
                break;

            case 4://TRANS_TX_SEND_DAT_TRANS_COUNT_OVERFLOW
                LogUtils.i(TAG,BleConstanst.BLE_COMMUNICATION_DATA, BleConstanst.BLE_PROTOCOL_APP2DEV + "数据输出次数超过最大数，断开连接");
                // Repeated send failures past the transport layer's limit end the connection
                // rather than retrying again.
                controllerOperation.disconnect(true);
                break;
            case 1://TRANS_TX_TIMEOUT_TIMING_START
                LogUtils.i(TAG,BleConstanst.BLE_COMMUNICATION_DATA, "定时检查传输层大包数据发送是否成功----TRANS_TX_TIMEOUT_TIMING_START");
                BleTimerUtil.startTimerMsg(
                        new TimerEventType(31, 1, getMacAddress()),
                        bIsLastFragment ? 500 : 1000, false, new TimerEventCallback() {
                            @Override
                            public void onTimeCallback() {
                                /**
                                 * 在指定时间内收到ACK方式，未收到ACK，就需要重发大包的最后一次列表数据
                                 */
                                LogUtils.i(TAG,BleConstanst.BLE_COMMUNICATION_DATA, "定时检查传输层数据发送 时间到，数据发送不成功----发送消息重发数据");
                                Message msg = appLayerHander.obtainMessage();
                                msg.arg1 = BLEPM_SEND_TRANS_LAYER_DAT_PKT_AGAIN_EVT;
                                appLayerHander.sendMessage(msg);
                            }
                        });
                break;
            default:

                break;

        }
    }

    /**
     * 传输层数据处理
     */
    private void transLayerRxEventHandle(final String blePkt, final int transLayerType) {
        Message msg = appLayerHander.obtainMessage();
        switch (transLayerType) {
            // Only a completed receive is handled; blePkt here carries the device address that the
            // pull handler expects.
            case 8://TRANS_RX_RECEIVE_DAT_COMPLETE
                msg.arg1 = BLEPM_PULL_DATA_FROM_TRANS_LAYER;
                msg.obj = blePkt;
                appLayerHander.sendMessage(msg);
                break;
            // Other receive states are left to the transport layer and cause no app-layer work.
            default:

                break;

        }
    }

    private void onParseRecieveDataCompleteHandle(String address) {
        Message msg = appLayerHander.obtainMessage();
        // Posting rather than calling directly lets the current parse return before the next pull
        // begins.
        msg.arg1 = BLEPM_PULL_DATA_FROM_TRANS_LAYER;
        msg.obj = address;
        appLayerHander.sendMessage(msg);
    }
    public void getSyschDataWhenDisconnect(String macAdrress){
        // Needs init to have run, since appLayerGroupData is used without a null check.
        appLayerGroupData.parseRecieveNrtDataWhenBleDisconnect(macAdrress);
    }

    public AppLayerGroupData.ParseRecieveDataCallback getScaleParsedDataCallback() {
        return scaleParsedDataCallback;
    }

    public void setScaleParsedDataCallback(AppLayerGroupData.ParseRecieveDataCallback scaleParsedDataCallback) {
        this.scaleParsedDataCallback = scaleParsedDataCallback;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    /**
     * Used as the key of the ack timer in transLayerTxEventHandle; it is null until setMacAddress
     * is called.
     */
    private String macAddress;
}
