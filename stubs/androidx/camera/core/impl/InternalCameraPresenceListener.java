// Stand-in for CameraX's InternalCameraPresenceListener: told the current camera ids after each presence change.
package androidx.camera.core.impl;

import java.util.List;

public interface InternalCameraPresenceListener {
    void onCamerasUpdated(List<String> cameraIds);
}
