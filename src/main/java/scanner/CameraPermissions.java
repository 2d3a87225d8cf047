/*
 * Requests the camera permission and answers each Flutter result through a MultiHolder callback,
 * with null when granted or an error code otherwise. At most one system request is outstanding at
 * a time, and its callback is kept until onRequestPermissionsResult answers it.
 */
package scanner;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import app.util.MultiHolder;
import io.flutter.plugin.common.MethodChannel;

/** Asks for the camera permission; the plugin's reply gets one answer per request. */
public final class CameraPermissions {
    public static final int REQUEST_CODE = 1926;
    private MultiHolder pending;

    public void request(Activity activity, MethodChannel.Result result) {
        MultiHolder callback = new MultiHolder(result, 7);
        if (activity.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            // If the permission is already granted, the call is answered at once without asking
            // the system.
            callback.reportCameraPermissionError(null);
        } else if (pending != null) {
            callback.reportCameraPermissionError("MOBILE_SCANNER_CAMERA_PERMISSION_REQUEST_PENDING");
        } else {
            pending = callback;
            activity.requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CODE);
        }
    }

    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || pending == null) {
            return false;
        }
        // An empty grant array counts as denied.
        boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        pending.reportCameraPermissionError(granted ? null : "MOBILE_SCANNER_CAMERA_PERMISSION_DENIED");
        // Clearing the pending callback lets the next request ask the system again.
        pending = null;
        return true;
    }
}
