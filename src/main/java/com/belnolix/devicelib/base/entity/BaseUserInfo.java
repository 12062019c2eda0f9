package com.belnolix.devicelib.base.entity;

/**
 * Description: 连接设备时传入的用户信息，各设备的用户实体继承此类
 */
public class BaseUserInfo {
}
