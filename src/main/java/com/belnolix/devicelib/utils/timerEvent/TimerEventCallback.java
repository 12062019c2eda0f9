/*
 * Single method called on the main thread when a BleTimerUtil timer fires.
 */
package com.belnolix.devicelib.utils.timerEvent;

/**
 * Description: 定时任务到时回调
 */
public interface TimerEventCallback {

    void onTimeCallback();
}
