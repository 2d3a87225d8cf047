// Stand-in for CameraX's ImageCapture use case.
package androidx.camera.core;

import androidx.camera.core.impl.CaptureType;

public final class ImageCapture extends UseCase {
    public ImageCapture() {
        super(CaptureType.IMAGE_CAPTURE);
    }
}
