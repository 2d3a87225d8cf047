// Stand-in for CameraX's CameraInfoInternal: the feature values the camera supports and how many it combines.
package androidx.camera.core.impl;

import java.util.HashSet;
import java.util.Set;

public final class CameraInfoInternal {
    public final Set<Object> supportedFeatureValues = new HashSet<>();
    public int maxCombinedFeatures = Integer.MAX_VALUE;
}
