// Stand-in for CameraX's DefaultFeatureGroupResolver: required features need their use cases, then preferred ones by priority.
package h0;

import app.util.MultiHolder;
import java.util.Collections;

public final class FeatureGroupResolver {
    public static f_2 resolveFeatureGroup(d0.h1_2 cfg, j0.c0_2 info) {
        for (e0.a_2 feature : cfg.g) {
            e missing = MultiHolder.findSupportedFeature(feature, cfg.e_2);
            if (missing != null) {
                return missing;
            }
        }
        return new MultiHolder(info, 3).resolveByPriority(cfg, cfg.preferred, 0, Collections.emptyList());
    }
}
