/*
 * Holds one outgoing command as a byte list plus two flags, whether the device must acknowledge it
 * and nrt; the list has no setter, so callers fill it through getByteList.
 */
package com.belnolix.devicelib.base.protocol.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 发送容器：应用层序号(2字节)加组好的指令
 */
public class SendDataContainer {

    /**
     * Handed out directly by getByteList, so bytes added by a caller land in this same list.
     */
    private List<Byte> byteList = new ArrayList<>();
    private boolean needAck;
    private boolean nrt;

    public List<Byte> getByteList() {
        return byteList;
    }

    public boolean isNeedAck() {
        return needAck;
    }

    public void setNeedAck(boolean needAck) {
        this.needAck = needAck;
    }

    public boolean isNrt() {
        return nrt;
    }
}
