// Stand-in for kotlin-stdlib's EmptyList under its obfuscated name.
package jc;

import java.util.List;
import kotlin.collections.CollectionsKt;

public final class s_2 {
    public static final List<Object> X = CollectionsKt.emptyList();
}
