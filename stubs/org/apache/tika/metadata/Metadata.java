// Stand-in for Apache Tika's Metadata: named text values.
package org.apache.tika.metadata;

import java.util.HashMap;
import java.util.Map;

public class Metadata {
    private final Map<String, String> values = new HashMap<>();

    public void set(String name, String value) {
        values.put(name, value);
    }

    public String get(String name) {
        return values.get(name);
    }
}
