// Stand-in for Guava's Lists.transform.
package collect;

import functions.MappingFunction;
import java.util.AbstractList;
import java.util.List;

public final class ListTransforms {
    public static AbstractList transform(List from, MappingFunction function) {
        // Never RandomAccess here, while Guava's view is RandomAccess whenever the backing list
        // is.
        return new AbstractList() {
            @Override
            public Object get(int index) {
                return function.apply(from.get(index));
            }

            @Override
            public int size() {
                return from.size();
            }
        };
    }
}
