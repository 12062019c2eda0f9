/*
 * Holds one batch of history records read from the armband, kept as two lists: step-only history
 * and heart-rate history. The getters and setters hand out and store the list objects themselves.
 * toString prints both sizes followed by both lists' contents.
 */
package com.belnolix.devicelib.armband.api.entity;

import com.belnolix.devicelib.base.protocol.entity.HeartRateData;
import com.belnolix.devicelib.base.protocol.entity.PureStepHistoryData;

import java.util.ArrayList;
import java.util.List;

/**
 * description：非实时相关数据
 */

public class HistoryDataEntity {

    //    历史纯步数数据
    private List<PureStepHistoryData> pureStepHistoryDataList;
    //   历史心率数据
    private List<HeartRateData> listHeartRateData;

    /**
     * Both lists start empty, so toString and callers can call size() and add() without checking
     * for null.
     */
    public HistoryDataEntity() {
        this.pureStepHistoryDataList = new ArrayList<>();
        this.listHeartRateData = new ArrayList<>();
    }

    public HistoryDataEntity(List<PureStepHistoryData> pureStepHistoryDataList, List<HeartRateData> listHeartRateData) {
        this.pureStepHistoryDataList = new ArrayList<>();
        // The caller's list object is stored as is, replacing the empty list from the line above.
        // Later changes the caller makes to it show up here, and a null argument leaves the field
        // null.
        this.pureStepHistoryDataList = pureStepHistoryDataList;
        this.listHeartRateData = listHeartRateData;

    }

    public List<PureStepHistoryData> getPureStepHistoryDataList() {
        return pureStepHistoryDataList;
    }

    public void setPureStepHistoryDataList(List<PureStepHistoryData> pureStepHistoryDataList) {
        this.pureStepHistoryDataList = pureStepHistoryDataList;
    }

    public List<HeartRateData> getListHeartRateData() {
        return listHeartRateData;
    }

    public void setListHeartRateData(List<HeartRateData> listHeartRateData) {
        this.listHeartRateData = listHeartRateData;
    }

    @Override
    public String toString() {
        // Calls size() on both fields, so both lists must be non-null whenever this runs. The
        // sizes come first, then each list's own toString output inside braces.
        return  "NrtDataTypeModel" +
                " pureStepHistoryDataList.size:" + pureStepHistoryDataList.size() +
                ", listHeartRateData.size:" + listHeartRateData.size() +
                " data:" +
                "\n{" +
                "pureStepHistoryDataList=" + pureStepHistoryDataList +
                ", listHeartRateData=" + listHeartRateData +
                "}\n";
    }
}
