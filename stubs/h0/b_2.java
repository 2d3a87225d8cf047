// Stand-in for CameraX's FeatureGroupResolutionResult.Supported: the resolved group.
package h0;

public final class b_2 extends f_2 {
    public final f0.c_2 a;

    public b_2(f0.c_2 group) {
        this.a = group;
    }
}
