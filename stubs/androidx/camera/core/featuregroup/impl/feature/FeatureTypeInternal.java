// Stand-in for CameraX's FeatureTypeInternal: the feature types.
package androidx.camera.core.featuregroup.impl.feature;

public enum FeatureTypeInternal {
    IMAGE_FORMAT, DYNAMIC_RANGE, FPS_RANGE, VIDEO_STABILIZATION, RECORDING_QUALITY
}
