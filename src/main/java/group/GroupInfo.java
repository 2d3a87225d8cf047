/*
 * Holds a contact group and writes it as a map of id, name, a nested account map and the contact
 * count.
 */
package group;

import account.AccountKey;

import java.util.LinkedHashMap;
import java.util.Map;

/** A contact group; contactCount is null when not counted. */
public final class GroupInfo {
    public final String id;
    public final String name;
    public final AccountKey account;
    public final Integer contactCount;

    public GroupInfo(String id, String name, AccountKey account, Integer contactCount) {
        this.id = id;
        this.name = name;
        this.account = account;
        this.contactCount = contactCount;
    }

    public Map<String, Object> toMap() {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("id", id);
        map.put("name", name);
        // account.toMap gives the name and type; the value is null when the group has no account.
        map.put("account", account != null ? account.toMap() : null);
        map.put("contactCount", contactCount);
        return map;
    }
}
