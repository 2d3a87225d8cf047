package model;

import java.util.List;
import java.util.Set;

/** What a contact was read with: the properties and its raw contact IDs. */
public final class ContactMetadata {
    public final Set<String> properties;
    public final List<Long> rawContactIds;

    public ContactMetadata(Set<String> properties, List<Long> rawContactIds) {
        this.properties = properties;
        this.rawContactIds = rawContactIds;
    }
}
