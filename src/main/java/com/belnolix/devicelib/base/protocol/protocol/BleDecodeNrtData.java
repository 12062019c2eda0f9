/*
 * Decodes non-real-time history packets from one BLE device into entity lists held in a single
 * NrtDataTypeModel, and reports results through an AppLayerGroupData.ParseRecieveDataCallback.
 * DecodePublicGetNrtDataCmdid is the entry point: it checks the sender's MAC, then routes command
 * 4 to the common history decoder and command 7 to the file decoder, each of which switches on the
 * key byte at stop. History keys add records to the shared model across calls until key 255 hands
 * the whole model to the callback, while file content and unknown keys go to the callback at once.
 * onClearHistoryData empties the model and forgets the MAC so that a new session can start.
 */
package com.belnolix.devicelib.base.protocol.protocol;

import android.content.Context;
import android.util.Log;

import com.belnolix.devicelib.base.protocol.applayer.AppLayerGroupData;
import com.belnolix.devicelib.base.protocol.entity.Array;
import com.belnolix.devicelib.base.protocol.entity.DaysTotal;
import com.belnolix.devicelib.base.protocol.entity.FileInfo;
import com.belnolix.devicelib.base.protocol.entity.HeartRateData;
import com.belnolix.devicelib.base.protocol.entity.NrtDataTypeModel;
import com.belnolix.devicelib.base.protocol.entity.PureStepHistoryData;
import com.belnolix.devicelib.base.protocol.entity.SleepData;
import com.belnolix.devicelib.base.protocol.entity.SportTypeCntEntity;
import com.belnolix.devicelib.base.protocol.entity.StepData;
import com.belnolix.devicelib.base.protocol.interfaces.ClearHistoryDataCallback;
import com.belnolix.devicelib.utils.BleConstanst;
import com.belnolix.devicelib.utils.HexUtil;
import com.belnolix.devicelib.utils.LogUtils;
import com.belnolix.devicelib.utils.TimeUtils;
import com.belnolix.devicelib.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Implements ClearHistoryDataCallback so that a clear notification resets the accumulated records
 * and the bound MAC address.
 */
public class BleDecodeNrtData implements ClearHistoryDataCallback {

    private static final String TAG = "BleDecodeNrtData";

    private static Context context;

    /**
     * Collects decoded records across every key and packet of a session. It is never reassigned,
     * only emptied in onClearHistoryData, and this same instance is passed to the callback on key
     * 255.
     */
    private NrtDataTypeModel nrtDataTypeModel = new NrtDataTypeModel();

    private static final int KEY_LEN = 1;
    /**
     * In a key block the key byte sits at stop and the values begin at stop + KEY_VAL_Pos, that is
     * stop + 3; both decoders use that as dataStart.
     */
    private static final int KEY_VAL_LEN_Pos = 2;
    private static final int KEY_HEADER_LEN = KEY_LEN + 1;


    /**
     * Stays null until set. Key 255, file content and unknown keys call it directly, so it must be
     * set before any of those are decoded.
     */
    private AppLayerGroupData.ParseRecieveDataCallback parseRecieveDataCallback = null;

    private static final int CMDID_Pos = 0;
    private static final int VERSION_AND_UTILIZE_Pos = CMDID_Pos + 1;
    private static final int PACKET_HEADER_LEN = VERSION_AND_UTILIZE_Pos + 1;


    private static final int KEY_Pos = 0;
    private static final int KEY_VAL_Pos = KEY_VAL_LEN_Pos + 1;


    private static final int VERSION_DEFAULT_MSK = 0xF0;
    private static final int UTILIZE_PRIVATE_MSK = 0x08;


    private static final int ACK_MSK = 0x03;
    private static final int CONFIRM_ACK_MSK = 0X01;

    private static final int ACK_SUCCESS = 0x00;
    private static final int ACK_LEN_VALID_ERROR = 0x01;

    public AppLayerGroupData.ParseRecieveDataCallback getParseRecieveDataCallback() {
        return parseRecieveDataCallback;
    }

    public void setParseRecieveDataCallback(AppLayerGroupData.ParseRecieveDataCallback parseRecieveDataCallback) {
        this.parseRecieveDataCallback = parseRecieveDataCallback;
    }

    private String mac;

    /**
     * Binds this decoder to the first address that Utils.isMac accepts and stores it. Later calls
     * match only that address, ignoring case. Until a valid address arrives, invalid ones return
     * false and leave the field null.
     */
    public boolean checkMac(String mac) {
        if (this.mac == null) {
            boolean isMacAddress = Utils.isMac(mac);
            if (isMacAddress) {
                setMac(mac);
            }
            return isMacAddress;
        } else {
            return this.mac.equalsIgnoreCase(mac);
        }

    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    /**
     * Entry point for one key block of a history packet. Packets from a MAC other than the bound
     * one are dropped, and commands other than 4 and 7 are ignored without any callback.
     */
    public void DecodePublicGetNrtDataCmdid(String mac, int cmdid, int[] buffer, int stop, int length) {
        if (!checkMac(mac)) return;
        switch (cmdid) {
            case 4:  // common history data
                decodePublicCommonNrtData(mac, cmdid, buffer, stop, length);
                break;
            case 7:  // fit file data
                decodePublicFileNrtData(mac, cmdid, buffer, stop, length);
                break;
        }
    }


    /**
     * Decodes one key of the common history data. The key is at {@code stop},
     * its values start at {@code stop + KEY_VAL_Pos}.
     *
     * @param cmdid
     * @param buffer
     * @param stop
     * @param length
     */

    public void decodePublicCommonNrtData(String mac,int cmdid, int[] buffer, int stop, int length) {
        // Every key of this command carries its values from stop + 3 on, and packetLen is an
        // offset from here. The loops run while packetLen is below length, so length is the count
        // of value bytes.
        int dataStart = stop + KEY_VAL_Pos;
        int packetLen;
        int dataByteCount;
        long time;
        long interval;
        String timeStamp;
        String markTime;
        int steads, kcl;
        int hour;
        int uers;
        int stotf;
        int weight;
        int saveDataField;

        // Formats with the default time zone, after the zone offset has already been taken off the
        // device seconds. It is created on each call because SimpleDateFormat is not thread-safe.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        String DATA_KEY = "DATA_KEY";
        LogUtils.i(TAG, BleConstanst.BLE_COMMUNICATION_DATA, DATA_KEY + "==" + buffer[stop]);
        switch (buffer[stop]) {
            case 1: // steps and calories per minute
                LogUtils.i(TAG, BleConstanst.BLE_COMMUNICATION_DATA, "\u8fd0\u52a8\u7ec6\u5206\u6570\u636e-------");
                // Keys are decoded only when their bit is set in SaveDataField: 1 for keys 1, 9
                // and 10, 2 for heart rate, 0x10 for sleep and 0x20 for daily totals. A clear bit
                // drops the whole key.
                if ((Array.deviceSurport.SaveDataField & 1) == 0) {
                    break;
                }
                packetLen = 0;
                // Each block is one count byte, a 4-byte big-endian start time in seconds, and
                // then pairs of step and calorie bytes, one pair per minute.
                while (length > packetLen) {
                    if (!isInBuffer(buffer, dataStart + packetLen, KEY_LEN + 4)) {
                        break;
                    }
                    dataByteCount = buffer[dataStart + packetLen];
                    // Bytes 0x01, 0x02, 0x03, 0x04 combine big-endian to 0x01020304, which is then
                    // treated as seconds.
                    time = (buffer[dataStart + packetLen + 1] << 24) + (buffer[dataStart + packetLen + 2] << 16) + (buffer[dataStart + packetLen + 3] << 8) + buffer[dataStart + packetLen + 4];
                    time = time - TimeUtils.getZoneOffset();
                    packetLen += KEY_LEN + 4;
                    // The count is rounded down to whole pairs, so a count of 5 checks and decodes
                    // 4 bytes, giving two minutes. A block that does not fit ends the key.
                    if (!isInBuffer(buffer, dataStart + packetLen, dataByteCount / 2 * 2)) {
                        break;
                    }
                    for (int timeline = 0; timeline < dataByteCount / 2; timeline++) {
                        StepData stepData = new StepData();
                        steads = buffer[dataStart + packetLen];
                        kcl = buffer[dataStart + packetLen + 1];
                        timeStamp = sdf.format(new Date(time * 1000L).getTime());
                        // The first ten characters of the timestamp are the yyyy-MM-dd date, used
                        // as the grouping mark.
                        markTime = timeStamp.substring(0, 10);
                        stepData.setSteptime(timeStamp);
                        stepData.setStepdata(steads);
                        stepData.setCaloriedata(kcl);
                        stepData.setMarktime(markTime);
                        stepData.setUtctime((int) time);
                        nrtDataTypeModel.getListstep().add(stepData);
                        packetLen += 2;
                        // Each pair covers one minute, so a block starting at 08:00:00 with three
                        // pairs yields 08:00, 08:01 and 08:02.
                        time = time + 60L;
                    }
                }
                break;
            case 2: // heart rate, one value every 600 s
            case 7: // heart rate, one value every 5 s
            case 8: // heart rate, one value every 2 s
                // The key selects the spacing between samples. For example, key 7 with ten bytes
                // spans 50 s, from t to t + 45.
                interval = buffer[stop] == 2 ? 600L : (buffer[stop] == 7 ? 5L : 2L);
                LogUtils.i(TAG, BleConstanst.BLE_COMMUNICATION_DATA, "\u89e3\u6790\u5fc3\u7387\u6570\u636e-------");
                if ((Array.deviceSurport.SaveDataField & 2) == 0) {
                    break;
                }
                packetLen = 0;
                while (length > packetLen) {
                    if (!isInBuffer(buffer, dataStart + packetLen, 1 + 4)) {
                        break;
                    }
                    dataByteCount = buffer[dataStart + packetLen];
                    time = (buffer[dataStart + packetLen + 1] << 24) + (buffer[dataStart + packetLen + 2] << 16) + (buffer[dataStart + packetLen + 3] << 8) + buffer[dataStart + packetLen + 4];
                    packetLen += 1 + 4;
                    time = time - TimeUtils.getZoneOffset();
                    // Here every data byte is one heart rate value, so the whole count must fit in
                    // the buffer. Otherwise the key stops without adding this block.
                    if (!isInBuffer(buffer, dataStart + packetLen, dataByteCount)) {
                        break;
                    }
                    int[] HzheartRate = new int[dataByteCount];
                    System.arraycopy(buffer, dataStart + packetLen, HzheartRate, 0, dataByteCount);
                    for (int number = 0; number < dataByteCount; number++) {
                        kcl = HzheartRate[number];
                        HeartRateData heartRateData = new HeartRateData();
                        heartRateData.setUtc(time * 1000L);
                        heartRateData.setTime(sdf.format(heartRateData.getUtc()));
                        heartRateData.setHeartRate(kcl);
                        nrtDataTypeModel.getListHeartRateData().add(heartRateData);
                        time = time + interval;
                    }
                    // Skips past the values just copied, so the next block header is read right
                    // after them.
                    packetLen += dataByteCount;
                }
                break;
            case 3:
                LogUtils.i(TAG, BleConstanst.BLE_COMMUNICATION_DATA, "\u5355\u8f66\u6570\u636e-------");
                // Keys 3 and 4 only log and read the field; they add nothing to the model.
                saveDataField = Array.deviceSurport.SaveDataField;
                break;
            case 4:
                LogUtils.i(TAG, BleConstanst.BLE_COMMUNICATION_DATA, "\u8bad\u7ec3\u6570\u636e-------");
                saveDataField = Array.deviceSurport.SaveDataField;
                break;
            case 5: // sleep data, one value every 300 s
                LogUtils.i(TAG, BleConstanst.BLE_COMMUNICATION_DATA, "\u7761\u7720\u6570\u636e-------");
                if ((Array.deviceSurport.SaveDataField & 0x10) == 0) {
                    break;
                }
                packetLen = 0;
                // Each block is a count byte and a 4-byte start time, followed by one byte per
                // 300-second sleep sample.
                while (length > packetLen) {
                    if (!isInBuffer(buffer, dataStart + packetLen, 4 + 1)) {
                        break;
                    }
                    dataByteCount = buffer[dataStart + packetLen];
                    time = (buffer[dataStart + packetLen + 1] << 24) + (buffer[dataStart + packetLen + 2] << 16) + (buffer[dataStart + packetLen + 3] << 8) + buffer[dataStart + packetLen + 4];
                    packetLen += 4 + 1;
                    if (!isInBuffer(buffer, dataStart + packetLen, dataByteCount)) {
                        break;
                    }
                    time = time - TimeUtils.getZoneOffset();
                    // A start time below this threshold is only logged as an error; the block is
                    // still decoded with that time.
                    if (time < 0x3B9ACA00) {
                        LogUtils.e(TAG, BleConstanst.BLE_DECODE_RECEIVE_DATA, "\u7761\u7720\u6570\u636e\u9519\u8bef\uff01\uff01\uff01\uff01");
                    }
                    for (int timeline = 0; timeline < dataByteCount; timeline++) {
                        SleepData sleepData = new SleepData();
                        long sleep_time = time * 1000L;
                        uers = buffer[dataStart + packetLen];
                        timeStamp = sdf.format(new Date(sleep_time).getTime());
                        sleepData.setSleeptime(time);
                        sleepData.setSleepdata(uers);
                        hour = Integer.valueOf(timeStamp.substring(11, 13));
                        // values after noon belong to the night of the next day
                        if (hour <= 12) {
                            markTime = timeStamp.substring(0, 10);
                            sleepData.setMarktime(markTime);
                        } else {
                            // Adding 12 hours moves late hours onto the next date. For example,
                            // 23:10 on the 5th becomes 11:10 on the 6th, so it is marked the 6th,
                            // while 12:59 keeps hour 12 and stays on its own date.
                            sleep_time = sleep_time + 43200000;
                            markTime = sdf.format(new Date(sleep_time).getTime());
                            markTime = markTime.substring(0, 10);
                            sleepData.setMarktime(markTime);
                        }
                        LogUtils.i(TAG, BleConstanst.BLE_DECODE_RECEIVE_DATA, "\u7761\u7720\u6570\u636e\uff1a" + sleepData.toString());
                        nrtDataTypeModel.getListsleep().add(sleepData);
                        packetLen += 1;
                        // Sleep samples are 5 minutes apart, and the stored sleeptime is in
                        // seconds, not milliseconds.
                        time = time + 300L;
                    }
                }
                break;
            case 6: // totals per day
                LogUtils.i(TAG, BleConstanst.BLE_COMMUNICATION_DATA, "\u6bcf\u5929\u7684\u603b\u6570\u636e-------");
                if ((Array.deviceSurport.SaveDataField & 0x20) == 0) {
                    break;
                }
                packetLen = 0;
                while (length > packetLen) {
                    // Each day record is 12 bytes: UTC, total steps and total calories, each 4
                    // bytes big-endian. Only the first 4 are checked here. The try blocks catch a
                    // read that runs past the array, so that value becomes 0 and packetLen still
                    // advances by 12.
                    if (!isInBuffer(buffer, dataStart + packetLen, 4)) {
                        break;
                    }
                    long utc = (buffer[dataStart + packetLen] << 24) + (buffer[dataStart + packetLen + 1] << 16) + (buffer[dataStart + packetLen + 2] << 8) + buffer[dataStart + packetLen + 3];
                    int totalSteps;
                    try {
                        totalSteps = (buffer[dataStart + packetLen + 4] << 24) + (buffer[dataStart + packetLen + 5] << 16) + (buffer[dataStart + packetLen + 6] << 8) + buffer[dataStart + packetLen + 7];
                    } catch (Exception e) {
                        LogUtils.e(TAG, BleConstanst.BLE_FLOW_KEY_CONNECT, "\u540c\u6b65\u5f02\u5e38  " + e.getMessage());
                        totalSteps = 0;
                    }
                    int totalKcl;
                    try {
                        totalKcl = (buffer[dataStart + packetLen + 8] << 24) + (buffer[dataStart + packetLen + 9] << 16) + (buffer[dataStart + packetLen + 10] << 8) + buffer[dataStart + packetLen + 11];
                    } catch (Exception e) {
                        LogUtils.e(TAG, BleConstanst.BLE_FLOW_KEY_CONNECT, "\u540c\u6b65\u5f02\u5e38  " + e.getMessage());
                        totalKcl = 0;
                    }
                    packetLen += 12;
                    time = utc - TimeUtils.getZoneOffset();
                    timeStamp = sdf.format(new Date(time * 1000L).getTime());
                    DaysTotal daysTotal = new DaysTotal();
                    // The stored utc is the raw device value, while the time string uses the value
                    // after the zone offset is taken off.
                    daysTotal.setUtc((int) utc);
                    daysTotal.setTotalStpe(totalSteps);
                    // Integer division, so a raw value of 1234 is stored as 123.
                    daysTotal.setTotalKcl(totalKcl / 10);
                    daysTotal.setTime(timeStamp);
                    nrtDataTypeModel.getListdaysTotal().add(daysTotal);
                    LogUtils.i(TAG, BleConstanst.BLE_DECODE_RECEIVE_DATA, "\u6574\u5929\u6570\u636e\uff1a" + daysTotal.toString());
                }
                break;
            case 9: // step counts per 15 minutes
                LogUtils.i(TAG, BleConstanst.BLE_COMMUNICATION_DATA, "\u6b65\u6570\u6570\u636e-------key:9");
                if ((Array.deviceSurport.SaveDataField & 1) == 0) {
                    break;
                }
                packetLen = 0;
                while (length > packetLen) {
                    if (!isInBuffer(buffer, dataStart + packetLen, 6)) {
                        break;
                    }
                    // The header is 6 bytes: data length, 4-byte start UTC, and the minutes
                    // covered by the last slot; the body then holds 2-byte step counts.
                    int dataLen = buffer[dataStart + packetLen];

                    long startUtc = HexUtil.byteIntArrayToInt(buffer[dataStart + packetLen + 1], buffer[dataStart + packetLen + 2], buffer[dataStart + packetLen + 3], buffer[dataStart + packetLen + 4]);
                    int duration = buffer[dataStart + packetLen + 5];  // minutes of the last slot
                    packetLen += 6;
                    if (!isInBuffer(buffer, dataStart + packetLen, dataLen)) {
                        break;
                    }
                    startUtc = startUtc - TimeUtils.getZoneOffset();

                    int[] dataBody = new int[dataLen];
                    System.arraycopy(buffer, dataStart + packetLen, dataBody, 0, dataLen);

                    // Reads the body as two-byte pairs. With dataLen 6 it reads pairs at i = 1, 3
                    // and 5; an odd final byte is never read.
                    for (int i = 1; i < dataLen; i = i + 2) {
                        PureStepHistoryData pstpHistory = new PureStepHistoryData();
                        pstpHistory.setSteps(HexUtil.byteIntArrayToInt(dataBody[i - 1], dataBody[i]));
                        pstpHistory.setStartUTC(startUtc * 1000L);
                        pstpHistory.setStartTime(sdf.format(pstpHistory.getStartUTC()));
                        // Only the pair that ends exactly at dataLen takes the header duration;
                        // every other slot is 15 minutes. With dataLen 6, slots 1 and 2 get 15 and
                        // slot 3 gets duration.
                        if (i + 1 == dataLen) {
                            pstpHistory.setDurationInMinutes(duration);
                        } else {
                            pstpHistory.setDurationInMinutes(15);
                        }
                        nrtDataTypeModel.getPureStepHistoryDataList().add(pstpHistory);

                        // Each slot starts 900 s after the previous one, whatever its duration.
                        startUtc = startUtc + (15 * 60);
                    }
                    packetLen += dataLen;
                }
                break;
            case 10: // KB100 sport types

                if ((Array.deviceSurport.SaveDataField & 1) == 0)
                    break;
                LogUtils.i(TAG, BleConstanst.BLE_COMMUNICATION_DATA, "KB100\u8fd0\u52a8\u7ec6\u5206\u6570\u636e-------");
                long utc_start = 0;
                long utc_end = 0;
                packetLen = 0;
                // A record needs at least 11 bytes: weight, user number, sport count, and 4-byte
                // start and end UTC.
                while (length > (packetLen + 10)) {
                    if (!isInBuffer(buffer, dataStart + packetLen, 11)) {
                        break;
                    }

                    weight = HexUtil.byteIntArrayToInt(buffer[dataStart + packetLen]);
                    packetLen += 1;
                    uers = HexUtil.byteIntArrayToInt(buffer[dataStart + packetLen]);
                    packetLen += 1;
                    stotf = HexUtil.byteIntArrayToInt(buffer[dataStart + packetLen]);
                    packetLen += 1;

                    // The start and end times are taken from the device seconds with the zone
                    // offset subtracted, then stored in milliseconds.
                    utc_start = HexUtil.byteIntArrayToLong(buffer[dataStart + packetLen], buffer[dataStart + packetLen + 1], buffer[dataStart + packetLen + 2], buffer[dataStart + packetLen + 3]);
                    utc_start = utc_start - TimeUtils.getZoneOffset();
                    packetLen += 4;
                    utc_end = HexUtil.byteIntArrayToLong(buffer[dataStart + packetLen], buffer[dataStart + packetLen + 1], buffer[dataStart + packetLen + 2], buffer[dataStart + packetLen + 3]);
                    utc_end = utc_end - TimeUtils.getZoneOffset();
                    packetLen += 4;

                    SportTypeCntEntity sportTypeCntEntity = new SportTypeCntEntity();
                    sportTypeCntEntity.setWeight(weight);
                    sportTypeCntEntity.setUserNumber(uers);
                    sportTypeCntEntity.setSportCnt(stotf);
                    sportTypeCntEntity.setStartSportUtc(utc_start * 1000L);
                    sportTypeCntEntity.setEndSportUtc(utc_end * 1000L);

                    // Reads 3-byte entries, a type byte and a 2-byte duration, until fewer than 3
                    // value bytes remain. Leaving this loop also fails the outer condition, so
                    // each key yields one entity.
                    while (length > (packetLen + 2)) {
                        if (!isInBuffer(buffer, dataStart + packetLen, 3)) {
                            break;
                        }
                        int sportType = HexUtil.byteIntArrayToInt(buffer[dataStart + packetLen]);
                        packetLen += 1;
                        long sportDuration = HexUtil.byteIntArrayToLong(buffer[dataStart + packetLen], buffer[dataStart + packetLen + 1]);
                        packetLen += 2;

                        SportTypeCntEntity.SingleSportTypeTimer singleSportTypeTimer = new SportTypeCntEntity.SingleSportTypeTimer();
                        // Maps the raw type byte through SportType.getInstance; the duration is
                        // stored as read.
                        singleSportTypeTimer.setSportType(SportTypeCntEntity.SportType.getInstance(sportType));
                        singleSportTypeTimer.setSportDuration(sportDuration);
                        sportTypeCntEntity.getSingleSportTypeCntList().add(singleSportTypeTimer);

                    }

                    nrtDataTypeModel.getListSportTypeCntData().add(sportTypeCntEntity);
                }

                break;
            case 255: // end of history data
                LogUtils.i(TAG, BleConstanst.BLE_COMMUNICATION_DATA, "\u7ed3\u675f\u5305\u6570\u636e-------");
                LogUtils.i(TAG, BleConstanst.BLE_DECODE_RECEIVE_DATA, "\u89e3\u6790\u5927\u6570\u636e\u7ed3\u675f\uff1a");
                Log.d("ble-NrtDateDecode", "Nrt END ");
                // Clearing this shared flag marks the history transfer as finished for other code
                // that reads Array.isGettingNrtData.
                Array.isGettingNrtData = false;
                // Hands over the whole accumulated model under key 255. The model is not emptied
                // here, so without onClearHistoryData the next session adds to these lists.
                parseRecieveDataCallback.onParseRecieveData(mac,cmdid, 255, nrtDataTypeModel);
                break;
            default: // keys this class does not know are passed on raw
                // Keys with no case here are handed to the callback as raw values rather than
                // dropped.
                decodePublicUnknownHistoryData( mac,cmdid, buffer, stop, length);

        }

    }

    /**
     * Decodes one key of the FIT file data.
     *
     * @param cmdid
     * @param buffer
     * @param stop
     * @param length
     */
    public void decodePublicFileNrtData(String mac, int cmdid, int[] buffer, int stop, int length) {
        // File commands use the same layout, with values from stop + 3. packetLen counts bytes
        // consumed within this key.
        int dataStart = stop + KEY_VAL_Pos;
        int packetLen = 0;
        int fileNameLen, fileIndex;

        String DATA_KEY = "DATA_KEY";
        LogUtils.i(TAG, BleConstanst.BLE_COMMUNICATION_DATA, DATA_KEY + "==" + buffer[stop]);
        switch (buffer[stop]) {
            case 1: // list of file names
                LogUtils.i(TAG, BleConstanst.BLE_COMMUNICATION_DATA, "Fit\u6587\u4ef6\u540d\u5217\u8868\u6570\u636e-------");
                // Each entry is a 1-byte name length, a 4-byte big-endian file index, and the name
                // bytes, which are turned into an ASCII string and stored as a FileInfo in the
                // model.
                while (length > packetLen) {
                    if (!isInBuffer(buffer, dataStart + packetLen, KEY_LEN + 4)) {
                        break;
                    }
                    fileNameLen = HexUtil.byteIntArrayToInt(buffer[dataStart + packetLen]);
                    packetLen += KEY_LEN;
                    fileIndex = HexUtil.byteIntArrayToInt(buffer[dataStart + packetLen], buffer[dataStart + packetLen + 1], buffer[dataStart + packetLen + 2], buffer[dataStart + packetLen + 3]);
                    packetLen += 4;
                    // A name longer than the rest of the buffer ends the list; entries already
                    // read stay in the model.
                    if (!isInBuffer(buffer, dataStart + packetLen, fileNameLen)) {
                        break;
                    }
                    byte[] fileName_bt = HexUtil.byteIntArrayToByteArray(dataStart + packetLen, fileNameLen, buffer);
                    String str = HexUtil.getASCIIString(fileName_bt);
                    nrtDataTypeModel.getListFileInfo().add(new FileInfo(fileNameLen, fileIndex, str));
                    packetLen += fileNameLen;
                }
                break;

            case 2: // file content
                // File content is one length byte followed by that many bytes.
                if (!isInBuffer(buffer, stop + KEY_VAL_Pos, 1)) {
                    break;
                }
                int dataByteCount = HexUtil.byteIntArrayToInt(buffer[stop + KEY_VAL_Pos]);
                // The length must be from 1 to 80 and fully present in the buffer. A length of 0,
                // above 80, or too long for the buffer is skipped without a callback.
                if (dataByteCount > 0 && dataByteCount <= 80 && isInBuffer(buffer, stop + KEY_VAL_Pos + 1, dataByteCount)) {
                    byte[] fileData = HexUtil.byteIntArrayToByteArray(stop + KEY_VAL_Pos + 1, dataByteCount, buffer);
                    LogUtils.i(TAG, BleConstanst.BLE_COMMUNICATION_DATA, "Fit\u6587\u4ef6\u6570\u636e-------Array.deviceSurport.SaveDataField:" + Array.deviceSurport.SaveDataField + " fileData:" + HexUtil.encodeHexStr(fileData));
                    // Content goes straight to the callback as bytes and is not kept in the model,
                    // so the receiver must keep the chunks in order.
                    parseRecieveDataCallback.onParseRecieveData(mac,cmdid, 2, fileData);
                }
                break;
            case 255: // end of file data
                LogUtils.i(TAG, BleConstanst.BLE_COMMUNICATION_DATA, "\u7ed3\u675f\u5305\u6570\u636e-------");
                LogUtils.i(TAG, BleConstanst.BLE_DECODE_RECEIVE_DATA, "\u89e3\u6790\u5927\u6570\u636e\u7ed3\u675f\uff1a");
                Log.d("ble-NrtDateDecode", "Nrt END ");
                Array.isGettingNrtData = false;
                parseRecieveDataCallback.onParseRecieveData(mac,cmdid, 255, nrtDataTypeModel);
                break;
            // Other file keys are ignored.
            default:
                break;
        }
    }

    /**
     * Copies length values that start at stop + 3, the same offset as known keys, and passes them
     * with the key byte to onParseReceiveUnknownData. If they do not all fit in the buffer,
     * nothing is reported.
     */
    public void decodePublicUnknownHistoryData(String mac,int cmdid,int[]buffer,int stop,int length){
        int key = buffer[stop];
        if (!isInBuffer(buffer, stop + KEY_HEADER_LEN + 1, length)) {
            return;
        }
        int[] copyData = new int[length];
        System.arraycopy(buffer, stop + KEY_HEADER_LEN + 1, copyData, 0, length);
        parseRecieveDataCallback.onParseReceiveUnknownData(mac,cmdid,key,copyData);
    }

    /**
     * Checks that count items starting at from lie inside the array. Comparing from with
     * buffer.length - count cannot overflow once count is at least 0. For example, with length 10:
     * from 6 and count 4 is true, but from 6 and count 5 is false.
     */
    private static boolean isInBuffer(int[] buffer, int from, int count) {
        return buffer != null && from >= 0 && count >= 0 && from <= buffer.length - count;
    }

    @Override
    public void onClearHistoryData(int type, int cmdid, Object object) {
        if(nrtDataTypeModel==null) return;

        setMac(null);
        if(nrtDataTypeModel.getListsleep()!=null)nrtDataTypeModel.getListsleep().clear();
        if(nrtDataTypeModel.getListstep()!=null)nrtDataTypeModel.getListstep().clear();
        if(nrtDataTypeModel.getListdaysTotal()!=null)nrtDataTypeModel.getListdaysTotal().clear();
        if(nrtDataTypeModel.getListHeartRateData()!=null)nrtDataTypeModel.getListHeartRateData().clear();
        if(nrtDataTypeModel.getListSportTypeCntData()!=null)nrtDataTypeModel.getListSportTypeCntData().clear();
        if(nrtDataTypeModel.getListFileInfo()!=null)nrtDataTypeModel.getListFileInfo().clear();
        if(nrtDataTypeModel.getPureStepHistoryDataList()!=null)nrtDataTypeModel.getPureStepHistoryDataList().clear();
    }

}
