/*
 * Holds protocol state in static fields, so every device and parser in the process shares one
 * copy: the raw support fields, the history-sync flag, the transport layer version and the last
 * sync time. It also declares small nested records for real-time step data, step frequency, upload
 * switches and call reminders.
 */
package com.belnolix.devicelib.base.protocol.entity;

/**
 * Description: 新协议解析用到的共享数据，静态字段为所有设备共用
 */
public class Array {

    /**
     * 设备支持类型的原始字段，由设备支持类型回复(cmd 3, key 1)填写
     */
    public static final DeviceSurport deviceSurport = new DeviceSurport();

    /**
     * 是否正在获取历史数据，历史数据结束包到达时清除
     */
    public static boolean isGettingNrtData = false;

    /**
     * 设备上传的传输层版本号
     */
    public static int transLayerVersion = 0;

    /**
     * APP最近一次下发给设备的同步时间
     */
    public static final SyncUtc syncUtc = new SyncUtc();

    /**
     * The fields are public and mutable, and they are shared through the static deviceSurport
     * instance, so a write made for one connection is visible to all others.
     */
    public static class DeviceSurport {
        public int RemindField;    //提醒功能，2字节
        public int SaveDataField;  //大数据存储类型，按位表示
        public int BycicleField;   //运动车类型
        public int HeartField;     //心率类型
        public int AntField;       //ANT类型
    }

    public static class SyncUtc {
        public long lastSyncUtc;   //本地时间秒数
    }

    /**
     * 即时计步数据
     */
    public static class RtData {
        public int totalSteps;
        public int totalDistance;
        public int totalCalorie;

        @Override
        public String toString() {
            return "RtData{totalSteps=" + totalSteps + ", totalDistance=" + totalDistance + ", totalCalorie=" + totalCalorie + "}";
        }
    }

    /**
     * 即时步频数据
     */
    public static class RtStepFrequencyData {
        public int currentTotalSteps;
        public int stepFrequency;

        @Override
        public String toString() {
            return "RtStepFrequencyData{currentTotalSteps=" + currentTotalSteps + ", stepFrequency=" + stepFrequency + "}";
        }
    }

    /**
     * 实时数据开关(1 打开，0 关闭)与配对模式设置
     */
    public static class UploadCtrlSwitch {
        /**
         * Both fields are public ints with no range check; 1 and 0 are the documented values.
         */
        public int RtDatSetting;
        public int PairSetting;
    }

    /**
     * 来电提醒，ctrlCode 为0 表示挂断/关闭提醒，其他值表示来电
     */
    public static class AndroidCallInfo {
        public int ctrlCode;

        @Override
        public String toString() {
            return "AndroidCallInfo{ctrlCode=" + ctrlCode + "}";
        }
    }
}
