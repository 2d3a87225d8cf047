// Stand-in for Guava's read-only list iterator.
package collect;

import java.util.Iterator;
import java.util.List;

public final class ListCursor implements Iterator<Object> {
    final List<?> list;
    int index;

    public ListCursor(List<?> list) {
        this.list = list;
    }

    @Override
    public boolean hasNext() {
        return index < list.size();
    }

    @Override
    public Object next() {
        return list.get(index++);
    }
}
