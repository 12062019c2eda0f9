package com.belnolix.devicelib.tracker.api.interfaces;

/**
 * 寻找手机回调
 */

public interface RingPhoneListner {
    /**
     * 寻找手机回调
     * @param state 状态
     */
    void onNeedRingPhone(int state);
}
