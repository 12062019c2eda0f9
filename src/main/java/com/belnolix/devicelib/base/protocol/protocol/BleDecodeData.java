/*
 * Splits one application-layer packet into key records and hands each to the realtime or history
 * decoder. decodeDeviceData copies the bytes into unsigned ints, reads the cmdId and the private
 * bit of the version byte, then walks the keys; a private packet sends every key to one realtime
 * handler, and a public one is routed by cmdId in decodePublicKey. The callback given to
 * setParseRecieveDataCallback reaches both decoders, while history-cache clearing goes only to the
 * history decoder.
 */
package com.belnolix.devicelib.base.protocol.protocol;

import com.belnolix.devicelib.base.protocol.applayer.AppLayerGroupData;
import com.belnolix.devicelib.base.protocol.interfaces.ClearHistoryDataCallback;
import com.belnolix.devicelib.utils.BleConstanst;
import com.belnolix.devicelib.utils.LogUtils;

import java.util.List;

/**
 * 蓝牙应用层数据解析入口.
 * <p>
 * 应用层数据：cmdId(1) + version(1)，后接若干 key：key(1) + 应答标志(1) + 值长度(1) + 值。
 * 历史数据的多包在 AppLayerGroupData 中拼接，去掉后续包的 cmdId 和 version，格式相同。
 * 按 cmdId 把每个 key 交给实时或历史数据解析：
 * 1 实时数据，2 设备控制(找手机、拍照、音乐)，3 读数据回复，4 历史数据，5 版本，6 体脂秤，7 文件数据，8 HUB数据。
 */
public class BleDecodeData implements ClearHistoryDataCallback {
    private static final String TAG = "BleDecodeData";

    private static final int CMDID_Pos = 0;
    private static final int VERSION_Pos = 1;
    private static final int PACKET_HEADER_LEN = 2;
    private static final int KEY_VAL_LEN_Pos = 2;
    private static final int KEY_HEADER_LEN = 3;
    /**
     * Bit 3 of the version byte; when it is set, the whole packet is treated as private.
     */
    private static final int UTILIZE_PRIVATE_MSK = 0x08;

    private BleDecodeRtData bleDecodeRtData = new BleDecodeRtData();
    private BleDecodeNrtData bleDecodeNrtData = new BleDecodeNrtData();

    public void setParseRecieveDataCallback(AppLayerGroupData.ParseRecieveDataCallback parseRecieveDataCallback) {
        bleDecodeRtData.setParseRecieveDataCallback(parseRecieveDataCallback);
        bleDecodeNrtData.setParseRecieveDataCallback(parseRecieveDataCallback);
    }

    @Override
    public void onClearHistoryData(int dataType, int itemType, Object object) {
        bleDecodeNrtData.onClearHistoryData(dataType, itemType, object);
    }

    /**
     * @param byteList 应用层数据
     * @param len      有效长度
     * @param isNrt    是否为拼接好的历史数据
     */
    public void decodeDeviceData(String mac, List<Byte> byteList, int len, boolean isNrt) {
        // Without both the cmdId and the version byte there is nothing to read, so the packet is
        // dropped without a log.
        if (len < PACKET_HEADER_LEN) {
            return;
        }
        // Masking with 0xFF turns signed bytes into 0 to 255, so a length byte of 0x80 reads as
        // 128 rather than -128; entries of byteList past len are never read.
        int[] data = new int[len];
        for (int i = 0; i < len; i++) {
            data[i] = byteList.get(i) & 0xFF;
        }
        int cmdId = data[CMDID_Pos];
        boolean isPrivate = (data[VERSION_Pos] & UTILIZE_PRIVATE_MSK) != 0;
        LogUtils.i(TAG, BleConstanst.BLE_DECODE_RECEIVE_DATA, "解析 cmdId==" + cmdId + (isNrt ? " 历史数据" : ""));

        int keyPos = PACKET_HEADER_LEN;
        // Runs while a full 3-byte key header fits: with len 10 and one key whose value length is
        // 3, bytes 2 to 7 are used, then keyPos 8 leaves only 2 bytes, so the loop ends and those
        // bytes stay unparsed.
        while (keyPos + KEY_HEADER_LEN <= len) {
            int valueLen = data[keyPos + KEY_VAL_LEN_Pos];
            // A value running past len ends the walk; keys already dispatched stay handled and the
            // rest of the packet is skipped.
            if (keyPos + KEY_HEADER_LEN + valueLen > len) {
                LogUtils.e(TAG, BleConstanst.BLE_DECODE_RECEIVE_DATA, "key长度超出数据 key==" + data[keyPos]);
                break;
            }
            if (isPrivate) {
                bleDecodeRtData.DecodePrivateUnknowCmdid(mac, cmdId, data, keyPos, valueLen);
            } else {
                decodePublicKey(mac, cmdId, data, keyPos, valueLen);
            }
            // A value length of 0 still advances by the 3 header bytes, so the loop always moves
            // forward.
            keyPos += KEY_HEADER_LEN + valueLen;
        }
    }

    private void decodePublicKey(String mac, int cmdId, int[] data, int keyPos, int valueLen) {
        switch (cmdId) {
            case 1:
                bleDecodeRtData.DecodePublicRtDataCmdid(mac, cmdId, data, keyPos, valueLen);
                break;
            case 2:
                bleDecodeRtData.DecodePublicFindPhoneCmdid(mac, cmdId, data, keyPos, valueLen);
                break;
            case 3:
                bleDecodeRtData.DecodePublicGetRtDatCmdid(mac, cmdId, data, keyPos, valueLen);
                break;
            case 4:
            // History data (4) and file data (7) share the history decoder; any cmdId not listed
            // falls to the realtime unknown-cmdId handler.
            case 7:
                bleDecodeNrtData.DecodePublicGetNrtDataCmdid(mac, cmdId, data, keyPos, valueLen);
                break;
            case 5:
                bleDecodeRtData.DecodePublicVersionCmdid(mac, cmdId, data, keyPos, valueLen);
                break;
            case 6:
                bleDecodeRtData.decodePublicScaleRTData(mac, cmdId, data, keyPos, valueLen);
                break;
            case 8:
                bleDecodeRtData.decodePublicHubDataCmdId(mac, cmdId, data, keyPos, valueLen);
                break;
            default:
                bleDecodeRtData.decodePublicUnknownCmdId(mac, cmdId, data, keyPos, valueLen);
                break;
        }
    }
}
