// Stand-in for CameraX's video-stabilization feature.
package g0;

public final class f_2 extends e0.a_2 {
    public final l0.b_2 a;

    public f_2(l0.b_2 mode) {
        super(b_2.VIDEO_STABILIZATION, mode);
        this.a = mode;
    }
}
