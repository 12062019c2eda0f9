/*
 * Static helpers for string checks, the nibbles of a packet byte, checksums and decimal rounding.
 */
package com.belnolix.devicelib.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 通用工具
 */
public class Utils {

    private static final String MAC_FORMAT = "^([0-9A-Fa-f]{2}:){5}[0-9A-Fa-f]{2}$";

    /**
     * 是否全为数字(允许空格)
     */
    public static boolean isNumeric(String str) {
        // Spaces are removed before matching, and \d+ needs at least one digit, so a string of
        // only spaces returns false.
        return str != null && str.replace(" ", "").matches("\\d+");
    }

    /**
     * 是否为 "AA:BB:CC:DD:EE:FF" 格式的mac地址
     */
    public static boolean isMac(String mac) {
        // Accepts only colons as separators, in either letter case.
        return mac != null && mac.matches(MAC_FORMAT);
    }

    public static int getLowBit4(byte b) {
        return b & 0x0F;
    }

    /**
     * 分包字节：高4位为总包数，低4位为当前包号，相等即最后一包
     */
    public static boolean High4BitEqualLow4Bit(byte b) {
        // 0x22 returns true (packet 2 of 2), and 0x21 returns false (packet 1 of 2).
        return ((b >> 4) & 0x0F) == (b & 0x0F);
    }

    /**
     * 各字节之和的低8位
     */
    public static byte getSumFromByteArray(byte[] bytes) {
        int sum = 0;
        for (byte b : bytes) {
            sum += b & 0xFF;
        }
        // The cast keeps only the low 8 bits of the unsigned sum.
        return (byte) sum;
    }

    /**
     * 四舍五入保留 scale 位小数
     */
    public static double getReservedDecimal(float value, int scale) {
        // Going through Float.toString uses the float's short decimal form, so 2.675f rounded to 2
        // places gives 2.68.
        return new BigDecimal(Float.toString(value)).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }
}
