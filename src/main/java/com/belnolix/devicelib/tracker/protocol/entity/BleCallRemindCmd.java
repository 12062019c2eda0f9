/*
 * Builds the two call-alert frames for the old protocol through OldProtocolDataAnalyze.buildFrame.
 * The two frames differ only in their single data byte.
 */
package com.belnolix.devicelib.tracker.protocol.entity;

/**
 * 旧协议来电提醒指令，写入 FD18：命令 0x03，数据 1 来电、0 挂断
 */
public class BleCallRemindCmd {

    private static final int CMD_CALL_REMIND = 0x03;

    public static byte[] sendCommingCall() {
        // Packet byte 0x11 has equal nibbles, so it marks a single packet that is also the last
        // one; the whole frame is A5 06 03 11 01 C0.
        return OldProtocolDataAnalyze.buildFrame(CMD_CALL_REMIND, 0x11, new byte[]{0x01});
    }

    public static byte[] sendCommingCallReject() {
        return OldProtocolDataAnalyze.buildFrame(CMD_CALL_REMIND, 0x11, new byte[]{0x00});
    }
}
