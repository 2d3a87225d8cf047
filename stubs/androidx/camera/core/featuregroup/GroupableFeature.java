// Stand-in for CameraX's GroupableFeature: a feature type and value that a camera may support.
package androidx.camera.core.featuregroup;

import androidx.camera.core.SessionConfig;
import androidx.camera.core.featuregroup.impl.feature.FeatureTypeInternal;
import androidx.camera.core.impl.CameraInfoInternal;

public class GroupableFeature {
    private final FeatureTypeInternal type;
    private final Object value;

    public GroupableFeature(FeatureTypeInternal type, Object value) {
        this.type = type;
        this.value = value;
    }

    public FeatureTypeInternal getFeatureTypeInternal() {
        return type;
    }

    // Supported when the camera lists this feature's value for its type.
    public boolean isSupportedIndividually(SessionConfig config, CameraInfoInternal info) {
        return info.supportedFeatureValues.contains(value);
    }
}
