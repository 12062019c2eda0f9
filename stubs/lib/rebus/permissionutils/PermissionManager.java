// Stand-in for PermissionManager of the rebus permission-utils library (not served here): asks for runtime
// permissions with ActivityCompat.requestPermissions; the activity hands the answer to handleResult.
package rebus.permissionutils;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionManager {
    private static final int REQUEST_CODE = 7001;
    /**
     * The request waiting for its answer in handleResult; one at a time.
     */
    private static PermissionManager pending;

    private final Activity activity;
    private PermissionEnum[] permissions = {};
    private boolean askAgain;
    private AskAgainCallback askAgainCallback;
    private SmartCallback callback;

    private PermissionManager(Activity activity) {
        this.activity = activity;
    }

    public static PermissionManager with(Activity activity) {
        return new PermissionManager(activity);
    }

    public PermissionManager permission(PermissionEnum... permissions) {
        this.permissions = permissions;
        return this;
    }

    public PermissionManager askAgain(boolean askAgain) {
        this.askAgain = askAgain;
        return this;
    }

    public PermissionManager askAgainCallback(AskAgainCallback askAgainCallback) {
        this.askAgainCallback = askAgainCallback;
        return this;
    }

    public PermissionManager callback(SmartCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Asks for the permissions not yet granted; with all granted the callback hears so at once.
     */
    public void ask() {
        List<String> missing = new ArrayList<>();
        for (PermissionEnum permission : permissions) {
            if (!PermissionUtils.isGranted(activity, permission)) {
                missing.add(permission.permission);
            }
        }
        if (missing.isEmpty()) {
            deliver(true, false);
        } else {
            pending = this;
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
        }
    }

    /**
     * Takes the answer to a request made by ask(); answers to other requests are left alone.
     */
    public static void handleResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionManager manager = pending;
        if (requestCode != REQUEST_CODE || manager == null) {
            return;
        }
        pending = null;
        // An empty answer (a cancelled request) grants nothing.
        boolean allGranted = permissions.length > 0;
        boolean deniedForever = false;
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
                // Android shows no rationale once the user has chosen not to be asked again.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(manager.activity, permissions[i])) {
                    deniedForever = true;
                }
            }
        }
        if (!allGranted && !deniedForever && manager.askAgain) {
            manager.askAgainCallback.showRequestPermission(askAgain -> {
                if (askAgain) {
                    manager.ask();
                } else {
                    manager.deliver(false, false);
                }
            });
        } else {
            manager.deliver(allGranted, deniedForever);
        }
    }

    private void deliver(boolean allGranted, boolean deniedForever) {
        callback.result(allGranted, deniedForever);
    }
}
