/*
 * Entry of a device file list with name length, index and name, all set in the constructor;
 * toString leaves out nameLen.
 */
package com.belnolix.devicelib.base.protocol.entity;

/**
 * Description: 设备文件列表中的一项
 */
public class FileInfo {

    private int nameLen;
    private int fileIndex;
    private String name;

    public FileInfo(int nameLen, int fileIndex, String name) {
        this.nameLen = nameLen;
        this.fileIndex = fileIndex;
        this.name = name;
    }

    @Override
    public String toString() {
        return "FileInfo{fileIndex=" + fileIndex + ", name=" + name + "}";
    }
}
