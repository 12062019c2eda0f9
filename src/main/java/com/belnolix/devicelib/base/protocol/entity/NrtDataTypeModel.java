/*
 * Collects everything one history sync produces, one list per record kind. Every list is created
 * along with the object, and the getters return the live lists. Parsers therefore add records
 * straight into them, and readers see the same instances. With no setters, a list can be cleared
 * but never replaced or set to null.
 */
package com.belnolix.devicelib.base.protocol.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 一次历史数据同步收到的全部数据，各列表非空、可修改
 */
public class NrtDataTypeModel {

    private List<StepData> liststep = new ArrayList<>();
    private List<SleepData> listsleep = new ArrayList<>();
    private List<DaysTotal> listdaysTotal = new ArrayList<>();
    private List<HeartRateData> listHeartRateData = new ArrayList<>();
    private List<PureStepHistoryData> pureStepHistoryDataList = new ArrayList<>();
    private List<SportTypeCntEntity> listSportTypeCntData = new ArrayList<>();
    private List<FileInfo> listFileInfo = new ArrayList<>();

    public List<StepData> getListstep() {
        return liststep;
    }

    public List<SleepData> getListsleep() {
        return listsleep;
    }

    public List<DaysTotal> getListdaysTotal() {
        return listdaysTotal;
    }

    public List<HeartRateData> getListHeartRateData() {
        return listHeartRateData;
    }

    public List<PureStepHistoryData> getPureStepHistoryDataList() {
        return pureStepHistoryDataList;
    }

    public List<SportTypeCntEntity> getListSportTypeCntData() {
        return listSportTypeCntData;
    }

    public List<FileInfo> getListFileInfo() {
        return listFileInfo;
    }

    @Override
    public String toString() {
        // Prints only list sizes; for example, 96 step records and 2 heart-rate records show as
        // liststep.size=96 and listHeartRateData.size=2, however large the sync.
        return "NrtDataTypeModel{liststep.size=" + liststep.size()
                + ", listsleep.size=" + listsleep.size()
                + ", listdaysTotal.size=" + listdaysTotal.size()
                + ", listHeartRateData.size=" + listHeartRateData.size()
                + ", pureStepHistoryDataList.size=" + pureStepHistoryDataList.size()
                + ", listSportTypeCntData.size=" + listSportTypeCntData.size()
                + ", listFileInfo.size=" + listFileInfo.size() + "}";
    }
}
