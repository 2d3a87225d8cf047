// Stand-in for CameraX's FeatureGroup: the features resolved together.
package f0;

import java.util.Set;

public final class c_2 {
    public final Set<?> a;

    public c_2(Set<?> features) {
        this.a = features;
    }
}
