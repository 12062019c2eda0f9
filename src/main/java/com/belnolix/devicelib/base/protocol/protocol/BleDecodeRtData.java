/*
 * Decodes application-layer key/value records from a Bluetooth device into entity objects and
 * hands them to a ParseRecieveDataCallback; each record arrives as an int array of byte values.
 * Every public decoder takes the device address, the product type, the array, the position of the
 * record's key byte and the value length. It reads the key at that position, switches on it, reads
 * the value starting three positions later and reports the result under a small integer code,
 * usually the key itself. Records that fail a length or content check are dropped without a
 * callback. The callback must be set before any decoder runs, and some decoders also write shared
 * static fields on Array.
 */
package com.belnolix.devicelib.base.protocol.protocol;

import android.text.TextUtils;
import android.util.Log;

import com.belnolix.devicelib.base.protocol.applayer.AppLayerGroupData;
import com.belnolix.devicelib.base.protocol.entity.Array;
import com.belnolix.devicelib.base.protocol.entity.DeviceSupportEntity;
import com.belnolix.devicelib.base.protocol.entity.ScaleStableData;
import com.belnolix.devicelib.base.protocol.entity.hubconfig.GetOrSetWifiSocketInfo;
import com.belnolix.devicelib.base.protocol.entity.hubconfig.HubIpInfo;
import com.belnolix.devicelib.base.protocol.entity.hubconfig.InternalOrExternalNetMode;
import com.belnolix.devicelib.base.protocol.entity.hubconfig.LoginStatus;
import com.belnolix.devicelib.base.protocol.entity.hubconfig.WifiListData;
import com.belnolix.devicelib.base.protocol.entity.hubconfig.WifiModel;
import com.belnolix.devicelib.base.protocol.entity.hubconfig.WifiSocketInfo;
import com.belnolix.devicelib.base.protocol.entity.hubconfig.WifiStaInfo;
import com.belnolix.devicelib.base.protocol.entity.hubconfig.WifiStatus;
import com.belnolix.devicelib.base.protocol.entity.hubconfig.WifiWorkingMode;
import com.belnolix.devicelib.utils.BleConstanst;
import com.belnolix.devicelib.utils.HexUtil;
import com.belnolix.devicelib.utils.LogUtils;
import com.belnolix.devicelib.utils.TimeUtils;
import com.belnolix.devicelib.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 蓝牙应用层数据解析.
 *
 */
public class BleDecodeRtData {
    private static final String TAG = "BleDecodeRtData";
    //[Begin] ---  分割线---公共的应用层功能格式定义--------------
    private final static int KEY_Pos = 0;  //key的位置
    /**
     * The value starts three positions after the key. None of the decoders below read the two
     * positions in between (startPos + 1 and startPos + 2).
     */
    private final static int KEY_VAL_Pos = 3;  //key_value的位置

    /**
     * These two instances are reused for every packet and passed to the callback each time, so a
     * listener that keeps a reference will see its fields overwritten by the next packet of the
     * same kind.
     */
    private Array.RtData rtData = new Array.RtData();                //计步数据实体类
    private Array.RtStepFrequencyData rtStepFrequencyData = new Array.RtStepFrequencyData();                   //即时步频实体类

    /**
     * Must be set before any decode method is called, because every decoder calls it directly.
     */
    private AppLayerGroupData.ParseRecieveDataCallback parseRecieveDataCallback = null;

    public AppLayerGroupData.ParseRecieveDataCallback getParseRecieveDataCallback() {
        return parseRecieveDataCallback;
    }

    public void setParseRecieveDataCallback(AppLayerGroupData.ParseRecieveDataCallback parseRecieveDataCallback) {
        this.parseRecieveDataCallback = parseRecieveDataCallback;
    }

    /***** 公共功能模块 解析方法 *****/

    /**
     * key : 1 :即时计步数据,2 :即时步频, 其他按未知指令处理
     *
     * @param data     解析的原始数据
     * @param startPos 有效数据开始位置
     * @param len      有效数据长度
     */
    public void DecodePublicRtDataCmdid(String address, int productType, int[] data, int startPos, int len) {

        // Key 1 needs exactly 9 value bytes and key 2 exactly 4; with any other length the record
        // is ignored. Unmatched keys go to decodePublicUnknownCmdId.
        int keyvalue = data[KEY_Pos + startPos];
        switch (keyvalue) {
            case 1:
                if (len == 9) {
                    // Steps, distance and calorie are each three bytes, most significant first;
                    // for example, bytes 0x00, 0x01, 0x2C give 300 steps.
                    rtData.totalSteps = (data[KEY_VAL_Pos + startPos] << 16) + (data[KEY_VAL_Pos + 1 + startPos] << 8) + data[KEY_VAL_Pos + 2 + startPos];
                    rtData.totalDistance = (data[KEY_VAL_Pos + 3 + startPos] << 16) + (data[KEY_VAL_Pos + 4 + startPos] << 8) + data[KEY_VAL_Pos + 5 + startPos];
                    int totalCalorie = (data[KEY_VAL_Pos + 6 + startPos] << 16) + (data[KEY_VAL_Pos + 7 + startPos] << 8) + data[KEY_VAL_Pos + 8 + startPos];
                    // Integer division by 10 drops the last digit, so a raw calorie value of 1234
                    // is stored as 123.
                    rtData.totalCalorie = totalCalorie / 10;
                    parseRecieveDataCallback.onParseRecieveData(address,productType,1, rtData);
                }
                break;
            case 2:
                if (len == 4) {
                    rtStepFrequencyData.currentTotalSteps = (data[KEY_VAL_Pos + startPos] << 16) + (data[KEY_VAL_Pos + 1 + startPos] << 8) + data[KEY_VAL_Pos + 2 + startPos];
                    rtStepFrequencyData.stepFrequency = data[KEY_VAL_Pos + 3 + startPos];
                    // The frequency is the single fourth value byte, taken as is. The object is
                    // reported under code 2.
                    parseRecieveDataCallback.onParseRecieveData(address,productType,2,rtStepFrequencyData);
                }
                break;
            default:
                decodePublicUnknownCmdId(address, productType, data, startPos, len);
                break;
        }
    }
    /**
     * key : 1 :查找手机, 2 :拍照控制, 3 :音乐控制
     *
     * @param data 解析的原始数据
     * @param len  有效数据长度
     */
    public void DecodePublicFindPhoneCmdid(String address, int productType, int[] data, int startPos, int len) {

        // Each of the three keys needs a one-byte value, and that byte (the operation) is reported
        // under the key's own code. Any other key is ignored with no callback.
        int keyvalue = data[KEY_Pos + startPos];
        switch (keyvalue) {
            case 1:
                if (len == 1) {
                    parseRecieveDataCallback.onParseRecieveData(address,productType,1, data[KEY_VAL_Pos + startPos]);
                    LogUtils.i(TAG, BleConstanst.BLE_COMMUNICATION_DATA, " 设备发送找手机控制指令  op==" + data[KEY_VAL_Pos + startPos]);
                }
                break;
            case 2:
                if (len == 1) {
                    parseRecieveDataCallback.onParseRecieveData(address,productType,2, data[KEY_VAL_Pos + startPos]);
                    LogUtils.i(TAG, BleConstanst.BLE_COMMUNICATION_DATA, " 设备发送拍照控制指令  op==" + data[KEY_VAL_Pos + startPos]);
                }
                break;
            case 3:
                if (len == 1) {
                    LogUtils.i(TAG, BleConstanst.BLE_COMMUNICATION_DATA, " 设备发送音乐控制指令  op==" + data[KEY_VAL_Pos + startPos]);
                    parseRecieveDataCallback.onParseRecieveData(address,productType,3, data[KEY_VAL_Pos + startPos]);
                }
                break;
        }
    }

    /**
     * key : 1 :设备支持类型, 2 :上次同步数据时间
     *
     * @param data 解析的原始数据
     * @param len  有效数据长度
     */
    public void DecodePublicGetRtDatCmdid(String address, int productType, int[] data, int startPos, int len) {
        // Key 1 is passed on to decodeDeviceSupport with the same position and length. Key 2 needs
        // exactly four bytes, and any other key is ignored.
        int key = data[KEY_Pos + startPos];
        switch (key) {
            case 1:
                decodeDeviceSupport(address, productType, data, startPos, len);
                break;
            case 2:
                //解析设备上次同步数据时间
                LogUtils.i(TAG, BleConstanst.BLE_COMMUNICATION_DATA, "解析上次同步UTC.....");
                if (len == 4) {
                    // The four value bytes are combined most significant first into one value and
                    // reported under code 2.
                    long lastSynDataTime = (data[KEY_VAL_Pos + startPos] << 24) + (data[KEY_VAL_Pos + 1 + startPos] << 16) + (data[KEY_VAL_Pos + 2 + startPos] << 8) + data[KEY_VAL_Pos + 3 + startPos];
                    parseRecieveDataCallback.onParseRecieveData(address,productType,2, lastSynDataTime);
                    LogUtils.i(TAG, BleConstanst.BLE_DECODE_RECEIVE_DATA, "上次同步的时间：" + lastSynDataTime);
                }
                break;
        }
    }

    /**
     * 解析设备支持类型.
     */
    private void decodeDeviceSupport(String address, int productType, int[] data, int dataPos, int len) {

        LogUtils.i(TAG, BleConstanst.BLE_COMMUNICATION_DATA, "解析设备支持类型.....");
        // A fresh entity is built for each call. The same bytes are also copied into the static
        // Array.deviceSurport fields, which are shared by every caller.
        DeviceSupportEntity deviceSupport = new DeviceSupportEntity();
        // At least three value bytes are required (the remind pair plus the save-data byte); with
        // fewer, nothing is stored and no callback is made.
        if (len >= 3) {
            // RemindField joins the first two value bytes into one 16-bit number: bytes 0x01 and
            // 0x05 give 0x0105 = 261.
            Array.deviceSurport.RemindField = (data[KEY_VAL_Pos + dataPos] << 8) + data[KEY_VAL_Pos + 1 + dataPos];
            Array.deviceSurport.SaveDataField = data[KEY_VAL_Pos + 2 + dataPos];

            // Only the second remind byte is split into flags; the first is stored whole as the
            // keep field. Bit positions 0 to 7 map in order to telephone, call display, message
            // reminder, message display, alarm reminder, alarm display, long sitting and drinking
            // water.
            int remind = data[KEY_VAL_Pos + 1 + dataPos];
            DeviceSupportEntity.RemindSupport remindSupport = new DeviceSupportEntity.RemindSupport();
            remindSupport.setKeepFiled(data[KEY_VAL_Pos + dataPos]);
            remindSupport.setTelephone(HexUtil.binaryBitForByte(remind, 0));
            remindSupport.setCallMsgShow(HexUtil.binaryBitForByte(remind, 1));
            remindSupport.setMessageRemind(HexUtil.binaryBitForByte(remind, 2));
            remindSupport.setMessageShow(HexUtil.binaryBitForByte(remind, 3));
            remindSupport.setAlarmReimd(HexUtil.binaryBitForByte(remind, 4));
            remindSupport.setAlarmShow(HexUtil.binaryBitForByte(remind, 5));
            remindSupport.setLongSeate(HexUtil.binaryBitForByte(remind, 6));
            remindSupport.setDrinkWater(HexUtil.binaryBitForByte(remind, 7));
            deviceSupport.setRemind(remindSupport);

            // The third value byte is split the same way, with bits 0 to 5 becoming the six
            // big-data support flags.
            int saveData = data[KEY_VAL_Pos + 2 + dataPos];
            DeviceSupportEntity.BigDataSaveSupport bigDataSaveSupport = new DeviceSupportEntity.BigDataSaveSupport();
            bigDataSaveSupport.setSportDetail(HexUtil.binaryBitForByte(saveData, 0));
            bigDataSaveSupport.setHeartRate(HexUtil.binaryBitForByte(saveData, 1));
            bigDataSaveSupport.setCadence(HexUtil.binaryBitForByte(saveData, 2));
            bigDataSaveSupport.setTrain(HexUtil.binaryBitForByte(saveData, 3));
            bigDataSaveSupport.setSleep(HexUtil.binaryBitForByte(saveData, 4));
            bigDataSaveSupport.setTotalData(HexUtil.binaryBitForByte(saveData, 5));
            deviceSupport.setBigData(bigDataSaveSupport);

            // The bicycle, heart-rate and ANT bytes are optional and are read only when the length
            // covers them. A 5-byte value fills bicycle and heart rate but leaves ANT unset on
            // both the entity and the static fields.
            if (len >= 4) {
                //解析运动车类型
                Array.deviceSurport.BycicleField = data[KEY_VAL_Pos + 3 + dataPos];

                DeviceSupportEntity.BicycleSupport bicycleSupport = new DeviceSupportEntity.BicycleSupport();
                bicycleSupport.setBicycle(data[KEY_VAL_Pos + 3 + dataPos]);
                deviceSupport.setBicycle(bicycleSupport);
            }

            if (len >= 5) {
                //解析心率类型
                Array.deviceSurport.HeartField = data[KEY_VAL_Pos + 4 + dataPos];

                DeviceSupportEntity.HeartRateSupport heartRateSupport = new DeviceSupportEntity.HeartRateSupport();
                heartRateSupport.setHeartRate(data[KEY_VAL_Pos + 4 + dataPos]);
                deviceSupport.setHeartRate(heartRateSupport);
            }
            if (len >= 6) {
                //解析中电（ANT）类型
                Array.deviceSurport.AntField = data[KEY_VAL_Pos + 5 + dataPos];

                DeviceSupportEntity.ANTSupport antSupport = new DeviceSupportEntity.ANTSupport();
                antSupport.setAnt(data[KEY_VAL_Pos + 5 + dataPos]);
                deviceSupport.setAntSupport(antSupport);
            }
            parseRecieveDataCallback.onParseRecieveData(address,productType,1, deviceSupport);

            LogUtils.i(TAG, BleConstanst.BLE_COMMUNICATION_DATA, "设备支持信息：" + deviceSupport.toString());
        }

    }

    /**
     * key : 1 :设备版本号
     *
     * @param data 解析的原始数据
     * @param len  有效数据长度
     */
    public void DecodePublicVersionCmdid(String address, int productType, int[] data, int startPos, int len) {

        // Only key 1 with a one-byte value is handled. The byte is stored in the static
        // Array.transLayerVersion before it is reported, so later readers of that field see the
        // last version received.
        int keyvalue = data[KEY_Pos + startPos];
        switch (keyvalue) {
            case 1:
                if (len == 1) {
                    Array.transLayerVersion = data[KEY_VAL_Pos + startPos];
                    parseRecieveDataCallback.onParseRecieveData(address,productType,1, Array.transLayerVersion);
                }
                break;

        }
    }

    /**
     * 解析体脂秤数据
     */
    public void decodePublicScaleRTData(String address, int productType, int[] data, int startPos, int len) {

        // Key 1 is a live weighing, key 2 is a batch of stored weighings and key 3 is an anion
        // level. Other keys are ignored.
        int keyvalue = data[KEY_Pos + startPos];
        switch (keyvalue) {
            case 1:
                // Key 1 does not check len and reads nine value bytes: weight (2), unit (1),
                // impedance (2), the value stored as encrypted impedance (3) and device type (1).
                int weight = HexUtil.byteIntArrayToInt(data[KEY_VAL_Pos + startPos], data[KEY_VAL_Pos + 1 + startPos]);
                int weightUnit = HexUtil.byteIntArrayToInt(data[KEY_VAL_Pos + 2 + startPos]);
                int eleImpedance = HexUtil.byteIntArrayToInt(data[KEY_VAL_Pos + 3 + startPos], data[KEY_VAL_Pos + 4 + startPos]);
                int encryptImpedance = HexUtil.byteIntArrayToInt(data[KEY_VAL_Pos + 5 + startPos], data[KEY_VAL_Pos + 6 + startPos], data[KEY_VAL_Pos + 7 + startPos]);
                int deviceType = HexUtil.byteIntArrayToInt(data[KEY_VAL_Pos + 8 + startPos]);
                // Live readings carry no timestamp of their own, so the current time from
                // TimeUtils.getTimeChuo() is attached.
                long currentTimChuo = TimeUtils.getTimeChuo();
                ScaleStableData scaleStableData = new ScaleStableData();
                scaleStableData.setWeightUtc(currentTimChuo);
                // Weight is sent in hundredths and impedance in tenths; raw 6543 becomes 65.43 and
                // raw 5000 becomes 500.0.
                scaleStableData.setWeight((float) weight / 100F);
                scaleStableData.setEleImpedance((float) eleImpedance / 10F);
                scaleStableData.setWeightUnit(weightUnit);
                scaleStableData.setEncryptImpedance(encryptImpedance);
                scaleStableData.setDeviceType(deviceType);
                parseRecieveDataCallback.onParseRecieveData(address, productType, 1, scaleStableData);
                break;

            case 2:
                List<ScaleStableData> scaleStableDataList = null;
                // endPos is one past the last value byte. startPos is moved to one byte after the
                // value start, so the first value byte is skipped and the records begin after it.
                int endPos = startPos + KEY_VAL_Pos + len;
                startPos = startPos + 4;
                if (endPos > startPos) {
                    scaleStableDataList = new ArrayList<>();
                    int stableDataLen = 13;
                    // Records are 13 bytes apart, and a trailing partial record is not decoded.
                    // With len = 27, endPos - startPos = 26, so k = 2.
                    int k = (endPos - startPos) / stableDataLen;
                    for (int i = 0; i < k; i++) {
                        // The loop stops early if the record's last byte read (offset 11) would be
                        // past the end of the array; the records already decoded are still
                        // reported.
                        if ((startPos + 11) >= data.length) {
                            break;
                        }
                        ScaleStableData item = new ScaleStableData();
                        long timechuo = HexUtil.byteIntArrayToInt(data[startPos], data[startPos + 1],
                                data[startPos + 2], data[startPos + 3]);
                        // The four-byte time has the zone offset subtracted and is then multiplied
                        // by 1000 when stored.
                        timechuo -= TimeUtils.getZoneOffset();
                        int weightValue = HexUtil.byteIntArrayToInt(data[startPos + 4], data[startPos + 5]);
                        int eleImpedance_value = HexUtil.byteIntArrayToInt(data[startPos + 6], data[startPos + 7]);
                        int encryptImpedance_value = HexUtil.byteIntArrayToInt(data[startPos + 8], data[startPos + 9], data[startPos + 10]);
                        int deviceType_S = HexUtil.byteIntArrayToInt(data[startPos + 11]);
                        // Only offsets 0 to 11 are read; the step of 13 skips the thirteenth byte
                        // of each record.
                        startPos = startPos + stableDataLen;
                        item.setWeightUtc(timechuo * 1000);
                        item.setWeight((float) weightValue / 100F);
                        item.setEleImpedance((float) eleImpedance_value / 10F);
                        item.setEncryptImpedance(encryptImpedance_value);
                        item.setDeviceType(deviceType_S);
                        scaleStableDataList.add(item);
                    }
                    // Sent whenever len is at least 2, even if no complete record fit, in which
                    // case the list is empty.
                    parseRecieveDataCallback.onParseRecieveData(address,productType,2, scaleStableDataList);
                }
                break;
            case 3:
                if (len >= 2) {
                    int anionValue = HexUtil.byteIntArrayToInt(data[startPos + KEY_VAL_Pos], data[startPos + KEY_VAL_Pos + 1]);
                    // The two-byte value is in hundredths and is rounded to two decimals; raw 356
                    // gives 3.56.
                    float anionLevel = (float) Utils.getReservedDecimal((float) anionValue / 100F, 2);
                    parseRecieveDataCallback.onParseRecieveData(address,productType,3, anionLevel);
                }
                break;
        }
    }

    /**
     * 解析HUB key数据
     */
    public void decodePublicHubDataCmdId(String address, int productType, int[] data, int startPos, int len) {
        // All hub keys share this early check: the array must be non-null and the declared value
        // must fit inside it. Each key still does its own tighter checks on inner lengths.
        int keyvalue_start_pos = KEY_VAL_Pos + startPos;
        if (null == data
                || keyvalue_start_pos < 0
                || len < 0
                || keyvalue_start_pos + len > data.length) {
            return;
        }
        int keyvalue = data[KEY_Pos + startPos];

        // The first value byte. For most keys it is either the whole value or a length or status
        // prefix.
        int keyvalue_value = data[keyvalue_start_pos];
        Object object = null;

        /** Begin: Public Parameter **/
        switch (keyvalue) {
            // Keys 1, 3 and 6 fall through on purpose. Key 1 tries LoginStatus first and, if that
            // returns null, goes on to WifiWorkingMode and then InternalOrExternalNetMode; key 3
            // starts at WifiWorkingMode. All three then share the log line and the dispatch.
            case 1:
                object = LoginStatus.getInstance(keyvalue_value);
            case 3:
                if (null == object) {
                    object = WifiWorkingMode.getInstance(keyvalue_value);
                }
            case 6:
                if (null == object) {
                    object = InternalOrExternalNetMode.getInstance(keyvalue_value);
                }
                Log.i(TAG, "decodePublicHubDataCmdId key:" + keyvalue + " object:" + object);
                // Reported only for a one-byte value that mapped to a non-null instance.
                if (1 == len && null != object) {
                    parseRecieveDataCallback.onParseRecieveData(address,productType,keyvalue, object);
                }
                break;

            case 2:
                Log.i(TAG, "decodePublicHubDataCmdId DOWNLOAD_HUB_LOGIN_PWD.");
                // The first value byte is a flag. 0 reports the integer 0; 1 means the password
                // follows; any other flag value reaches the break with no callback.
                if (len >= 1) {
                    int temp_start_pos = startPos + 4;
                    // int. hub 登录密码 校验标志：0:密码错误 1：密码正确
                    if (0 == keyvalue_value) {
                        parseRecieveDataCallback.onParseRecieveData(address,productType,keyvalue, (int) keyvalue_value);
                        return;
                    } else if (1 == keyvalue_value) {
                        // len counts the flag byte, so 7 to 21 allows a password of 6 to 20 bytes,
                        // read from the byte after the flag.
                        if (len < 7
                                || len > 21
                                || temp_start_pos + len - 1 > data.length) {
                            return;
                        }
                        byte[] pwd = HexUtil.byteIntArrayToByteArray(temp_start_pos, len - 1, data);
                        if (null == pwd) {
                            return;
                        }
                        String pwdStr = HexUtil.getASCIIString(pwd);
                        // The bytes are decoded as ASCII, and an empty result is dropped.
                        if (TextUtils.isEmpty(pwdStr)) {
                            return;
                        }

                        parseRecieveDataCallback.onParseRecieveData(address,productType,keyvalue, pwdStr);
                        return;
                    }
                }
                break;

            case 4:
                Log.i(TAG, "decodePublicHubDataCmdId DOWNLOAD_HUB_WIFI_STA_INFO.");
                // Value layout: SSID length, SSID, auth mode, encryption algorithm, password
                // length, password. With SSID length 4, the SSID sits at startPos+4..+7, auth at
                // +8, encryption at +9, password length at +10 and the password from +11.
                if (len < 6
                        || len > 68) {
                    return;
                }
                int temp_start_pos = startPos + 4;

                // int 1byte hub wifi 网络的SSID 字符串长度
                int ssid_len = data[keyvalue_start_pos];
                if (ssid_len > 32) {
                    return;
                }
                // keyvalue_start_pos now points at the auth-mode byte just past the SSID.
                keyvalue_start_pos = temp_start_pos + ssid_len;
                if (keyvalue_start_pos > data.length) {
                    return;
                }

                // String   upto 32 byte hub wifi网络的SSID 字符串
                byte[] ssidBytes = HexUtil.byteIntArrayToByteArray(temp_start_pos, ssid_len, data);
                if (null == ssidBytes) {
                    return;
                }
                String ssid = new String(ssidBytes);
                // A string holding only a single NUL character is treated as absent and becomes
                // null; the password gets the same treatment.
                if ("\0".equals(ssid)) {
                    ssid = null;
                }

                // temp_start_pos holds the auth-mode position and keyvalue_start_pos moves to the
                // encryption byte. The check below makes sure both bytes and the following
                // password-length byte are inside the array.
                temp_start_pos = keyvalue_start_pos;
                keyvalue_start_pos += 1;

                // int 1byte hub wifi网络的认证方式, int 1byte hub wifi网络的加密算法
                if (keyvalue_start_pos + 2 > data.length) {
                    return;
                }
                WifiStaInfo.AuthMode authMode = WifiStaInfo.AuthMode.getInstance(data[temp_start_pos]);
                WifiStaInfo.EncryptionAlgorithm encryptionAlgorithm = WifiStaInfo.EncryptionAlgorithm.getInstance(data[keyvalue_start_pos]);

                temp_start_pos = keyvalue_start_pos + 1;

                // int 1byte hub wifi网络的密码长度
                int pwd_len = data[temp_start_pos];
                if (pwd_len > 32) {
                    return;
                }
                temp_start_pos += 1;

                if (temp_start_pos + pwd_len > data.length) {
                    return;
                }

                // string upto 32 byte hub wifi网络的密码
                byte[] pwdBytes = HexUtil.byteIntArrayToByteArray(temp_start_pos, pwd_len, data);
                if (null == pwdBytes) {
                    return;
                }
                String pwd = new String(pwdBytes);
                if ("\0".equals(pwd)) {
                    pwd = null;
                }

                WifiStaInfo instance = new WifiStaInfo(ssid,
                        pwd,
                        authMode,
                        encryptionAlgorithm);
                // The assembled entity's own isValid decides whether it is reported.
                if (!WifiStaInfo.isValid(instance)) {
                    return;
                }
                parseRecieveDataCallback.onParseRecieveData(address,productType,keyvalue, instance);
                break;

            case 5:
                Log.i(TAG, "decodePublicHubDataCmdId DOWNLOAD_HUB_WIFI_SOCKET_INFO.");
                // Value layout: result, protocol, role, IP length, IP string, port length, port
                // digits.
                if (len < 7
                        || len > 77) {
                    return;
                }

                // int. 1byte 设置 hub wifi socket 信息的结果：0 表示成功
                boolean isSetHubSocketInfoSuccess = (0 == data[keyvalue_start_pos]);
                keyvalue_start_pos += 1;

                // int 1byte hub wifi socket网络协议
                int networkProtocol = data[keyvalue_start_pos] - 1;
                keyvalue_start_pos += 1;
                WifiSocketInfo.NetworkProtocol instanceNetworkProtocol = WifiSocketInfo.NetworkProtocol.getInstance(networkProtocol);

                // int 1byte hub wifi socket 网络角色
                int networkRole = data[keyvalue_start_pos] - 1;
                keyvalue_start_pos += 1;
                WifiSocketInfo.NetworkRole instanceRole = WifiSocketInfo.NetworkRole.getInstance(networkRole);

                // int  1byte hub wifi socket 远程IP地址字符串 长度
                int ssid_len_socket = data[keyvalue_start_pos];
                if (ssid_len_socket > 67) {
                    return;
                }

                // String   upto 67 byte hub wifi socket 远程IP地址字符串
                keyvalue_start_pos += 1;
                // The extra one makes sure the port-length byte after the IP string is also inside
                // the array.
                if (keyvalue_start_pos + ssid_len_socket + 1 > data.length) {
                    return;
                }
                byte[] ssid_bytes_socket = HexUtil.byteIntArrayToByteArray(keyvalue_start_pos, ssid_len_socket, data);
                if (null == ssid_bytes_socket) {
                    return;
                }
                String ssid_socket = new String(ssid_bytes_socket);
                keyvalue_start_pos = keyvalue_start_pos + ssid_len_socket;

                // int. 1byte hub wifi socket 远程端口的字符串长度
                int ssid_len_socket_port = data[keyvalue_start_pos];
                if (ssid_len_socket_port > 5) {
                    return;
                }
                keyvalue_start_pos += 1;

                // String upto 5 byte hub wifi socket 远程端口的字符串
                if (keyvalue_start_pos + ssid_len_socket_port > data.length) {
                    return;
                }

                byte[] ssid_bytes_socket_port = HexUtil.byteIntArrayToByteArray(keyvalue_start_pos, ssid_len_socket_port, data);

                if (null == ssid_bytes_socket_port) {
                    return;
                }
                int port = 0;
                try {
                    // The port is sent as decimal ASCII digits, so "8080" becomes 8080. Anything
                    // that fails to parse drops the whole record.
                    port = Integer.valueOf(new String(ssid_bytes_socket_port));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    return;
                }

                // The first argument is always false in this decoder, and the result flag and
                // socket details come from the bytes above.
                GetOrSetWifiSocketInfo instanceSocket = new GetOrSetWifiSocketInfo(false,
                        isSetHubSocketInfoSuccess,
                        new WifiSocketInfo(ssid_socket,
                                port,
                                instanceNetworkProtocol,
                                instanceRole));
                if (!GetOrSetWifiSocketInfo.isValid(instanceSocket)) {
                    return;
                }
                parseRecieveDataCallback.onParseRecieveData(address,productType,keyvalue, instanceSocket);
                break;

            case 7:
                Log.i(TAG, "decodePublicHubDataCmdId DOWNLOAD_HUB_REMARKS_INFO.");
                // Between 1 and 40 bytes are passed to the callback as a raw byte array, with no
                // decoding into text.
                if (len < 1
                        || len > 40) {
                    return;
                }
                // string   upto 40 byte 模组日志名
                // String   upto 40 byte HUB端备注
                byte[] array = HexUtil.byteIntArrayToByteArray(keyvalue_start_pos, len, data);

                parseRecieveDataCallback.onParseRecieveData(address,productType,keyvalue, array);

                break;

            case 8:
                Log.i(TAG, "decodePublicHubDataCmdId DOWNLOAD_HUB_IP.");
                // Value layout: three length-prefixed strings for IP, gateway and subnet. With an
                // IP length of 11, the IP sits at startPos+4..+14 and the gateway length at +15.
                if (len < 6) {
                    return;
                }

                temp_start_pos = startPos + 4;

                // int  1byte ip字符串长度
                int ssid_len_ip = data[keyvalue_start_pos];
                keyvalue_start_pos = temp_start_pos + ssid_len_ip;
                // The extra one covers the next length byte, which is read right after this
                // string.
                if (keyvalue_start_pos + 1 > data.length) {
                    return;
                }

                // String   upto 40 byte 模组 IP 地址
                byte[] ssid_bytes_ip = HexUtil.byteIntArrayToByteArray(temp_start_pos, ssid_len_ip, data);
                if (null == ssid_bytes_ip) {
                    return;
                }
                String ssid_ip = new String(ssid_bytes_ip);

                // int  1byte 网关字符串长度
                int gw_len_ip = data[keyvalue_start_pos];

                temp_start_pos = keyvalue_start_pos + 1;
                keyvalue_start_pos = temp_start_pos + gw_len_ip;
                if (keyvalue_start_pos + 1 > data.length) {
                    return;
                }

                // String   upto 40 byte 模组的网关
                byte[] gw_bytes_ip = HexUtil.byteIntArrayToByteArray(temp_start_pos, gw_len_ip, data);
                if (null == gw_bytes_ip) {
                    return;
                }
                String gw_ip = new String(gw_bytes_ip);

                // int  1byte 子网干字符串长度
                int zw_len_ip = data[keyvalue_start_pos];

                temp_start_pos = keyvalue_start_pos + 1;
                keyvalue_start_pos = temp_start_pos + zw_len_ip;
                // No extra byte here, because the subnet string is the last field.
                if (keyvalue_start_pos > data.length) {
                    return;
                }

                // String   upto 40 byte 模组的子网干
                byte[] zw_bytes_ip = HexUtil.byteIntArrayToByteArray(temp_start_pos, zw_len_ip, data);
                if (null == zw_bytes_ip) {
                    return;
                }
                String zw_ip = new String(zw_bytes_ip);

                HubIpInfo hubIpInfo = new HubIpInfo(ssid_ip, gw_ip, zw_ip);
                if(!HubIpInfo.isValid(hubIpInfo)) {
                    return;
                }
                parseRecieveDataCallback.onParseRecieveData(address,productType,keyvalue, hubIpInfo);
                break;

            case 10:
                Log.i(TAG, "decodePublicHubDataCmdId DOWNLOAD_HUB_WIFI_STATUS.");
                // Exactly two bytes: configuration status first, connection status second.
                if (len != 2) {
                    return;
                }

                WifiStatus wifiStatus = new WifiStatus(WifiStatus.WifiConfigStatus.getInstance(data[keyvalue_start_pos]),
                        WifiStatus.WifiConnectionStatus.getInstance(data[startPos + 4]));
                if (!WifiStatus.isValid(wifiStatus)) {
                    return;
                }
                parseRecieveDataCallback.onParseRecieveData(address,productType,keyvalue, wifiStatus);
                break;

            case 9:
                Log.i(TAG, "decodePublicHubDataCmdId DOWNLOAD_HUB_SCANED_WIFI_LIST.");
                // Value layout: total packet count, packet index, WiFi model selector, then
                // comma-separated SSID text filling the rest. The text is len - 3 bytes and starts
                // at startPos+6.
                if (len < 4
                        || len > 83) {
                    return;
                }
                // int. 1 byte 总 packet 数量
                int totalPackageNum = data[keyvalue_start_pos];

                // int. 1 byte 当前包的编号
                int currentPackageIndex = data[startPos + 4];
                temp_start_pos = startPos + 6;

                // int   1byte	复位到哪个 WIFI 模组(0:wifi model name 1:hub wifi model name)
                WifiModel wifiModel = WifiModel.getInstance(data[temp_start_pos - 1]);
                if (null == wifiModel) {
                    return;
                }

                // string   当前 packet 对应的 wifi SSID的名字  已 , 分开
                String wifiInfoStr;

                byte[] bytes = HexUtil.byteIntArrayToByteArray(temp_start_pos, len - 3, data);
                if (null == bytes) {
                    return;
                }
                // Decoded as UTF-8, and an empty text drops the packet. Each packet is reported on
                // its own with its index and total, and nothing here joins them together.
                wifiInfoStr = HexUtil.getUTF_8String(bytes);
                Log.i(TAG, "decodePublicHubDataCmdId DOWNLOAD_HUB_SCANED_WIFI_LIST. " +
                        "pkgIndex:" + currentPackageIndex +
                        " totalPkgNum:" + totalPackageNum +
                        " wifiInfoStr:\n" + wifiInfoStr);
                if (TextUtils.isEmpty(wifiInfoStr)) {
                    return;
                }
                parseRecieveDataCallback.onParseRecieveData(address,productType,keyvalue,
                        new WifiListData(totalPackageNum,
                                currentPackageIndex,
                                wifiModel,
                                wifiInfoStr));
                break;
        }
    }

    /**
     * 未知指令
     *
     * @param data     解析的原始数据
     * @param startPos 数据开始位置
     * @param len      数据长度
     */
    public void decodePublicUnknownCmdId(String address, int productType, int[] data, int startPos, int len) {
        // The key byte is reported as the command id. The len value bytes, starting three
        // positions after it, are copied into a new array of exactly that length, so key 9 with
        // len 2 reports cmdID 9 and a two-element array.
        int cmdID = data[KEY_Pos + startPos];
        int[] newdata = new int[len];
        System.arraycopy(data, KEY_VAL_Pos + startPos, newdata, 0, len);
        parseRecieveDataCallback.onParseReceiveUnknownData(address,productType,cmdID, newdata);

    }


    /***** 私有功能模块 解析方法 *****/

    /**
     * 私有功能解析，暂时未使用
     */
    public void DecodePrivateUnknowCmdid(String address, int productType, int[] data, int startPos, int len) {

        int keyvalue = data[KEY_Pos + startPos];

    }


}
