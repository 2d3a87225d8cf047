// Stand-in for kotlin-stdlib's set functions (kotlin.collections.SetsKt) under their obfuscated name.
package jc;

import java.util.LinkedHashSet;
import java.util.Set;
import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;

public final class a0_2 {
    public static <T> Set<T> b(Set<? extends T> items, Iterable<? extends T> removed) {
        return SetsKt.minus(items, removed);
    }

    public static <T> LinkedHashSet<T> c(Iterable<? extends T> items, Iterable<? extends T> more) {
        LinkedHashSet<T> out = CollectionsKt.toCollection(items, new LinkedHashSet<>());
        CollectionsKt.addAll(out, more);
        return out;
    }
}
