package com.belnolix.devicelib.tracker.api.interfaces;

/**
 * 拍照回调
 */

public interface TakePictureListner {
    /**
     * 拍照回调
     * @param state 状态
     */
    void onTakePicture(int state);
}
