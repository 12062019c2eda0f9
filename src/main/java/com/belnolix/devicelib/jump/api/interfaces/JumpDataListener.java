package com.belnolix.devicelib.jump.api.interfaces;

/**
 * 跳绳数据监听
 */
public interface JumpDataListener {

    /**
     * @param jumpCount    累计跳绳次数
     * @param primitivData 设备上传的原始数据
     */
    void onJumpData(int jumpCount, byte[] primitivData);
}
