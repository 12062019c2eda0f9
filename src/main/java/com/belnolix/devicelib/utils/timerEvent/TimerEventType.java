/*
 * Immutable timer key made of a type, a subtype and a mac. Two keys are equal when their type and
 * subtype match and their macs match ignoring case, with null equal only to null. The type lets
 * stopProtocolTimer select a whole range of timers.
 */
package com.belnolix.devicelib.utils.timerEvent;

/**
 * 定时器标识：类型、子类型和设备mac，按值比较，停止定时器时新建相同的值即可。
 * 类型小于30的为连接层定时器，30及以上为协议层定时器。
 */
public class TimerEventType {

    private final int type;
    private final int subType;
    private final String mac;

    public TimerEventType(int type, int subType, String mac) {
        this.type = type;
        this.subType = subType;
        this.mac = mac;
    }

    /**
     * Package-private; BleTimerUtil.stopProtocolTimer compares it with a start value.
     */
    int getType() {
        return type;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof TimerEventType)) return false;
        TimerEventType that = (TimerEventType) o;
        // Mac comparison ignores case, so "aa:bb" and "AA:BB" stop the same timer.
        return type == that.type && subType == that.subType
                && (mac == null ? that.mac == null : mac.equalsIgnoreCase(that.mac));
    }

    @Override
    public int hashCode() {
        // The mac is hashed in upper case so that keys equal under equalsIgnoreCase fall into the
        // same HashMap bucket.
        return (type * 31 + subType) * 31 + (mac == null ? 0 : mac.toUpperCase().hashCode());
    }

    @Override
    public String toString() {
        return "TimerEventType{" + type + "," + subType + "," + mac + "}";
    }
}
