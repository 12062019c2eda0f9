/*
 * Derives a device identifier by hashing the ANDROID_ID setting, the Wi-Fi MAC address string and
 * a manufacturer/model name into a UUID. getDeviceID calls the other three public methods. It
 * returns their combined UUID string, or an empty string if any step throws.
 */
package com.velnorix.utils;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import java.util.UUID;

public class DeviceIdUtils {

    private static final String TAG = "DeviceIdUtils: ";

    public static String getDeviceID(Context context) {
        String deviceUUID = "";
        try {
            String deviceName = getDeviceName();
            String wifMacID = getWifiMacID(context);
            // The high 64 bits are the ANDROID_ID hash, sign-extended. The low 64 bits are the MAC
            // hash shifted into the upper half, ORed with the name hash. That name hash is also
            // sign-extended, so when it is negative its upper 32 bits are all ones and the MAC
            // hash stops affecting the result.
            UUID deviceUuid = new UUID(getAndroid_ID(context).hashCode(), ((long) wifMacID.hashCode() << 32) | deviceName.hashCode());
            deviceUUID = deviceUuid.toString();
            return deviceUUID;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceUUID;
    }

    // Returns the device name
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // The check is case-sensitive. With manufacturer "maker" and model "maker M1" the result
        // is "Maker M1". With model "M1" it is "Maker M1", built from the manufacturer plus the
        // model.
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * Capitalize the first letter of each word
     */
    private static String capitalize(String s) {
        // A null or empty string is returned unchanged.
        if (TextUtils.isEmpty(s)) {
            return s;
        }
        char[] chars = s.toCharArray();
        StringBuilder builder = new StringBuilder();
        boolean capitalizeNext = true;
        for (char c : chars) {
            // Only the first letter after whitespace is upper-cased, and digits don't reset the
            // flag. So "1st gen" becomes "1St Gen", and letters already in upper case stay as they
            // are.
            if (capitalizeNext && Character.isLetter(c)) {
                builder.append(Character.toUpperCase(c));
                capitalizeNext = false;
            } else {
                if (Character.isWhitespace(c)) {
                    capitalizeNext = true;
                }
                builder.append(c);
            }
        }
        return builder.toString();
    }

    /**
     * Get wifi mac id
     */
    public static String getWifiMacID(Context context) {
        WifiManager wimanager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        return wimanager.getConnectionInfo().getMacAddress();
    }


    /**
     * Getting android device id
     */

    public static String getAndroid_ID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        Log.d("DEVICE_ID",id);
        return id;
    }
}
