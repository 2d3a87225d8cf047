// Stand-in for CameraX's VideoStabilizationFeature.
package androidx.camera.core.featuregroup.impl.feature;

import androidx.camera.core.featuregroup.GroupableFeature;

public final class VideoStabilizationFeature extends GroupableFeature {
    public final StabilizationMode mode;

    public VideoStabilizationFeature(StabilizationMode mode) {
        super(FeatureTypeInternal.VIDEO_STABILIZATION, mode);
        this.mode = mode;
    }
}
