/*
 * Holds one contact's fields and turns them into the map sent over the channel. The constructor
 * fixes id, name and phone list. Favorite, lookup key, photo and metadata are public fields filled
 * in afterwards, and toMap reads whatever they hold at the moment it is called.
 */
package model;

import fields.PhoneEntry;
import fields.PhotoData;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A contact as sent over the channel. */
public final class Contact {
    public final String id;
    public final String displayName;
    public final List<PhoneEntry> phones;
    public Boolean favorite;
    public String lookupKey;
    public PhotoData photo;
    public ContactMetadata metadata;

    // The last argument is the caller's default-argument mask; the other parts start empty.
    public Contact(String id, String displayName, List<PhoneEntry> phones, int mask) {
        this.id = id;
        this.displayName = displayName;
        this.phones = phones;
    }

    public Map<String, Object> toMap() {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("id", id);
        map.put("displayName", displayName);
        List<Object> phoneMaps = new ArrayList<>();
        for (PhoneEntry phone : phones) {
            phoneMaps.add(phone.toMap());
        }
        map.put("phones", phoneMaps);
        // favorite and lookupKey are always put, as null when unset, while the thumbnail, photo
        // and metadata keys appear only when their objects exist.
        map.put("favorite", favorite);
        map.put("lookupKey", lookupKey);
        if (photo != null) {
            map.put("thumbnail", photo.photo);
            map.put("photo", photo.largePhoto);
        }
        if (metadata != null) {
            Map<String, Object> meta = new LinkedHashMap<>();
            // The property set is copied into a list, so the map holds a list and not the set
            // itself.
            meta.put("properties", new ArrayList<>(metadata.properties));
            meta.put("rawContactIds", metadata.rawContactIds);
            map.put("metadata", meta);
        }
        return map;
    }
}
