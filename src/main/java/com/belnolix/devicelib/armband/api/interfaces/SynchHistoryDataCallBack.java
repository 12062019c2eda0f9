package com.belnolix.devicelib.armband.api.interfaces;

import com.belnolix.devicelib.armband.api.entity.HistoryDataEntity;

/**
 * 臂带历史数据同步回调，状态码与手环相同：-1 未同步，7 开始，8 同步中，9 成功，10 失败
 */
public interface SynchHistoryDataCallBack {

    void onSynchStateChange(int status);

    /**
     * 计步和心率历史数据
     */
    void onSynchAllHistoryData(HistoryDataEntity historyDataEntity);
}
