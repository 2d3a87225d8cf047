// Stand-in for CameraX's use-case capture types.
package f0;

public enum g_2 {
    PREVIEW, IMAGE_CAPTURE, VIDEO_CAPTURE, IMAGE_ANALYSIS
}
