/*
 * Turns each jump-rope notification into a JumpData and reports it upward through onAnalyzedData.
 * It keeps no state, needs no setup and ignores commands from the app.
 */
package com.belnolix.devicelib.jump.protocol;

import com.belnolix.devicelib.base.protocol.CommonProtocol;
import com.belnolix.devicelib.jump.api.entity.JumpData;
import com.belnolix.devicelib.utils.BleConstanst;
import com.belnolix.devicelib.utils.HexUtil;
import com.belnolix.devicelib.utils.LogUtils;

import java.util.UUID;

/**
 * @function 跳绳协议解析
 * <p>
 * FC25 通道每次上传累计跳绳次数：前两个字节，高位在前。
 * 解析结果以 cmdId 3002、key 1 交给 JumpManager。
 */
public class JumpProtocol extends CommonProtocol {
    private static final String TAG = "JumpProtocol";

    @Override
    public void initProtocol() {

    }

    @Override
    public void onDataToApp(byte[] value, UUID uuid, String macAddress) {
        // Null packets and packets shorter than two bytes are dropped without any report.
        if (value == null || value.length < 2) {
            return;
        }
        // Bytes after the first two do not affect the count, but they stay in the raw array passed
        // along.
        int jumpCount = HexUtil.byteArrayToInt(value[0], value[1]);
        LogUtils.i(TAG, BleConstanst.SDK_PROTOCOL, "跳绳次数==" + jumpCount);
        onAnalyzedData(macAddress, 3002, 1, new JumpData(jumpCount, value));
    }

    @Override
    public void pushAPPDataToAnalyzer(int cmdId, int key, Object value) {

    }
}
