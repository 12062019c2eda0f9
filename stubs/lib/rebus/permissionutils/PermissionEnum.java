// Stand-in for PermissionEnum of the rebus permission-utils library (not served here): the runtime
// permissions the app asks for.
package rebus.permissionutils;

import android.Manifest;

public enum PermissionEnum {
    READ_EXTERNAL_STORAGE(Manifest.permission.READ_EXTERNAL_STORAGE),
    ACCESS_FINE_LOCATION(Manifest.permission.ACCESS_FINE_LOCATION),
    ACCESS_COARSE_LOCATION(Manifest.permission.ACCESS_COARSE_LOCATION),
    CAMERA(Manifest.permission.CAMERA);

    final String permission;

    PermissionEnum(String permission) {
        this.permission = permission;
    }
}
