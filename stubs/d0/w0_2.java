// Stand-in for CameraX's ImageCapture use case.
package d0;

public final class w0_2 extends f2_2 {
    public w0_2() {
        super(f0.g_2.IMAGE_CAPTURE);
    }
}
