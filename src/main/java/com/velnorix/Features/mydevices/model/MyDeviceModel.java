/*
 * Device record read from JSON through Gson, together with scan-time values that exist only on the
 * device. The fields with JSON names hold server data, while signal strength, the selection flag
 * and service UUIDs are set locally. String fields start empty, so a key missing from the JSON
 * leaves "" when Gson runs the default constructor, while an explicit JSON null sets null.
 */
package com.velnorix.Features.mydevices.model;

import android.os.ParcelUuid;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MyDeviceModel implements Serializable {
    @SerializedName("id")
    private String deviceId = "";

    @SerializedName("device_name")
    private String deviceName = "";

    @SerializedName("mac_add")
    private String deviceMacAddress = "";

    @SerializedName("pet_id")
    private String petId = "";

    @SerializedName("pet_image")
    private String petImage = "";

    @SerializedName("pet_name")
    private String petName = "";

    @SerializedName("status")
    private String activeStatus = "";

    /**
     * Has no JSON name, so it holds -1 unless set from a scan.
     */
    private int deviceRssi = -1;

    /**
     * Written by the device list when a row is tapped, and read back to draw the tick.
     */
    private boolean isSelected = false;

    /**
     * Stays null until set, and no JSON key maps to it.
     */
    private ParcelUuid[] uuId;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceMacAddress() {
        return deviceMacAddress;
    }

    public void setDeviceMacAddress(String deviceMacAddress) {
        this.deviceMacAddress = deviceMacAddress;
    }

    public String getPetId() {
        return petId;
    }

    public void setPetId(String petId) {
        this.petId = petId;
    }

    public String getPetImage() {
        return petImage;
    }

    public void setPetImage(String petImage) {
        this.petImage = petImage;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public int getDeviceRssi() {
        return deviceRssi;
    }

    public void setDeviceRssi(int deviceRssi) {
        this.deviceRssi = deviceRssi;
    }

    public ParcelUuid[] getUuId() {
        return uuId;
    }

    public void setUuId(ParcelUuid[] uuId) {
        this.uuId = uuId;
    }

    public String getPetName() {
        return petName;
    }

    public void setPetName(String petName) {
        this.petName = petName;
    }

    public String getActiveStatus() {
        return activeStatus;
    }

    public void setActiveStatus(String activeStatus) {
        this.activeStatus = activeStatus;
    }
}
