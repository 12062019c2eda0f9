/*
 * Lists WiFi module models with explicit codes; getInstance compares the stored code, not the
 * ordinal, so 2 gives D2 and 3 gives null.
 */
package com.belnolix.devicelib.base.protocol.entity.hubconfig;

/**
 * Description: HUB的WiFi模组型号，决定扫描列表各字段的位置
 */
public enum WifiModel {
    G2(0), A21(1), D2(2);

    private final int val;

    WifiModel(int val) {
        this.val = val;
    }

    public int getVal() {
        return val;
    }

    /**
     * @return 未知的值返回null
     */
    public static WifiModel getInstance(int val) {
        for (WifiModel model : values()) {
            if (model.val == val) {
                return model;
            }
        }
        return null;
    }
}
