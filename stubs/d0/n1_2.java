// Stand-in for CameraX's Preview use case (as the feature-group checks see it).
package d0;

public final class n1_2 extends f2_2 {
    public n1_2() {
        super(f0.g_2.PREVIEW);
    }
}
