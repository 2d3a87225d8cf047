// Stand-in for Guava's ImmutableCollection base.
package collect;

import java.util.AbstractList;

public abstract class BaseImmutableList extends AbstractList<Object> {
}
