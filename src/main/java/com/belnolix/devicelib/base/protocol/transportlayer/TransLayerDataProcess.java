/*
 * Implements a framing layer between application-layer messages and a BLE link that carries at
 * most 20 bytes per write. Outgoing messages are accepted one at a time by
 * transLayerReceiveAppLayerData, then split by transLayerSendData and sendTxData into packets of
 * up to 16 payload bytes, each wrapped in a header, flag byte, length byte and checksum, and
 * written through DataChangeCallBack. Progress and outcome are reported to the AppLayerCallback as
 * TRANS_TX_* codes. Incoming bytes are appended by transLayerRecieveBlePkt to a buffer shared
 * under a lock; transLayerPullDat drains that buffer in 20-byte slots, validates each slot,
 * reassembles fragments into the caller's container and acknowledges each complete message, while
 * ACK frames found there release the outstanding outgoing message.
 */
package com.belnolix.devicelib.base.protocol.transportlayer;

import android.os.Handler;

import com.belnolix.devicelib.base.control.interfaces.ControllerOperation;
import com.belnolix.devicelib.base.control.interfaces.DataChangeCallBack;
import com.belnolix.devicelib.base.protocol.entity.ReceiveDataContainer;
import com.belnolix.devicelib.base.protocol.entity.SendDataContainer;
import com.belnolix.devicelib.utils.BleConstanst;
import com.belnolix.devicelib.utils.HexUtil;
import com.belnolix.devicelib.utils.LogUtils;
import com.belnolix.devicelib.utils.Util;
import com.belnolix.devicelib.utils.timerEvent.BleTimerUtil;
import com.belnolix.devicelib.utils.timerEvent.TimerEventCallback;
import com.belnolix.devicelib.utils.timerEvent.TimerEventType;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 传输层数据处理
 */
public class TransLayerDataProcess {
    private static final Object TAG = "TransLayerDataProcess";
    private ControllerOperation controllerOperation = null;
    //最大重试次数
    private static final int MAX_RETRY_TIMES = 20;
    //传输层包头和数据印射
    private static final byte TRANS_LAYER_HEADER = (byte) 0xFF;
    /**
     * Packet layout: byte 0 is the 0xFF header, byte 1 the flag byte, byte 2 the total packet
     * length including the trailing checksum, payload from byte 3, and the checksum in the last
     * byte. Those four fixed bytes give TRANS_LAYER_PKT_HEAD_TAIL_LEN, so 16 payload bytes make a
     * 20-byte packet.
     */
    private static final byte TRANS_LAYER_HEADER_Pos = 0;
    private static final int TRANS_LAYER_PKT_MSK_Pos = 1;
    private static final int TRANS_LAYER_PKT_LEN_Pos = 2;
    private static final int TRANS_LAYER_PKT_VALID_DATA_Pos = 3;
    private static final int TRANS_LAYER_PKT_APP_PKT_SEQ_Pos = 3;
    private static final int TRANS_LAYER_PKT_HEAD_TAIL_LEN = 4;
    //传输层每个数据包内数据长度
    private static final byte MAX_ONE_PKT_DAT_LEN = 16;
    //传输层包的序号跟首尾段指示,高bit位为1表示开始包或续包,为0表示单包,第6个bit位为1表示最后一包,为0则表示后续还有
    private static final byte MULTIPLE_PKT = (byte) 0x80;
    /**
     * Flag byte bits as the code uses them: 0x80 marks a fragment of a multi-packet message (clear
     * means a single packet), 0x40 marks the last fragment, 0x20 marks an ACK, and the low four
     * bits carry the fragment sequence.
     */
    private static final byte CONTINUE_PKT = (byte) 0x00;
    private static final byte SIGLE_PKT_MSK = (byte) 0x00;
    private static final byte END_PKT = (byte) 0x40;
    private static final int TRANS_ACK_PKT_MSK = 0x20;
    private static final byte MULTIPLE_PKT_SEQ_MSK = 0x0F;
    //应用层包的序号,进行循环自增判断分包是否传输完成需要
    private static final byte MAX_SEQ_NUM = 16;
    /**
     * Every application-layer message begins with a two-byte sequence number. The sender reads it
     * from the first two container bytes; the receiver reads it from the first two payload bytes
     * of a single packet or of fragment 0.
     */
    private static final int APP_LAYER_PKT_SEQ_Pos = 0;
    private static final int APP_LAYER_PKT_SEQ_LEN = 2;

    //一次应答包的长度
    private static final int ACK_DATA_LEN = 3;
    //传输层返回应答帧类型
    private static final int ACK_APP_LAYER_SEQ_Pos = 3;
    private static final int ACK_ERRCODE_MSK_Pos = 6;
    private static final int ACK_TRANS_LAYER_TOTAL_BYTE_Pos = 7;
    //当前下发的最大BLE外设数据长度(默认20个bytes)
    private static final int MAX_BLE_DATA_LEN = 20;


    /**
     * Event codes reported to the AppLayerCallback: TX codes go through transLayerTxEvent and the
     * data-available code through transLayerRxEvent.
     */
    public static final int TRANS_TX_RECEIVE_APP_LAYER_DAT_SUCCESS = 0;
    public static final int TRANS_TX_TIMEOUT_TIMING_START = 1;
    public static final int TRANS_TX_SEND_DAT_COMPLETE = 2;
    public static final int TRANS_TX_SEND_DAT_NOT_COMPLETE = 3;
    public static final int TRANS_TX_SEND_DAT_FAIL_EXCEED_RETRY_TIMES = 4;
    public static final int TRANS_TX_SEND_DAT_SUCCESS_NO_NEED_ACK = 5;
    public static final int TRANS_TX_SEND_DAT_SUCCESS_REPLY_ACK_OK = 6;
    public static final int TRANS_RX_ACK_CONFIRM = 7;
    public static final int TRANS_RX_RECIEVE_DATA_AVAILABLE = 8;
    private Handler handler;
    private TransLayerTxCpmrInfo transLayerTxCpmrInfo = new TransLayerTxCpmrInfo();
    private TransLayerRxCmprInfo transLayerRxCmprInfo = new TransLayerRxCmprInfo();
    /**
     * The single outgoing message in flight; null means the sender is idle and a new message may
     * be accepted.
     */
    private SendDataContainer txDataContainer = null;
    private DataChangeCallBack dataChangeCallBack = null;
    /**
     * Raw receive buffer, filled by transLayerRecieveBlePkt and drained by transLayerPullDat; its
     * byte list and isDataAvailable flag are modified while holding lock.
     */
    private ReceiveDataContainer rxDataContainer = new ReceiveDataContainer();
    private Lock lock = new ReentrantLock();

    /**
     * Send-side progress. dataContainerDataIdx is the next container byte to encode, and
     * transLayerPktSeq is the fragment counter, advanced only after a successful write.
     * appLayerPktSeq is the sequence an ACK must echo. The two retry counters track whole-message
     * resends and per-packet write failures.
     */
    private class TransLayerTxCpmrInfo {
        public int dataContainerDataIdx = 0;
        public int dataContainerRetryTimes = 0;
        public int transLayerPktSeq = 0;
        public int appLayerPktSeq = 0;
        public int signlePktRetryTimes = 0;
    }

    /**
     * Receive-side reassembly state: prevTransLayerSeq is the last accepted fragment number,
     * curRecvAppLayerPktSeq the sequence of the message being assembled, and
     * lastRecvAppLayerPktSeq the last one delivered, used to drop repeats.
     */
    private class TransLayerRxCmprInfo {
        public int prevTransLayerSeq;
        public int curRecvAppLayerPktSeq;
        public int lastRecvAppLayerPktSeq;
    }

    private AppLayerCallback appLayerCallback;

    /**
     * controllerOperation is used only for the device address that keys the resend timer;
     * dataChangeCallBack performs every BLE write.
     */
    public TransLayerDataProcess(DataChangeCallBack dataChangeCallBack, ControllerOperation controllerOperation) {
        this.dataChangeCallBack = dataChangeCallBack;
        this.controllerOperation = controllerOperation;
    }

    /**
     * appLayerTxEventHandle receives TRANS_TX_* codes plus the message's isNrt flag;
     * appLayerRxDatHandle receives TRANS_RX_RECIEVE_DATA_AVAILABLE when buffered bytes are waiting
     * to be pulled.
     */
    public interface AppLayerCallback {
        void appLayerTxEventHandle(int msgCode, boolean isNrtDatPkt);

        void appLayerRxDatHandle(String deviceMac, int msgCode);
    }

    /**
     * Events are dropped silently while no AppLayerCallback is set.
     */
    private void transLayerTxEvent(int txMsgCode, boolean isNrtDataPkt) {
        if (appLayerCallback != null)
            appLayerCallback.appLayerTxEventHandle(txMsgCode, isNrtDataPkt);
    }

    /**
     * 接受发送数据的请求
     */
    public boolean transLayerReceiveAppLayerData(SendDataContainer sendDataContainer) {
        // Only one container is in flight at a time. It is cleared when a no-ack send completes,
        // when checkRxData sees a matching ACK, or when the retry limit is exceeded.
        if (txDataContainer != null) {//传入容器存在数据   不为空
            LogUtils.e(TAG, BleConstanst.BLE_COMMUNICATION_DATA, "传输容器不为空，数据传输失败");
            return false;
        }
        this.txDataContainer = sendDataContainer;
        // The container's first two bytes are its sequence number, so a container with fewer than
        // two bytes makes get(1) throw. The value is kept so checkRxData can match the peer's ACK.
        transLayerTxCpmrInfo.appLayerPktSeq = HexUtil.byteArrayToInt(sendDataContainer.getByteList().get(0),
                sendDataContainer.getByteList().get(1));
        // transLayerPktSeq is not reset here because encodeTXData restarts it whenever encoding
        // begins at index 0.
        transLayerTxCpmrInfo.dataContainerRetryTimes = 0;
        transLayerTxCpmrInfo.dataContainerDataIdx = 0;
        transLayerTxCpmrInfo.signlePktRetryTimes = 0;
        transLayerTxEvent(TRANS_TX_RECEIVE_APP_LAYER_DAT_SUCCESS, txDataContainer.isNrt());
        return true;
    }


    /**
     * 实际套接层发送数据的时候调用的方法  是自定义打蓝牙包协议
     *
     * @param isRetry 是否是重试
     */
    public void transLayerSendData(boolean isRetry) {
        LogUtils.i(TAG, BleConstanst.BLE_COMMUNICATION_DATA, "传输层发送数据" + (isRetry ? "重发" : "第一次发送"));
        if (txDataContainer != null) {//发送容器不为空
            // A retry resends the whole message from its first byte and counts against
            // dataContainerRetryTimes: retries 1 to 20 are sent, and the 21st call fails the
            // message and frees the slot.
            if (isRetry) {
                transLayerTxCpmrInfo.dataContainerRetryTimes++;
                if (transLayerTxCpmrInfo.dataContainerRetryTimes > MAX_RETRY_TIMES) {//超过最大重试次数
                    transLayerTxEvent(TRANS_TX_SEND_DAT_FAIL_EXCEED_RETRY_TIMES, txDataContainer.isNrt());
                    txDataContainer = null;
                } else {
                    transLayerTxCpmrInfo.dataContainerDataIdx = 0;
                    sendTxData();
                }
            } else {
                // A first-send call resumes at dataContainerDataIdx. After a failed write that
                // index was rolled back to the start of the failed packet, so packets already
                // written are not repeated.
                sendTxData();
            }
        } else {
            LogUtils.e(TAG, BleConstanst.BLE_COMMUNICATION_DATA, "传输层发送容器为空 无法发送数据");
        }
    }

    /**
     * 编码将要传输的数据    进行自定义的编码  符合传输协议
     */
    private byte[] encodeTXData() {
        List<Byte> byte_data_list = txDataContainer.getByteList();
        // Reached only when nothing remains; sendTxData's loop condition keeps this from happening
        // there.
        if (transLayerTxCpmrInfo.dataContainerDataIdx >= byte_data_list.size()) {
            return null;
        }
        int data_size_todo = byte_data_list.size() - transLayerTxCpmrInfo.dataContainerDataIdx;
        // Starting a message, or resending it after a retry reset the index, restarts the fragment
        // counter at 0.
        if (transLayerTxCpmrInfo.dataContainerDataIdx == 0) {
            transLayerTxCpmrInfo.transLayerPktSeq = 0;
        }
        int valid_data_size = (data_size_todo > MAX_ONE_PKT_DAT_LEN) ? MAX_ONE_PKT_DAT_LEN : data_size_todo;
        //编码
        byte[] tx_data = new byte[valid_data_size + TRANS_LAYER_PKT_HEAD_TAIL_LEN];
        tx_data[TRANS_LAYER_HEADER_Pos] = TRANS_LAYER_HEADER;
        tx_data[TRANS_LAYER_PKT_MSK_Pos] = SIGLE_PKT_MSK;
        tx_data[TRANS_LAYER_PKT_LEN_Pos] = 0x00;

        // Example with a 40-byte container: packets one and two each take 16 bytes and get 0x80
        // plus the counter value. Packet three has 8 bytes left and none after, and since index 32
        // is not 0 it also gets 0x40 and is 12 bytes long. A container of 16 bytes or fewer fits
        // one packet at index 0 and keeps flag 0x00.
        if (data_size_todo > valid_data_size) {//还需要编码数据包   即 里面没有一次性传完基类容器里面的所有的数据 所以需要分开塞  所以是多包的情况
            tx_data[TRANS_LAYER_PKT_MSK_Pos] |= (MULTIPLE_PKT | Util.CIRCULAR_INC_RET(CONTINUE_PKT, transLayerTxCpmrInfo.transLayerPktSeq, MAX_SEQ_NUM));
        } else if (transLayerTxCpmrInfo.dataContainerDataIdx != 0) {//单包因为idx为0的情况下   第一次 所以是单包的情况   其余情况是整包的最后一片
            tx_data[TRANS_LAYER_PKT_MSK_Pos] |= (MULTIPLE_PKT | END_PKT | Util.CIRCULAR_INC_RET(CONTINUE_PKT, transLayerTxCpmrInfo.transLayerPktSeq, MAX_SEQ_NUM));
        }

        int encode_tx_idx = TRANS_LAYER_PKT_VALID_DATA_Pos;
        for (int i = 0; i < valid_data_size; i++) {//依次取出塞入
            tx_data[encode_tx_idx++] = byte_data_list.get(i + transLayerTxCpmrInfo.dataContainerDataIdx);
        }
        transLayerTxCpmrInfo.dataContainerDataIdx += valid_data_size;
        // The length byte counts the whole packet: 3 fixed bytes plus payload plus the checksum,
        // so 16 payload bytes give 20.
        tx_data[TRANS_LAYER_PKT_LEN_Pos] = (byte) (encode_tx_idx + 1);
        // checkRxData verifies incoming packets with this same Util.get_checksum call over the
        // bytes before the checksum.
        tx_data[encode_tx_idx] = (byte) Util.get_checksum(0, tx_data, TRANS_LAYER_HEADER_Pos, encode_tx_idx);
        return tx_data;
    }

    /**
     * 传输数据
     */
    private void sendTxData() {
        // Writes packets back to back until the container is exhausted or a write fails.
        while (transLayerTxCpmrInfo.dataContainerDataIdx < txDataContainer.getByteList().size()) {
            byte[] tx_data = encodeTXData();
            LogUtils.i(TAG, BleConstanst.BLE_TRANS_LAYER_SEND_DATA, "发送小包数据=" + HexUtil.encodeHexStr(tx_data));
            LogUtils.i(TAG, BleConstanst.BLE_DATA_TRANSFER, HexUtil.encodeHexStr(tx_data));
            if (tx_data != null) {//组包数据不为null
                boolean ret = dataChangeCallBack.onDataToDevice(tx_data, "ID_FD00_FD1A");
                if (!ret) {
                    // Per-packet failures accumulate across calls and are cleared only by a
                    // successful write; more than 20 consecutive failures abandon the whole
                    // message.
                    transLayerTxCpmrInfo.signlePktRetryTimes++;
                    LogUtils.e(TAG, BleConstanst.BLE_TRANS_LAYER_RAW_DATA, BleConstanst.BLE_PROTOCOL_APP2DEV + "传输失败signlePktRetryTimes:" + transLayerTxCpmrInfo.signlePktRetryTimes);
                    if (transLayerTxCpmrInfo.signlePktRetryTimes > MAX_RETRY_TIMES) {
                        transLayerTxEvent(TRANS_TX_SEND_DAT_FAIL_EXCEED_RETRY_TIMES, txDataContainer.isNrt());
                        txDataContainer = null;
                        return;
                    } else {
                        //如果发送不成功，则往回退动作
                        transLayerTxCpmrInfo.dataContainerDataIdx -= (tx_data.length - TRANS_LAYER_PKT_HEAD_TAIL_LEN);
                        //200ms后尝试重新传输
                        BleTimerUtil.startTimerMsg(new TimerEventType(31, 2, controllerOperation.getDeviceAddress()), 200,
                                false, new TimerEventCallback() {
                                    @Override
                                    public void onTimeCallback() {
                                        // After 200 ms the app layer is told the send is
                                        // incomplete, unless the message was completed or
                                        // abandoned in the meantime. The packet itself is
                                        // rewritten only by a later transLayerSendData call.
                                        if (txDataContainer != null) {
                                            transLayerTxEvent(TRANS_TX_SEND_DAT_NOT_COMPLETE, txDataContainer.isNrt());
                                        } else {
                                            LogUtils.e(TAG, BleConstanst.BLE_TRANS_LAYER_RAW_DATA, BleConstanst.BLE_PROTOCOL_APP2DEV + "已成功，无需回弹事件");
                                        }
                                    }
                                });
                        // Returning keeps the rolled-back index and the unchanged fragment
                        // counter, so the resumed send re-encodes the same packet with the same
                        // sequence.
                        return;
                    }
                } else {
                    LogUtils.i(TAG, BleConstanst.BLE_TRANS_LAYER_RAW_DATA, BleConstanst.BLE_PROTOCOL_APP2DEV + "传输成功");
                    transLayerTxCpmrInfo.signlePktRetryTimes = 0;
                    transLayerTxCpmrInfo.transLayerPktSeq += 1;//传输层包号递增
                }
            }
        }
        // When an ACK is required, the container stays in txDataContainer and blocks new messages
        // until checkRxData matches the ACK or retries run out.
        if (txDataContainer.isNeedAck()) {//需要应答则开始超时计时
            transLayerTxEvent(TRANS_TX_TIMEOUT_TIMING_START, txDataContainer.isNrt());
        } else {
            transLayerTxEvent(TRANS_TX_SEND_DAT_SUCCESS_NO_NEED_ACK, txDataContainer.isNrt());
            txDataContainer = null;
        }
    }


    /**
     * 发送应答包
     *
     * @param rxPktAppSeq 应用层包序号
     */
    private void transLayerSendAck(int rxPktAppSeq) {
        //包头、标志、长度、应用层包序号(2字节)、校验和
        byte[] tx_data = new byte[ACK_APP_LAYER_SEQ_Pos + APP_LAYER_PKT_SEQ_LEN + 1];
        tx_data[TRANS_LAYER_HEADER_Pos] = (byte) TRANS_LAYER_HEADER;
        tx_data[TRANS_LAYER_PKT_MSK_Pos] = TRANS_ACK_PKT_MSK;
        tx_data[TRANS_LAYER_PKT_LEN_Pos] = (byte) tx_data.length;
        tx_data[ACK_APP_LAYER_SEQ_Pos] = (byte) (rxPktAppSeq >> 8);
        tx_data[ACK_APP_LAYER_SEQ_Pos + 1] = (byte) rxPktAppSeq;
        tx_data[tx_data.length - 1] = (byte) Util.get_checksum(0, tx_data, TRANS_LAYER_HEADER_Pos, tx_data.length - 1);

        LogUtils.i(TAG, BleConstanst.BLE_TRANS_LAYER_SEND_DATA, "发送应答数据=" + HexUtil.encodeHexStr(tx_data));
        // The write result is ignored, so a failed ACK write is not retried here; a repeated
        // incoming message is acknowledged again by transLayerPullDat.
        dataChangeCallBack.onDataToDevice(tx_data, "ID_FD00_FD1A");
    }

    private void transLayerRxEvent(String deviceId, int rxMsgCode) {
        if (appLayerCallback != null)
            appLayerCallback.appLayerRxDatHandle(deviceId, rxMsgCode);
    }

    /**
     * 接收ble抛过来的数据存入到接收容器里面
     */
    public void transLayerRecieveBlePkt(String deviceId, Byte[] bleDataPkt) {
        // Bytes from a device that checkMac rejects are dropped.
        if (!rxDataContainer.checkMac(deviceId)) {
            return;
        }
        List<Byte> byte_data_list = Arrays.asList(bleDataPkt);
        lock.lock();
        rxDataContainer.getByteList().addAll(byte_data_list);
        // The data-available event fires only when the flag goes from false to true, so a burst of
        // notifications raises it once until transLayerPullDat clears the flag. The callback runs
        // with the lock held, and because the lock is reentrant it may pull on the same thread.
        if (rxDataContainer.isDataAvailable == false) {
            rxDataContainer.isDataAvailable = true;
            transLayerRxEvent(deviceId, TRANS_RX_RECIEVE_DATA_AVAILABLE);
        }
        lock.unlock();
    }

    /**
     * 检查  当前接受的数据      自定义解析
     */
    private boolean checkRxData(byte[] byteArray, int len) {
        // Accepts lengths from 4 up to the slot size. The length byte is signed, so values above
        // 127 read as negative and fail here.
        if (len < TRANS_LAYER_PKT_HEAD_TAIL_LEN || len > byteArray.length) {
            LogUtils.e(TAG, BleConstanst.BLE_TRANS_LAYER_RAW_DATA, BleConstanst.BLE_PROTOCOL_DEV2APP + "包长度错误：" + len);
            return false;
        }
        if (byteArray[0] != TRANS_LAYER_HEADER) {
            LogUtils.e(TAG, BleConstanst.BLE_TRANS_LAYER_RAW_DATA, BleConstanst.BLE_PROTOCOL_DEV2APP + "包头错误：" + byteArray[0]);
            return false;
        }
        if (byteArray[len - 1] != (byte) Util.get_checksum(0, byteArray, 0, len - 1)) {
            LogUtils.e(TAG, BleConstanst.BLE_TRANS_LAYER_RAW_DATA, BleConstanst.BLE_PROTOCOL_DEV2APP + "校验和错误：");
            return false;
        }
        //判断是否是应答包
        if ((byteArray[TRANS_LAYER_PKT_MSK_Pos] & TRANS_ACK_PKT_MSK) == TRANS_ACK_PKT_MSK) {
            if (len != (ACK_APP_LAYER_SEQ_Pos + APP_LAYER_PKT_SEQ_LEN + 1)) {
                return false;
            }
            int ack_app_pkt_seq = HexUtil.byteArrayToInt(byteArray[ACK_APP_LAYER_SEQ_Pos],
                    byteArray[ACK_APP_LAYER_SEQ_Pos + 1]);
            if (transLayerTxCpmrInfo.appLayerPktSeq == ack_app_pkt_seq) {
                if (txDataContainer != null) {
                    transLayerTxEvent(TRANS_TX_SEND_DAT_SUCCESS_REPLY_ACK_OK, txDataContainer.isNrt());
                    txDataContainer = null;
                }
            }
            LogUtils.e(TAG, BleConstanst.BLE_TRANS_LAYER_RAW_DATA, BleConstanst.BLE_PROTOCOL_DEV2APP + "应答包");
            return false;
        }
        return true;
    }

    /**
     * 拼接数据包
     * 解析数据
     */
    private boolean decodeRxData(ReceiveDataContainer rxRawDataContainer, byte[] rxFull_pkt, int rxFull_pkt_len) {
        boolean decodeSucc = false;
        // Flag bit 0x80 clear means a single packet. Its payload starts after the two sequence
        // bytes at index 5, runs up to the checksum at len-1, and completes the message at once.
        if ((rxFull_pkt[TRANS_LAYER_PKT_MSK_Pos] & MULTIPLE_PKT) == SIGLE_PKT_MSK) {
            transLayerRxCmprInfo.curRecvAppLayerPktSeq = HexUtil.byteArrayToInt(rxFull_pkt[TRANS_LAYER_PKT_VALID_DATA_Pos + APP_LAYER_PKT_SEQ_Pos],
                    rxFull_pkt[TRANS_LAYER_PKT_VALID_DATA_Pos + APP_LAYER_PKT_SEQ_Pos + 1]);
            Util.byteToList(rxFull_pkt, TRANS_LAYER_PKT_VALID_DATA_Pos + APP_LAYER_PKT_SEQ_Pos + APP_LAYER_PKT_SEQ_LEN,
                    rxFull_pkt_len - 1, rxRawDataContainer.getByteList());
            decodeSucc = true;
        } else if ((rxFull_pkt[TRANS_LAYER_PKT_MSK_Pos] & MULTIPLE_PKT) == MULTIPLE_PKT) { // multiple-packet
            int TransLayerSeq = (rxFull_pkt[TRANS_LAYER_PKT_MSK_Pos] & MULTIPLE_PKT_SEQ_MSK);
            if (rxFull_pkt_len != MAX_BLE_DATA_LEN) {//不满一包时必须是最后一包
                if ((rxFull_pkt[TRANS_LAYER_PKT_MSK_Pos] & END_PKT) != END_PKT) {
                    return false;
                }
            }
            // Fragment 0 starts a new message: it clears any partial data in the output container
            // and carries the message sequence. Each later fragment must be numbered exactly one
            // more than the previous, otherwise it is rejected and the partial message waits for
            // the next fragment 0. Example: flags 0x80, 0x81, 0xC2 complete a three-fragment
            // message, while a 0x82 right after 0x80 is dropped.
            if (TransLayerSeq == 0) {// highest-order data
                rxRawDataContainer.resetContainer();
                transLayerRxCmprInfo.prevTransLayerSeq = 0;
                transLayerRxCmprInfo.curRecvAppLayerPktSeq = HexUtil.byteArrayToInt(rxFull_pkt[TRANS_LAYER_PKT_VALID_DATA_Pos + APP_LAYER_PKT_SEQ_Pos],
                        rxFull_pkt[TRANS_LAYER_PKT_VALID_DATA_Pos + APP_LAYER_PKT_SEQ_Pos + 1]);
            } else if (transLayerRxCmprInfo.prevTransLayerSeq + 1 != TransLayerSeq) {
                return false;
            }
            transLayerRxCmprInfo.prevTransLayerSeq = TransLayerSeq;
            // Only fragment 0 skips the two sequence bytes; later fragments copy payload from
            // index 3 up to the checksum.
            Util.byteToList(rxFull_pkt, TransLayerSeq == 0 ? TRANS_LAYER_PKT_VALID_DATA_Pos + APP_LAYER_PKT_SEQ_Pos + APP_LAYER_PKT_SEQ_LEN : TRANS_LAYER_PKT_VALID_DATA_Pos,
                    rxFull_pkt_len - 1, rxRawDataContainer.getByteList());
            // Complete only on the fragment with 0x40 set; earlier fragments return false so the
            // caller keeps pulling.
            decodeSucc = ((rxFull_pkt[TRANS_LAYER_PKT_MSK_Pos] & END_PKT) == END_PKT);
        }
        return decodeSucc;
    }

    private void checkRxDataisNrtEndPkt(ReceiveDataContainer rxRawDataContainer, byte[] rxFull_pkt, int rxFull_pkt_len) {
        // Runs on every packet that passed checkRxData, whether or not decoding succeeded. It
        // marks the end of NRT data only for a packet whose flag byte is exactly 0x00 and whose
        // bytes at index 5 and 7 hold the tested values.
        if (rxFull_pkt[TRANS_LAYER_PKT_VALID_DATA_Pos + 2] == 0x04
                || rxFull_pkt[TRANS_LAYER_PKT_VALID_DATA_Pos + 2] == 0x07) {//当前协议是大数据协议并且是功能请求
            if (rxFull_pkt[TRANS_LAYER_PKT_MSK_Pos] == 0x00) {//单包情况的特殊处理
                LogUtils.i(TAG, BleConstanst.BLE_TRANS_LAYER_RAW_DATA, BleConstanst.BLE_PROTOCOL_DEV2APP + "大数据接收完毕0");
                if (rxFull_pkt[TRANS_LAYER_PKT_VALID_DATA_Pos + 4] == (byte) 0xFF) {
                    LogUtils.i(TAG, BleConstanst.BLE_TRANS_LAYER_RAW_DATA, BleConstanst.BLE_PROTOCOL_DEV2APP + "大数据接收完毕1");
                    rxRawDataContainer.setNrtDataEnd(true);
                }
            }
        }
    }

    /**
     * 接收解析BLE发送过来的数据    重组接收
     *
     * @param deviceId           设备ID 即设备mac地址
     * @param rxDataOutContainer 字节容器
     */
    public boolean transLayerPullDat(String deviceId, ReceiveDataContainer rxDataOutContainer) {
        // Both the raw buffer and the caller's container must accept deviceId, otherwise nothing
        // is pulled.
        if (!rxDataContainer.checkMac(deviceId) || !rxDataOutContainer.checkMac(deviceId)) {
            return false;
        }
        byte[] raw_buf = new byte[MAX_BLE_DATA_LEN];
        //客户端持有容器里面有数据
        while (rxDataContainer.isDataAvailable) {
            //取出单个小包数据
            lock.lock();
            // Incoming bytes are consumed in fixed 20-byte slots. With fewer than 20 buffered, the
            // flag is cleared and the remainder waits; new arrivals set the flag again and raise
            // the event.
            if (rxDataContainer.getByteList().size() < MAX_BLE_DATA_LEN) {
                rxDataContainer.isDataAvailable = false;
                lock.unlock();
                break;
            }
            // Each slot is taken from the head of the list. The packet's real length comes from
            // byte 2, and slot bytes after it are ignored.
            for (int i = 0; i < MAX_BLE_DATA_LEN; i++) {
                raw_buf[i] = rxDataContainer.getByteList().get(0);
                rxDataContainer.getByteList().remove(0);
            }
            if (rxDataContainer.getByteList().size() == 0) {
                rxDataContainer.isDataAvailable = false;
            }
            lock.unlock();

            //解析小包数据
            byte login_rxAPKT_len = raw_buf[TRANS_LAYER_PKT_LEN_Pos];
            // Invalid slots and ACK slots are skipped without touching reassembly state.
            if (!checkRxData(raw_buf, login_rxAPKT_len)) {
                continue;
            }

            boolean versatile_package_full = decodeRxData(rxDataOutContainer, raw_buf, login_rxAPKT_len);
            //检查是否为大数据接收结束包
            checkRxDataisNrtEndPkt(rxDataOutContainer, raw_buf, login_rxAPKT_len);

            if (!versatile_package_full) {
                continue;
            }

            //全部协议包接收完毕 根据传输层协议包序号答复ack
            transLayerSendAck(transLayerRxCmprInfo.curRecvAppLayerPktSeq);

            // Every completed message is acknowledged, repeats included. A message whose sequence
            // equals the last delivered one is discarded by resetting the output container.
            // Otherwise it is returned with true, and any further buffered slots are left for the
            // next call.
            if (transLayerRxCmprInfo.curRecvAppLayerPktSeq != transLayerRxCmprInfo.lastRecvAppLayerPktSeq) {
                transLayerRxCmprInfo.lastRecvAppLayerPktSeq = transLayerRxCmprInfo.curRecvAppLayerPktSeq;
                return true;
            } else {//去重
                rxDataOutContainer.resetContainer();
            }
        }
        // False when the buffer ran dry without completing a new message.
        return false;
    }

    /**
     * 获取设备的容器里里面的数据
     */
    public String getRxDataContainerStr() {
        if (rxDataContainer != null) {
            return rxDataContainer.toString();
        }
        return null;
    }

    public AppLayerCallback getAppLayerCallback() {
        return appLayerCallback;
    }

    public void setAppLayerCallback(AppLayerCallback appLayerCallback) {
        this.appLayerCallback = appLayerCallback;
    }
}
