/*
 * Describes one workout: user weight and number, a count, start and end times in milliseconds, and
 * a list of per-sport-type durations. The list is created with the object and handed out by
 * getSingleSportTypeCntList, so a parser appends SingleSportTypeTimer entries in place, each
 * pairing a SportType wrapper of the device's type number with a duration.
 */
package com.belnolix.devicelib.base.protocol.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 一次运动中各运动类型的时长
 */
public class SportTypeCntEntity {

    private int weight;
    private int userNumber;
    private int sportCnt;
    private long startSportUtc; //毫秒
    private long endSportUtc;   //毫秒
    /**
     * Never null: created here and never replaced, since there is no setter, so callers add to it
     * rather than assign a new list.
     */
    private List<SingleSportTypeTimer> singleSportTypeCntList = new ArrayList<>();

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public void setUserNumber(int userNumber) {
        this.userNumber = userNumber;
    }

    public void setSportCnt(int sportCnt) {
        this.sportCnt = sportCnt;
    }

    public void setStartSportUtc(long startSportUtc) {
        this.startSportUtc = startSportUtc;
    }

    public void setEndSportUtc(long endSportUtc) {
        this.endSportUtc = endSportUtc;
    }

    public List<SingleSportTypeTimer> getSingleSportTypeCntList() {
        return singleSportTypeCntList;
    }

    /**
     * 单个运动类型及其时长
     */
    public static class SingleSportTypeTimer {
        private SportType sportType;
        private long sportDuration;

        public void setSportType(SportType sportType) {
            this.sportType = sportType;
        }

        public void setSportDuration(long sportDuration) {
            this.sportDuration = sportDuration;
        }
    }

    /**
     * 设备上传的运动类型编号
     */
    public static class SportType {
        private final int type;

        private SportType(int type) {
            this.type = type;
        }

        /**
         * Builds a new wrapper on every call, so two calls with the same number give two distinct
         * objects.
         */
        public static SportType getInstance(int type) {
            return new SportType(type);
        }
    }
}
