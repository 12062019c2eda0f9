/*
 * Parses CSC Measurement packets into raw counters and turns the change since the previous packet
 * into crank and wheel rates. Its only state is lastData: each call parses, computes rates against
 * the stored reading and then replaces it. Calls must therefore arrive in packet order, with one
 * instance per sensor.
 */
package com.belnolix.devicelib.cadence.protocol;

import com.belnolix.devicelib.cadence.api.entity.CadencePrimitivEntity;
import com.belnolix.devicelib.cadence.api.entity.CadenceSportEntity;

/**
 * @function 解析标准 CSC Measurement(2A5B)，由相邻两次数据计算转速
 * <p>
 * 格式(低位在前)：标志位 1 字节；bit0 置位时为车轮累计圈数(4 字节)和最后事件时间(2 字节)；
 * bit1 置位时为曲柄累计圈数(2 字节)和最后事件时间(2 字节)。时间单位为 1/1024 秒。
 */
public class CadenceModel {

    private static final int WHEEL_DATA_PRESENT = 0x01;
    private static final int CRANK_DATA_PRESENT = 0x02;

    private CadencePrimitivEntity lastData = null;

    /**
     * @return 由上一次和本次数据算出的转速，第一次数据或时间未变时转速为0
     */
    public CadenceSportEntity handleCadenceData(byte[] value) {
        // Expects at least the flags byte.
        int flags = value[0] & 0xFF;
        int index = 1;
        long wheelRevolutions = 0;
        int wheelEventTime = 0;
        int crankRevolutions = 0;
        int crankEventTime = 0;
        // If a block is flagged but the packet is shorter than its declared size, the block is
        // skipped and its values stay 0.
        if ((flags & WHEEL_DATA_PRESENT) != 0 && value.length >= index + 6) {
            wheelRevolutions = readLittleEndian(value, index, 4);
            wheelEventTime = (int) readLittleEndian(value, index + 4, 2);
            index += 6;
        }
        if ((flags & CRANK_DATA_PRESENT) != 0 && value.length >= index + 4) {
            crankRevolutions = (int) readLittleEndian(value, index, 2);
            crankEventTime = (int) readLittleEndian(value, index + 2, 2);
        }
        CadencePrimitivEntity current = new CadencePrimitivEntity(wheelRevolutions, wheelEventTime, crankRevolutions, crankEventTime);

        int cadence = 0;
        int wheelRpm = 0;
        // Example: crank 100 at time 1024, then crank 102 at time 2048, gives 2 revolutions in
        // 1024 ticks, which is 120 rpm.
        if (lastData != null) {
            // 累计值和事件时间都会回绕，按无符号差值计算
            cadence = rpm(crankRevolutions - lastData.getCrankRevolutions(), 0xFFFF,
                    crankEventTime - lastData.getCrankEventTime());
            wheelRpm = rpm(wheelRevolutions - lastData.getWheelRevolutions(), 0xFFFFFFFFL,
                    wheelEventTime - lastData.getWheelEventTime());
        }
        // Replaced only after the rates are computed, so the next call measures against this
        // packet.
        lastData = current;
        return new CadenceSportEntity(cadence, wheelRpm);
    }

    public CadencePrimitivEntity getLastData() {
        return lastData;
    }

    private static int rpm(long revolutions, long revolutionMask, int eventTime) {
        long deltaRevolutions = revolutions & revolutionMask;
        int deltaTime = eventTime & 0xFFFF;
        // An unchanged event time means no new revolution event. Returning 0 here also avoids
        // dividing by zero.
        if (deltaTime == 0) {
            return 0;
        }
        // Wrap example: counts 65535 then 1 give (1 - 65535) & 0xFFFF = 2 revolutions.
        return (int) (deltaRevolutions * 1024L * 60L / deltaTime);
    }

    private static long readLittleEndian(byte[] value, int start, int len) {
        long result = 0;
        // Walks from the highest-addressed byte down, so the bytes {0x34, 0x12} yield 0x1234.
        for (int i = len - 1; i >= 0; i--) {
            result = (result << 8) | (value[start + i] & 0xFF);
        }
        return result;
    }
}
