// Stand-in for Guava's ImmutableList.Builder.
package collect;

import java.util.ArrayList;

public final class FrozenListBuilder {
    final ArrayList<Object> items = new ArrayList<>();

    public FrozenListBuilder add(Object item) {
        // Accepts null, unlike Guava's builder, which throws NullPointerException.
        items.add(item);
        return this;
    }

    public FrozenArrayList build() {
        return new FrozenArrayList(items.toArray());
    }
}
