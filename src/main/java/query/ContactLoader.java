/*
 * Fills contact builders for one chunk of IDs and builds the finished contacts. The builder map
 * and the output map are shared with the caller, so each load call adds data to the same rows and
 * writes into the same out map. queryContacts calls it once per chunk of up to 900 IDs.
 */
package query;

import android.content.ContentResolver;

import builder.ContactBuilder;

import java.util.List;
import java.util.Map;
import java.util.Set;

import model.Contact;

import rawcontact.RawContactQueries;

/** Completes the contact rows of a chunk of IDs with their data and puts the built contacts into out. */
public final class ContactLoader {
    private final Set<String> mimeTypes;
    private final boolean photoOnly;
    private final ContentResolver resolver;
    private final Set<String> properties;
    private final List<String> dataColumns;
    private final Map<String, ContactBuilder> rows;
    private final Map<String, List<Long>> rawIds;
    private final Map<String, Contact> out;

    public ContactLoader(Set<String> mimeTypes, boolean photoOnly, ContentResolver resolver, Set<String> properties,
            List<String> dataColumns, Map<String, ContactBuilder> rows, Map<String, List<Long>> rawIds,
            Map<String, Contact> out) {
        this.mimeTypes = mimeTypes;
        this.photoOnly = photoOnly;
        this.resolver = resolver;
        this.properties = properties;
        this.dataColumns = dataColumns;
        this.rows = rows;
        this.rawIds = rawIds;
        this.out = out;
    }

    public void load(List<String> contactIds) {
        // Data rows are read only when some mime type is wanted and the thumbnail is not the only
        // one. In the photo-only case the thumbnail was already loaded from the contact row.
        if (!mimeTypes.isEmpty() && !photoOnly) {
            ContactQueries.queryData(resolver, null, null, null, contactIds, properties, dataColumns, mimeTypes, rows);
        }
        if (properties.contains("identifiers")) {
            ContactQueries.queryIdentifiers(resolver, contactIds, rows);
        }
        for (String id : contactIds) {
            ContactBuilder builder = rows.get(id);
            // IDs that have no contact row are skipped, so out gets no entry for them.
            if (builder != null) {
                // Without known raw IDs they are read per contact
                builder.rawContactInfo = rawIds != null ? rawIds.get(id) : RawContactQueries.queryRawContactInfo(resolver, id);
                out.put(id, builder.build(properties, resolver));
            }
        }
    }
}
