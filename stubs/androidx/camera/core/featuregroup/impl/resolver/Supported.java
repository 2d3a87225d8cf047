// Stand-in for CameraX's FeatureGroupResolutionResult.Supported: the resolved group.
package androidx.camera.core.featuregroup.impl.resolver;

import androidx.camera.core.featuregroup.impl.ResolvedFeatureGroup;

public final class Supported extends FeatureGroupResolutionResult {
    public final ResolvedFeatureGroup resolvedFeatureGroup;

    public Supported(ResolvedFeatureGroup group) {
        this.resolvedFeatureGroup = group;
    }
}
