package com.belnolix.devicelib.heartrate.api.interfaces;

import com.belnolix.devicelib.base.protocol.entity.RTHeartRate;

import java.util.List;

/**
 * 心率带数据监听
 */
public interface HeartRateListener {

    /**
     * 实时心率
     */
    void onRealTimeHeartRateValue(RTHeartRate rtHeartRate);

    /**
     * 历史心率
     */
    void onHeartRateValueChange(List<RTHeartRate> heartRates);
}
