/*
 * Maps a runtime permission name to the string resource explaining why it is requested, returning
 * an empty string for a null context or for any other permission.
 */
package com.velnorix.Features.mydevices;

import android.Manifest;
import android.content.Context;

import com.velnorix.R;

public class PermissionRationaleUtils {

    public static String getPermissionRationaleString(Context context, String permission) {
        if (context == null)
            return "";

        switch (permission) {
            /**
             * Location
             */
            case Manifest.permission.ACCESS_FINE_LOCATION:
            // Fine and coarse location share one rationale text.
            case Manifest.permission.ACCESS_COARSE_LOCATION: {
                int rationaleRes = R.string.permission_rationale_ble_location;
                return rationaleRes > 0 ? context.getString(rationaleRes) : "";
            }

            /**
             * Phone info
             */
            case Manifest.permission.READ_PHONE_STATE: {
                int rationaleRes = R.string.permission_rationale_phone_wifi_state;
                return rationaleRes > 0 ? context.getString(rationaleRes) : "";
            }
            default:
                return "";
        }
    }
}
