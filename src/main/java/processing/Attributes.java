/*
 * Mutable hash map from arbitrary keys to values, created empty for each instance.
 */
package processing;

import java.util.HashMap;
import java.util.Map;

public final class Attributes {
    public final Map<Object, Object> values = new HashMap<>();
}
