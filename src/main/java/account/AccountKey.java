/*
 * Holds a contacts account's type and name for passing over the channel.
 */
package account;

import java.util.LinkedHashMap;
import java.util.Map;

/** A contacts account: its type and name. */
public final class AccountKey {
    public final String type;
    public final String name;

    public AccountKey(String type, String name) {
        this.type = type;
        this.name = name;
    }

    /**
     * LinkedHashMap keeps insertion order, so the map always lists "name" before "type".
     */
    public Map<String, Object> toMap() {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("name", name);
        map.put("type", type);
        return map;
    }
}
