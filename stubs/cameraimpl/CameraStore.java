// Stand-in for CameraX's camera repository: the cameras by id, and the cameras being released on deinit.
package cameraimpl;

import androidx.camera.core.impl.InternalCameraPresenceListener;
import futures.FutureCompleter;
import pending.PendingResult;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CameraStore implements InternalCameraPresenceListener {
    public final Object lock = new Object();
    public final Map<String, CameraHandle> cameras = new LinkedHashMap<>();
    public final Set<CameraHandle> releasing = new HashSet<>();
    public PendingResult deinitFuture;
    public FutureCompleter deinitCompleter;

    // Presence update: cameras whose id is gone are released, each new id gets a camera.
    public void onCamerasUpdated(List<String> cameraIds) {
        synchronized (lock) {
            cameras.entrySet().removeIf(e -> {
                if (cameraIds.contains(e.getKey())) {
                    return false;
                }
                e.getValue().release();
                return true;
            });
            for (String id : cameraIds) {
                cameras.computeIfAbsent(id, k -> new CameraHandle(barcodeshared.DirectExecutors.direct()));
            }
        }
    }

    public Collection<CameraHandle> getCameras() {
        synchronized (lock) {
            return new ArrayList<>(cameras.values());
        }
    }
}
