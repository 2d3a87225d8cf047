/*
 * HashMap from Integer keys to result items; putting an existing key replaces its item.
 */
package search;

import java.util.HashMap;
import java.util.Map;

public final class ResultCache {
    public final Map<Integer, ResultItem> items = new HashMap<>();
}
