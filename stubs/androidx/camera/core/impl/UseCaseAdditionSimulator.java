// Stand-in for CameraX's UseCaseAdditionSimulator: checks a feature group against the camera's combinations.
package androidx.camera.core.impl;

import androidx.camera.core.SessionConfig;
import androidx.camera.core.featuregroup.impl.ResolvedFeatureGroup;

public final class UseCaseAdditionSimulator {
    public static void simulateAddUseCases(CameraInfoInternal info, SessionConfig config, ResolvedFeatureGroup group) {
        if (group.features.size() > info.maxCombinedFeatures) {
            throw new IllegalArgumentException("The camera combines at most " + info.maxCombinedFeatures + " features");
        }
    }
}
