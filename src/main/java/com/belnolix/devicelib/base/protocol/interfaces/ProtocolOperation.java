package com.belnolix.devicelib.base.protocol.interfaces;

/**
 * Description: 协议类型操作
 */
public interface ProtocolOperation {

    /**
     * @return 1 新协议，2 旧协议
     */
    int getProtocolType();

    void setProtocolType(int protocolType);
}
