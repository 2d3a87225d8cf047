// Stand-in for CameraX's FeatureGroupResolutionResult.
package h0;

public abstract class f_2 {
}
