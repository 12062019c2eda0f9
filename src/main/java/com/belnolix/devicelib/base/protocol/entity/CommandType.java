/*
 * Value object whose equals and hashCode cover all three fields, so two instances with equal
 * fields find the same entry in a HashMap.
 */
package com.belnolix.devicelib.base.protocol.entity;

/**
 * Description: 应用层组包容器的键：cmdId、版本与容器序号，按值比较
 */
public class CommandType {

    private byte cmdID;
    private byte version;
    private int containerIdx;

    public void setCmdID(byte cmdID) {
        this.cmdID = cmdID;
    }

    public void setVersion(byte version) {
        this.version = version;
    }

    public void setContainerIdx(int containerIdx) {
        this.containerIdx = containerIdx;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CommandType)) return false;
        CommandType that = (CommandType) o;
        return cmdID == that.cmdID && version == that.version && containerIdx == that.containerIdx;
    }

    @Override
    public int hashCode() {
        // For example, cmdID 3, version 1 and containerIdx 0 give (3*31+1)*31+0 = 2914; bytes are
        // signed, so 0x80 contributes -128.
        return (cmdID * 31 + version) * 31 + containerIdx;
    }
}
