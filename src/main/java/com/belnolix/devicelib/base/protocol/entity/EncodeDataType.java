/*
 * Wraps one encoded command as a byte array kept by reference. getDataLegth is that array's
 * length, and toString renders it as hex.
 */
package com.belnolix.devicelib.base.protocol.entity;

import com.belnolix.devicelib.utils.HexUtil;

/**
 * Description: 编码好的一条应用层指令：cmdId、版本、key、应答标志、长度、值
 */
public class EncodeDataType {

    private byte[] bytes;

    public EncodeDataType(byte[] bytes) {
        this.bytes = bytes;
    }

    public byte[] getBytes() {
        return bytes;
    }

    public int getDataLegth() {
        return bytes.length;
    }

    @Override
    public String toString() {
        return HexUtil.encodeHexStr(bytes);
    }
}
