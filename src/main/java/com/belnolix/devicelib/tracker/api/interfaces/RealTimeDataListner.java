package com.belnolix.devicelib.tracker.api.interfaces;

import com.belnolix.devicelib.tracker.api.entity.RealTimeData;

/**
 * 实时数据回调
 */

public interface RealTimeDataListner {
    /**
     * 实时数据回调
     * @param realTimeData 实时数据实体类
     */
    void onRealTimeData(RealTimeData realTimeData);

    /**
     * 电池电量回调
     * @param level 电量level
     */
    void onGotBatteryLevel(int level);
}
