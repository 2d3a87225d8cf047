// Stand-in for CameraX's Preview use case (as the feature-group checks see it).
package androidx.camera.core;

import androidx.camera.core.impl.CaptureType;

public final class Preview extends UseCase {
    public Preview() {
        super(CaptureType.PREVIEW);
    }
}
