// Stand-in for CameraX's use-case helper that tells a video-capture use case.
package c8;

public final class ac_2 {
    public static boolean b(Object useCase) {
        return ((d0.f2_2) useCase).type == f0.g_2.VIDEO_CAPTURE;
    }
}
