/*
 * Callback contract for syncing history data: progress arrives through onSynchStateChange as one
 * of the SYNCH_STATUS_* codes, and the collected records arrive as one HistoryDataEntity.
 */
package com.belnolix.devicelib.tracker.api.interfaces;

import com.belnolix.devicelib.tracker.api.entity.HistoryDataEntity;

/**
 * The status codes are not contiguous: not-synced is -1, while the active states run from 7
 * (start) to 10 (failure).
 */
public interface SynchHistoryDataCallBack {
    /**
     * 未同步
     */
    int SYNCH_STATUS_NOT_SYNCH = -1;

    /**
     * 开始同步
     */
    int SYNCH_STATUS_START = 7;

    /**
     * 同步中
     */
    int SYNCH_STATUS_SYNCHING = 8;

    /**
     * 同步完成
     */
    int SYNCH_STATUS_SUCCESS = 9;

    /**
     * 错误
     */
    int SYNCH_STATUS_FEILURE = 10;

    /**
     * 同步状态回调
     *
     * @param status 状态
     */
    void onSynchStateChange(int status);

    /**
     * 同步历史数据回调
     *
     * @param historyDataEntity 历史数据实体类
     */
    void onSynchAllHistoryData(HistoryDataEntity historyDataEntity);
}
