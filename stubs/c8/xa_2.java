// Stand-in for CameraX's feature-group support check against the camera's combinations.
package c8;

public final class xa_2 {
    public static void a(j0.c0_2 info, d0.h1_2 config, f0.c_2 group) {
        if (group.a.size() > info.b) {
            throw new IllegalArgumentException("The camera combines at most " + info.b + " features");
        }
    }
}
