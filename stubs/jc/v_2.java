// Stand-in for kotlin-stdlib's map functions (kotlin.collections.MapsKt) under their obfuscated name.
package jc;

import ic.g_2;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import kotlin.Pair;
import kotlin.collections.MapsKt;

public final class v_2 {
    @SuppressWarnings("unchecked")
    public static <K, V> Map<K, V> e(Iterable<g_2> pairs) {
        List<Pair<K, V>> list = new ArrayList<>();
        for (g_2 p : pairs) {
            list.add(new Pair<>((K) p.X, (V) p.Y));
        }
        return MapsKt.toMap(list);
    }
}
