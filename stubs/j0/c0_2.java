// Stand-in for CameraX's CameraInfoInternal: the feature values the camera supports and how many it combines.
package j0;

import java.util.HashSet;
import java.util.Set;

public final class c0_2 {
    public final Set<Object> a = new HashSet<>();
    public int b = Integer.MAX_VALUE;
}
