// Stand-in for Guava's ImmutableList as the analytics queue tracker uses it.
package lists;

import collect.FrozenArrayList;
import java.util.Collection;

public final class FrozenList extends FrozenArrayList {
    FrozenList(Object[] items) {
        super(items);
    }

    public static FrozenList copyOf(Collection items) {
        return new FrozenList(items.toArray());
    }
}
