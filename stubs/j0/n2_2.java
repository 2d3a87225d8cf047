// Stand-in for CameraX's TagBundle; b is the empty bundle.
package j0;

public final class n2_2 {
    public static final n2_2 b = new n2_2();
}
