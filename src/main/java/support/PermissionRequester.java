/*
 * Passes the call straight to Activity.requestPermissions; the outcome comes back to the activity
 * under requestCode.
 */
package support;

import android.app.Activity;

public final class PermissionRequester {
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
