// Stand-in for CameraX's feature-group session config: use cases, required and preferred features.
package d0;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class h1_2 {
    public final List<f2_2> e_2;
    public final Set<e0.a_2> g;
    public final ArrayList<e0.a_2> preferred;

    public h1_2(List<f2_2> useCases, Set<e0.a_2> required, ArrayList<e0.a_2> preferred) {
        this.e_2 = useCases;
        this.g = required;
        this.preferred = preferred;
    }
}
