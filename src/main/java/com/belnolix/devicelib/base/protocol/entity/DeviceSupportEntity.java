/*
 * Structured view of the features a device reports, split into five groups. These are reminders,
 * stored data types, and single values for bicycle, heart rate and ANT. The outer object only
 * holds references to group objects, each filled through its own setters, and every group stays
 * null until set. The three single-value groups print as a bare number, so a fully set entity
 * reads like "bicycle=1, heartRate=0".
 */
package com.belnolix.devicelib.base.protocol.entity;

/**
 * Description: 设备支持的功能，每项 1 为支持，0 为不支持
 */
public class DeviceSupportEntity {

    /**
     * remind is the one group with a getter; the other four can only be set here and are read back
     * through toString.
     */
    private RemindSupport remind;
    private BigDataSaveSupport bigData;
    private BicycleSupport bicycle;
    private HeartRateSupport heartRate;
    private ANTSupport antSupport;

    public RemindSupport getRemind() {
        return remind;
    }

    public void setRemind(RemindSupport remind) {
        this.remind = remind;
    }

    public void setBigData(BigDataSaveSupport bigData) {
        this.bigData = bigData;
    }

    public void setBicycle(BicycleSupport bicycle) {
        this.bicycle = bicycle;
    }

    public void setHeartRate(HeartRateSupport heartRate) {
        this.heartRate = heartRate;
    }

    public void setAntSupport(ANTSupport antSupport) {
        this.antSupport = antSupport;
    }

    @Override
    public String toString() {
        // A group that was never set prints as "null" through string concatenation rather than
        // throwing.
        return "DeviceSupportEntity{remind=" + remind + ", bigData=" + bigData + ", bicycle=" + bicycle
                + ", heartRate=" + heartRate + ", antSupport=" + antSupport + "}";
    }

    /**
     * 提醒功能
     */
    public static class RemindSupport {
        /**
         * Each reminder flag holds 1 when supported and 0 when not, as the class comment says; the
         * setters store any int without checking.
         */
        private int keepFiled;
        private int telephone;
        private int callMsgShow;
        private int messageRemind;
        private int messageShow;
        private int alarmReimd;
        private int alarmShow;
        private int longSeate;
        private int drinkWater;

        public void setKeepFiled(int keepFiled) {
            this.keepFiled = keepFiled;
        }

        public int getTelephone() {
            return telephone;
        }

        public void setTelephone(int telephone) {
            this.telephone = telephone;
        }

        public int getCallMsgShow() {
            return callMsgShow;
        }

        public void setCallMsgShow(int callMsgShow) {
            this.callMsgShow = callMsgShow;
        }

        public int getMessageRemind() {
            return messageRemind;
        }

        public void setMessageRemind(int messageRemind) {
            this.messageRemind = messageRemind;
        }

        public void setMessageShow(int messageShow) {
            this.messageShow = messageShow;
        }

        public int getAlarmReimd() {
            return alarmReimd;
        }

        public void setAlarmReimd(int alarmReimd) {
            this.alarmReimd = alarmReimd;
        }

        public int getAlarmShow() {
            return alarmShow;
        }

        public void setAlarmShow(int alarmShow) {
            this.alarmShow = alarmShow;
        }

        public int getLongSeate() {
            return longSeate;
        }

        public void setLongSeate(int longSeate) {
            this.longSeate = longSeate;
        }

        public int getDrinkWater() {
            return drinkWater;
        }

        public void setDrinkWater(int drinkWater) {
            this.drinkWater = drinkWater;
        }

        @Override
        public String toString() {
            // Prints every reminder flag, including keepFiled and messageShow, which have setters
            // but no getters.
            return "RemindSupport{keepFiled=" + keepFiled + ", telephone=" + telephone + ", callMsgShow=" + callMsgShow
                    + ", messageRemind=" + messageRemind + ", messageShow=" + messageShow + ", alarmReimd=" + alarmReimd
                    + ", alarmShow=" + alarmShow + ", longSeate=" + longSeate + ", drinkWater=" + drinkWater + "}";
        }
    }

    /**
     * 大数据存储类型
     */
    public static class BigDataSaveSupport {
        /**
         * One int per stored data type, holding 1 or 0; no bit packing or unpacking happens in
         * this class.
         */
        private int sportDetail;
        private int heartRate;
        private int cadence;
        private int train;
        private int sleep;
        private int totalData;

        public void setSportDetail(int sportDetail) {
            this.sportDetail = sportDetail;
        }

        public void setHeartRate(int heartRate) {
            this.heartRate = heartRate;
        }

        public void setCadence(int cadence) {
            this.cadence = cadence;
        }

        public void setTrain(int train) {
            this.train = train;
        }

        public void setSleep(int sleep) {
            this.sleep = sleep;
        }

        public void setTotalData(int totalData) {
            this.totalData = totalData;
        }

        @Override
        public String toString() {
            return "BigDataSaveSupport{sportDetail=" + sportDetail + ", heartRate=" + heartRate + ", cadence=" + cadence
                    + ", train=" + train + ", sleep=" + sleep + ", totalData=" + totalData + "}";
        }
    }

    /**
     * Wraps a single int, and toString returns only the number, so a value of 1 prints as "1"
     * inside the outer toString.
     */
    public static class BicycleSupport {
        private int bicycle;

        public void setBicycle(int bicycle) {
            this.bicycle = bicycle;
        }

        @Override
        public String toString() {
            return String.valueOf(bicycle);
        }
    }

    /**
     * Follows the same single-value pattern as BicycleSupport, holding the heart-rate support
     * value.
     */
    public static class HeartRateSupport {
        private int heartRate;

        public void setHeartRate(int heartRate) {
            this.heartRate = heartRate;
        }

        @Override
        public String toString() {
            return String.valueOf(heartRate);
        }
    }

    /**
     * Follows the same single-value pattern, holding the ANT support value.
     */
    public static class ANTSupport {
        private int ant;

        public void setAnt(int ant) {
            this.ant = ant;
        }

        @Override
        public String toString() {
            return String.valueOf(ant);
        }
    }
}
