// Stand-in for CameraX's rotation provider: follows the device orientation for its targets.
package cameracore;

import android.content.Context;
import android.view.OrientationEventListener;

import java.util.HashMap;
import java.util.Map;

public final class RotationMonitor {
    public final Object lock = new Object();
    public final Map<Object, Object> targets = new HashMap<>();
    public int rotation = -1;
    public final OrientationEventListener listener;

    public RotationMonitor(Context context) {
        listener = new OrientationEventListener(context) {
            @Override
            public void onOrientationChanged(int orientation) {
                synchronized (lock) {
                    // Keeps the raw degrees and tells no target; CameraX's RotationProvider maps
                    // them to a Surface rotation for its listeners.
                    rotation = orientation;
                }
            }
        };
        listener.enable();
    }
}
