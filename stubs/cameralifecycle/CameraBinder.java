// Stand-in for CameraX's lifecycle camera repository: the cameras bound to lifecycles, all unbound on shutdown.
package cameralifecycle;

import java.util.ArrayList;
import java.util.List;

public final class CameraBinder {
    public final List<BoundCamera> bound = new ArrayList<>();

    public void shutdown() {
        bound.clear();
    }
}
