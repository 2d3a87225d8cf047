// Stand-in for CameraX's FeatureGroupResolutionResult.Unsupported.
package h0;

public final class c_2 extends f_2 {
    public static final c_2 a = new c_2();
}
