/*
 * Keyed timers that run on the main looper. Each key maps to the single Runnable now allowed to
 * fire, and starting a timer removes any earlier one with the same key. A Runnable checks that it
 * is still the one in the map before it does anything, so a task that was replaced or stopped does
 * nothing even if it was already queued. The static methods and that check share one class lock.
 */
package com.belnolix.devicelib.utils.timerEvent;

import android.os.Handler;
import android.os.Looper;

import com.belnolix.devicelib.utils.BleConstanst;
import com.belnolix.devicelib.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * SDK定时器，在主线程回调。同一个 TimerEventType 同时只有一个定时任务，再次开启会替换前一个。
 */
public class BleTimerUtil {

    private static final String TAG = BleTimerUtil.class.getSimpleName();
    private static Handler handler;
    /**
     * Maps each key to the Runnable that currently owns it; TimerEventType compares by value, so
     * an equal new key reaches the same entry.
     */
    private static final Map<TimerEventType, Runnable> timerMap = new HashMap<>();

    private static Handler getHandler() {
        // Builds the main-looper Handler on first use, or if the cached one is bound to another
        // looper.
        if (handler == null || handler.getLooper() != Looper.getMainLooper()) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    /**
     * 开启定时任务
     *
     * @param eventType   定时器标识
     * @param delayMillis 延时毫秒数
     * @param isRepeat    是否每隔 delayMillis 重复执行，直到被停止
     * @param callback    到时回调
     */
    public static synchronized void startTimerMsg(final TimerEventType eventType, final int delayMillis,
                                                  final boolean isRepeat, final TimerEventCallback callback) {
        // Stops any timer under the same key first, so only one task per key is ever queued.
        stopTimerMsg(eventType);
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                synchronized (BleTimerUtil.class) {
                    // A Runnable that was replaced or stopped while already queued sees a
                    // different entry here and returns without firing.
                    if (timerMap.get(eventType) != this) {
                        return;
                    }
                    if (isRepeat) {
                        // A repeating timer posts itself again before the callback runs, so the
                        // callback can call stopTimerMsg to end the repeat.
                        getHandler().postDelayed(this, delayMillis);
                    } else {
                        // A one-shot timer removes its key before it fires, so starting the same
                        // key from inside the callback is not undone.
                        timerMap.remove(eventType);
                    }
                }
                LogUtils.i(TAG, BleConstanst.BLE_FLOW_KEY_TIMER, "定时器到时 " + eventType);
                // The callback runs outside the lock, so other threads are not blocked while it
                // executes.
                callback.onTimeCallback();
            }
        };
        timerMap.put(eventType, runnable);
        getHandler().postDelayed(runnable, delayMillis);
    }

    /**
     * 停止定时任务，未开启时无操作
     */
    public static synchronized void stopTimerMsg(TimerEventType eventType) {
        Runnable runnable = timerMap.remove(eventType);
        if (runnable != null) {
            getHandler().removeCallbacks(runnable);
        }
    }

    /**
     * 停止协议层定时器：类型不小于 startType 的全部定时任务
     */
    public static synchronized void stopProtocolTimer(int startType) {
        // Iterates over a copy of the keys because stopTimerMsg removes entries from the map
        // during the loop.
        for (TimerEventType eventType : new ArrayList<>(timerMap.keySet())) {
            if (eventType.getType() >= startType) {
                stopTimerMsg(eventType);
            }
        }
    }
}
