// Stand-in for CameraX's FeatureGroupResolutionResult.Unsupported.
package androidx.camera.core.featuregroup.impl.resolver;

public final class Unsupported extends FeatureGroupResolutionResult {
    public static final Unsupported INSTANCE = new Unsupported();
}
