package com.belnolix.devicelib.armband.api.interfaces;

import com.belnolix.devicelib.armband.api.entity.StepFrequencyEntity;
import com.belnolix.devicelib.base.protocol.entity.RTHeartRate;

/**
 * 臂带实时数据监听
 */
public interface RealTimeDataListener {

    /**
     * 电量
     */
    void onGotBatteryLevel(int batteryLevel);

    /**
     * 实时心率
     */
    void onRealTimeHeartRateData(RTHeartRate rtHeartRate);

    /**
     * 实时步数和步频
     */
    void onRealTimeStepFrequencyData(StepFrequencyEntity stepFrequencyEntity);
}
