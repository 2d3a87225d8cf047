// Stand-in for CameraX's FeatureGroupResolutionResult.UseCaseMissing: the use cases a feature needs.
package h0;

public final class e extends f_2 {
    public final String a;
    public final e0.a_2 b;

    public e(String requiredUseCases, e0.a_2 feature) {
        this.a = requiredUseCases;
        this.b = feature;
    }
}
