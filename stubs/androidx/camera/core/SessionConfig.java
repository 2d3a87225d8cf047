// Stand-in for CameraX's SessionConfig as the feature-group checks see it: use cases, required and preferred features.
package androidx.camera.core;

import androidx.camera.core.featuregroup.GroupableFeature;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class SessionConfig {
    public final List<UseCase> useCases;
    public final Set<GroupableFeature> requiredFeatureGroup;
    public final ArrayList<GroupableFeature> preferredFeatureGroup;

    public SessionConfig(List<UseCase> useCases, Set<GroupableFeature> required, ArrayList<GroupableFeature> preferred) {
        this.useCases = useCases;
        this.requiredFeatureGroup = required;
        this.preferredFeatureGroup = preferred;
    }
}
