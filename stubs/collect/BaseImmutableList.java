// Stand-in for Guava's ImmutableCollection base.
package collect;

import java.util.AbstractList;
import java.util.Collections;

public abstract class BaseImmutableList extends AbstractList<Object> {
    public static final ListCursor EMPTY_ITERATOR = new ListCursor(Collections.emptyList());
}
