// Stand-in for CameraX's VideoStabilizationFeature.StabilizationMode: the video-stabilization modes.
package androidx.camera.core.featuregroup.impl.feature;

public enum StabilizationMode {
    OFF, ON, PREVIEW
}
