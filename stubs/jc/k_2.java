// Stand-in for kotlin-stdlib's collection functions (kotlin.collections.CollectionsKt) under their obfuscated name.
package jc;

import ic.g_2;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

public final class k_2 {
    public static <T> Set<T> J(Iterable<? extends T> items) {
        return CollectionsKt.toSet(items);
    }

    public static <T> List<T> F(Iterable<? extends T> items) {
        return CollectionsKt.toList(items);
    }

    public static <T> List<T> I(Iterable<? extends T> items) {
        return CollectionsKt.distinct(items);
    }

    public static <T> List<T> z(Collection<? extends T> items, T item) {
        return CollectionsKt.plus(items, item);
    }

    public static <T> List<T> o(Iterable<? extends T> items) {
        return CollectionsKt.toList(items);
    }

    public static <T> T r(List<? extends T> items) {
        return CollectionsKt.first(items);
    }

    public static <T> List<List<T>> m(Iterable<? extends T> items, int size) {
        return CollectionsKt.chunked(items, size);
    }

    public static <T> List<T> p(Iterable<? extends T> items) {
        return CollectionsKt.filterNotNull(items);
    }

    // zip into pairs
    public static List<g_2> K(Iterable<?> a, Iterable<?> b) {
        List<g_2> out = new ArrayList<>();
        for (kotlin.Pair<?, ?> p : CollectionsKt.zip(a, b)) {
            out.add(new g_2(p.getFirst(), p.getSecond()));
        }
        return out;
    }

    // joinToString with Kotlin's default-argument mask: empty prefix/postfix when not given
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static String w(Iterable<?> items, CharSequence separator, CharSequence prefix, CharSequence postfix,
            Function1 transform, int mask) {
        return CollectionsKt.joinToString(items, separator, prefix != null ? prefix : "", postfix != null ? postfix : "",
            -1, "...", transform);
    }
}
