package com.belnolix.devicelib.tracker.api.interfaces;

import com.belnolix.devicelib.base.protocol.entity.RTHeartRate;

/**
 * 心率结果回调
 */

public interface HeartRateValueListener {
    /**
     * 实时心率回调
     * @param rtHeartRate 实时心率数据
     */
    void onRTHeartRate(RTHeartRate rtHeartRate);
}
