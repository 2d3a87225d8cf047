// Stand-in for CameraX's UseCaseConfigFactory.CaptureType: the use-case capture types.
package androidx.camera.core.impl;

public enum CaptureType {
    PREVIEW, IMAGE_CAPTURE, VIDEO_CAPTURE, IMAGE_ANALYSIS
}
