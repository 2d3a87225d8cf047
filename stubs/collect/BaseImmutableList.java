// Stand-in for Guava's ImmutableCollection base.
package collect;

import java.util.AbstractList;
import java.util.Collections;
import java.util.Iterator;

public abstract class BaseImmutableList extends AbstractList<Object> {
    public static final ListCursor EMPTY_ITERATOR = new ListCursor(Collections.emptyList());

    @Override
    public Iterator<Object> iterator() {
        return new ListCursor(this);
    }
}
