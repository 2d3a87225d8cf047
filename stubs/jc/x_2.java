// Stand-in for kotlin-stdlib's reversed read-only list view (asReversed) under its obfuscated name.
package jc;

import java.util.AbstractList;
import java.util.List;
import kotlin.collections.CollectionsKt;

public final class x_2<T> extends AbstractList<T> {
    private final List<T> items;

    public x_2(List<? extends T> list) {
        items = CollectionsKt.asReversed(list);
    }

    public T get(int index) {
        return items.get(index);
    }

    public int size() {
        return items.size();
    }
}
