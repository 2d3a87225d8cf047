// Stand-in for kotlin-stdlib's set builder (kotlin.collections.builders.SetBuilder) under its obfuscated name; X is its backing set.
package kc;

import java.util.LinkedHashSet;
import java.util.Set;

public final class j_2 {
    public final Set<String> X = new LinkedHashSet<>();
}
