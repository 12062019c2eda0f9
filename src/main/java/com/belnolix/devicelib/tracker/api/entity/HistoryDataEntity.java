/*
 * Holds the three lists of history records a band returns in one sync: step records, sleep records
 * and heart-rate records. The constructor stores the lists as passed, and the getters return those
 * same list objects, so a caller that changes a returned list changes the entity.
 */
package com.belnolix.devicelib.tracker.api.entity;

import com.belnolix.devicelib.base.protocol.entity.HeartRateData;
import com.belnolix.devicelib.base.protocol.entity.SleepData;
import com.belnolix.devicelib.base.protocol.entity.StepData;

import java.util.List;

/**
 * description：手环同步的历史数据：计步、睡眠、心率
 */
public class HistoryDataEntity {

    private List<StepData> liststep;
    private List<SleepData> listsleep;
    private List<HeartRateData> listHeartRateData;

    public HistoryDataEntity(List<StepData> liststep, List<SleepData> listsleep, List<HeartRateData> listHeartRateData) {
        this.liststep = liststep;
        this.listsleep = listsleep;
        this.listHeartRateData = listHeartRateData;
    }

    public List<StepData> getListstep() {
        return liststep;
    }

    public List<SleepData> getListsleep() {
        return listsleep;
    }

    public List<HeartRateData> getListHeartRateData() {
        return listHeartRateData;
    }

    @Override
    public String toString() {
        // All three lists must be non-null, since size() is called on each one; an empty list
        // prints as size 0.
        return "HistoryDataEntity liststep.size:" + liststep.size()
                + ", listsleep.size:" + listsleep.size()
                + ", listHeartRateData.size:" + listHeartRateData.size();
    }
}
