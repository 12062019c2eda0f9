/*
 * Pairs a user record with an edit type. Both fields are fixed at construction and only read
 * afterwards.
 */
package com.belnolix.devicelib.scale.api.entity;

import com.belnolix.devicelib.scale.protocol.entity.BUserInfo;

/**
 * 旧秤编辑用户：用户信息和编辑类型(由秤定义，如新增、修改、删除)
 */
public class EditUserEntity {

    private BUserInfo userInfo;
    private int editState;

    public EditUserEntity(BUserInfo userInfo, int editState) {
        this.userInfo = userInfo;
        this.editState = editState;
    }

    public BUserInfo getUserInfo() {
        return userInfo;
    }

    public int getEditState() {
        return editState;
    }
}
