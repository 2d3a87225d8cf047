// Stand-in for CameraX's ResolvedFeatureGroup: the features resolved together.
package androidx.camera.core.featuregroup.impl;

import java.util.Set;

public final class ResolvedFeatureGroup {
    public final Set<?> features;

    public ResolvedFeatureGroup(Set<?> features) {
        this.features = features;
    }
}
