// Stand-in for SmartCallback of the rebus permission-utils library (not served here): the outcome of one
// PermissionManager request.
package rebus.permissionutils;

public interface SmartCallback {
    /**
     * @param somePermissionsDeniedForever a permission was denied and Android will no longer ask for it
     */
    void result(boolean allPermissionsGranted, boolean somePermissionsDeniedForever);
}
