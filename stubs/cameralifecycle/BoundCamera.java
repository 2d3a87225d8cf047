// Stand-in for CameraX's Camera bound to a lifecycle: gives its control.
package cameralifecycle;

import cameraimpl.ZoomTarget;

public final class BoundCamera {
    final ZoomTarget control;

    public BoundCamera(ZoomTarget control) {
        this.control = control;
    }

    public ZoomTarget getControl() {
        return control;
    }
}
