/*
 * Implemented by BleDecodeData, which forwards each call to its history-data decoder.
 */
package com.belnolix.devicelib.base.protocol.interfaces;

/**
 * Description: 清除历史数据缓存
 */
public interface ClearHistoryDataCallback {

    void onClearHistoryData(int dataType, int itemType, Object object);
}
