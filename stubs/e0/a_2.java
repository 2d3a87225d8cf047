// Stand-in for CameraX's GroupableFeature: a feature type and value that a camera may support.
package e0;

public class a_2 {
    private final g0.b_2 type;
    private final Object value;

    public a_2(g0.b_2 type, Object value) {
        this.type = type;
        this.value = value;
    }

    public g0.b_2 a() {
        return type;
    }

    // Supported when the camera lists this feature's value for its type.
    public boolean b(d0.h1_2 config, j0.c0_2 info) {
        return info.a.contains(value);
    }
}
