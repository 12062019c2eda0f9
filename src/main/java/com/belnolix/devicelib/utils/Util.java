package com.belnolix.devicelib.utils;

import java.util.List;

/**
 * 传输层工具
 */
public class Util {

    /**
     * 序号循环递增：(base + n) 对 max 取余，如 max 为 16 时序号为 0~15
     */
    public static int CIRCULAR_INC_RET(byte base, int n, byte max) {
        return (base + n) % max;
    }

    /**
     * 校验和：init 加上 data[start, end) 各字节(无符号)之和，取低8位
     */
    public static int get_checksum(int init, byte[] data, int start, int end) {
        int sum = init;
        for (int i = start; i < end; i++) {
            sum += data[i] & 0xFF;
        }
        return sum & 0xFF;
    }

    /**
     * 将 src[from, to) 追加到 dst
     */
    public static void byteToList(byte[] src, int from, int to, List<Byte> dst) {
        for (int i = from; i < to; i++) {
            dst.add(src[i]);
        }
    }
}
