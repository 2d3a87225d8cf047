// Stand-in for CameraX's ImageInfo over its immutable metadata.
package p0;

public final class b_2 {
    private final ea.a0_2 meta;

    public b_2(ea.a0_2 meta) {
        this.meta = meta;
    }

    public j0.n2_2 c() {
        return meta.a;
    }
}
