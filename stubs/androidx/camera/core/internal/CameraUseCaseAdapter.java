// Stand-in for CameraX's CameraUseCaseAdapter.isVideoCapture: tells a video-capture use case.
package androidx.camera.core.internal;

import androidx.camera.core.UseCase;
import androidx.camera.core.impl.CaptureType;

public final class CameraUseCaseAdapter {
    public static boolean isVideoCapture(UseCase useCase) {
        return useCase.type == CaptureType.VIDEO_CAPTURE;
    }
}
