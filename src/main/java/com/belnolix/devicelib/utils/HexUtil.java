/*
 * Static converters between bytes, unsigned integers, text and hex strings. Every multi-byte value
 * is read with the first byte as the most significant. Bytes are masked with 0xFF so that values
 * of 0x80 and above read as unsigned, not negative.
 */
package com.belnolix.devicelib.utils;

import java.nio.charset.StandardCharsets;

/**
 * 字节与数值、十六进制字符串的转换，多字节数值均为高位在前
 */
public class HexUtil {

    private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    /**
     * 无符号字节
     */
    public static int byteArrayToInt(byte b) {
        return b & 0xFF;
    }

    public static int byteArrayToInt(byte high, byte low) {
        return ((high & 0xFF) << 8) | (low & 0xFF);
    }

    /**
     * Shifts in each byte in turn, so an empty array gives 0 and any byte beyond the last four
     * pushes the earliest bytes out of the int.
     */
    public static int byteArrayToInt(byte[] bytes) {
        int value = 0;
        for (byte b : bytes) {
            value = (value << 8) | (b & 0xFF);
        }
        return value;
    }

    public static long byteArrayToLong(byte b1, byte b2, byte b3, byte b4) {
        // The first byte is widened to long before the shift, so FF FF FF FF gives 4294967295
        // instead of a negative number.
        return ((long) (b1 & 0xFF) << 24) | ((b2 & 0xFF) << 16) | ((b3 & 0xFF) << 8) | (b4 & 0xFF);
    }

    /**
     * 参数为无符号字节值(0~255)
     */
    public static int byteIntArrayToInt(int b) {
        return b & 0xFF;
    }

    public static int byteIntArrayToInt(int b1, int b2) {
        return ((b1 & 0xFF) << 8) | (b2 & 0xFF);
    }

    public static int byteIntArrayToInt(int b1, int b2, int b3) {
        return ((b1 & 0xFF) << 16) | ((b2 & 0xFF) << 8) | (b3 & 0xFF);
    }

    /**
     * The result is negative when b1 is 0x80 or more; the long version below masks it back to an
     * unsigned value.
     */
    public static int byteIntArrayToInt(int b1, int b2, int b3, int b4) {
        return ((b1 & 0xFF) << 24) | ((b2 & 0xFF) << 16) | ((b3 & 0xFF) << 8) | (b4 & 0xFF);
    }

    public static long byteIntArrayToLong(int b1, int b2) {
        return byteIntArrayToInt(b1, b2);
    }

    public static long byteIntArrayToLong(int b1, int b2, int b3, int b4) {
        return byteIntArrayToInt(b1, b2, b3, b4) & 0xFFFFFFFFL;
    }

    /**
     * 取 src 中从 start 开始的 len 个值转为字节数组，越界时返回null
     */
    public static byte[] byteIntArrayToByteArray(int start, int len, int[] src) {
        // Comparing start with src.length - len avoids the overflow that start + len could cause;
        // a len of 0 gives an empty array.
        if (src == null || start < 0 || len < 0 || start > src.length - len) {
            return null;
        }
        byte[] bytes = new byte[len];
        for (int i = 0; i < len; i++) {
            bytes[i] = (byte) src[start + i];
        }
        return bytes;
    }

    public static String getASCIIString(byte[] bytes) {
        return new String(bytes, StandardCharsets.US_ASCII);
    }

    public static String getUTF_8String(byte[] bytes) {
        return new String(bytes, StandardCharsets.UTF_8);
    }

    /**
     * 每字节两个大写十六进制字符，无分隔符
     */
    public static String encodeHexStr(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // The high nibble comes first, so 0xA5 becomes "A5", and the output is always twice as
            // long as the input.
            sb.append(HEX_DIGITS[(b >> 4) & 0x0F]).append(HEX_DIGITS[b & 0x0F]);
        }
        return sb.toString();
    }

    /**
     * 十六进制字符串(无空格，大小写均可)转为字节数组
     */
    public static byte[] hexStringToBytes(String hex) {
        // With an odd length the last character is dropped; a pair that is not hex throws
        // NumberFormatException.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }

    /**
     * @return value 第 bit 位的值：0 或 1
     */
    public static int binaryBitForByte(int value, int bit) {
        // For example, value 0b0100 and bit 2 give 1.
        return (value >> bit) & 0x01;
    }
}
