// Stand-in for CameraX's FeatureGroupResolutionResult.
package androidx.camera.core.featuregroup.impl.resolver;

public abstract class FeatureGroupResolutionResult {
}
