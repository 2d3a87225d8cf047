// Stand-in for CameraX's DefaultFeatureGroupResolver: required features need their use cases, then preferred ones by priority.
package androidx.camera.core.featuregroup.impl.resolver;

import androidx.camera.core.SessionConfig;
import androidx.camera.core.featuregroup.GroupableFeature;
import androidx.camera.core.impl.CameraInfoInternal;
import app.util.MultiHolder;
import java.util.Collections;

public final class DefaultFeatureGroupResolver {
    public static FeatureGroupResolutionResult resolveFeatureGroup(SessionConfig cfg, CameraInfoInternal info) {
        for (GroupableFeature feature : cfg.requiredFeatureGroup) {
            UseCaseMissing missing = MultiHolder.findSupportedFeature(feature, cfg.useCases);
            if (missing != null) {
                return missing;
            }
        }
        return new MultiHolder(info, 3).resolveByPriority(cfg, cfg.preferredFeatureGroup, 0, Collections.emptyList());
    }
}
