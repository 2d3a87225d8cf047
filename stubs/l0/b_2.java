// Stand-in for CameraX's video-stabilization modes.
package l0;

public enum b_2 {
    OFF, ON, PREVIEW
}
