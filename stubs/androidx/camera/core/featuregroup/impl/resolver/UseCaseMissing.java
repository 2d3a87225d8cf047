// Stand-in for CameraX's FeatureGroupResolutionResult.UseCaseMissing: the use cases a feature needs.
package androidx.camera.core.featuregroup.impl.resolver;

import androidx.camera.core.featuregroup.GroupableFeature;

public final class UseCaseMissing extends FeatureGroupResolutionResult {
    public final String requiredUseCases;
    public final GroupableFeature featureRequiring;

    public UseCaseMissing(String requiredUseCases, GroupableFeature feature) {
        this.requiredUseCases = requiredUseCases;
        this.featureRequiring = feature;
    }
}
