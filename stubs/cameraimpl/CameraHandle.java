// Stand-in for CameraX's internal camera: release closes the device on the camera's executor.
package cameraimpl;

import pending.PendingResult;

import java.util.concurrent.Executor;

public final class CameraHandle {
    final Executor cameraExecutor;

    public CameraHandle(Executor cameraExecutor) {
        this.cameraExecutor = cameraExecutor;
    }

    public PendingResult release() {
        PendingResult released = new PendingResult();
        cameraExecutor.execute(() -> released.complete(null));
        return released;
    }
}
