/*
 * String constants used as log category prefixes, passed as the second argument of LogUtils calls
 * so that a log can be filtered by flow, direction, layer or SDK stage.
 */
package com.belnolix.devicelib.utils;

/**
 * 日志标签：按流程分类，便于过滤日志
 */
public class BleConstanst {

    /** 流程：扫描、连接、读写、定时器 */
    public static final String BLE_FLOW_KEY_SCAN = "[扫描]";
    public static final String BLE_FLOW_KEY_CONNECT = "[连接]";
    public static final String BLE_FLOW_KEY_READWRITE = "[读写]";
    /**
     * The category that BleTimerUtil uses when it logs that a timer has fired.
     */
    public static final String BLE_FLOW_KEY_TIMER = "[定时器]";

    /** 数据方向 */
    public static final String BLE_PROTOCOL_APP2DEV = "[APP->设备]";
    public static final String BLE_PROTOCOL_DEV2APP = "[设备->APP]";

    /** 传输层与应用层 */
    public static final String BLE_COMMUNICATION_DATA = "[通信数据]";
    public static final String BLE_DATA_TRANSFER = "[数据传输]";
    public static final String BLE_TRANS_LAYER_RAW_DATA = "[传输层原始数据]";
    public static final String BLE_TRANS_LAYER_SEND_DATA = "[传输层发送数据]";
    public static final String BLE_APP_LAYER_GROUP = "[应用层组包]";
    public static final String BLE_APP_LAYER_RAW_DATA = "[应用层原始数据]";
    public static final String BLE_DECODE_RECEIVE_DATA = "[解析接收数据]";

    /** SDK 各层 */
    public static final String SDK_AIP_DATA = "[API数据]";
    public static final String SDK_DISPATCHER = "[调度层]";
    /**
     * The category under which OldProtocolDataAnalyze logs rejected frames and the data it
     * receives.
     */
    public static final String SDK_PROTOCOL = "[协议层]";
}
